package com.netease.lbsservices.teacher.helper.present.entity;

import com.netease.lbsservices.teacher.common.base.json.JsonBase;

import java.net.HttpURLConnection;

/** 
 * @Description json 数据基本类
 */
public class BaseResultBean extends JsonBase
{
	/**
	 * Fixed version id, so serialized instances stay readable while the field layout is kept.
	 */
	private static final long	serialVersionUID	= 1L;

	/**
	 * Results count as ok only when this code equals 200. The field defaults to 0 when the JSON
	 * omits it, so isOk is then false.
	 */
	public int					code;
	public String				message;

	/**
	 * @return the message
	 */
	public String getMessage()
	{
		return message;
	}

	/**
	 * @return the code
	 */
	public int getCode()
	{
		return code;
	}

	/**
	 * @return whether the code is 200
	 */
	public boolean isOk()
	{
		return HttpURLConnection.HTTP_OK == code;
	}
}
