/*
 * Adapts the text response callback so subclasses override only onDataResponseOk and onFailure,
 * while the final onSuccess parses each body as JSON and sends it to exactly one of them.
 */
package com.netease.lbsservices.teacher.helper.manager.net;

import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * @Description 网络请求回调adapter 主要针对json 数据额外增加了判断
 */
public class TextResCallbackAdapter implements TextResponseCallback
{
	/**
	 * 请求返回的数据正常时回调
	 */
	public void onDataResponseOk(String url, int statusCode, String responseString)
	{
	}

	public void onFailure(String url, int statusCode, Throwable throwable, String errorResponse)
	{
	}

	public final void onSuccess(String url, final int statusCode, final String responseString)
	{
		try
		{
			JSONObject jsonObj = new JSONObject(responseString);
			// Fails only when both the HTTP status and the JSON "code" differ from 200; a missing
			// "code" reads as 0, so a 500 status without "code" goes to onFailure.
			if (statusCode != HttpURLConnection.HTTP_OK && jsonObj.optInt("code") != HttpURLConnection.HTTP_OK)
			{
				onFailure(url, statusCode, new Throwable("网络请求成功 数据额解析失败"), responseString);
			}
			else
			{
				onDataResponseOk(url,statusCode, responseString);
			}
		}
		catch (Exception e)
		{
			// A body that is not a JSON object throws while parsing and is reported through
			// onFailure too.
			onFailure(url, statusCode, new Throwable("网络请求成功 数据额解析失败"), responseString);
			e.printStackTrace();
		}
	}

}
