package com.netease.lbsservices.teacher.helper.manager.interfaces;

/**
 * Html解析的顶层接口
 * 
 */
public interface IHtmlParasite
{
	/**
	 * TextView 的 setText
	 */
	public void decodeHtmlText();

	/**
	 * 获取 Html 解析对象数组
	 */
	public Object[] getWrapHtmlParasites();
}
