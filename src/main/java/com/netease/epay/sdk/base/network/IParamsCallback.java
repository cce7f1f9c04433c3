/*
 * Lets HttpClient build parameters late; returning null sends an empty JSON object.
 */
package com.netease.epay.sdk.base.network;

import org.json.JSONObject;

/**
 * 在发送前（后台线程）生成请求参数
 */
public interface IParamsCallback {
    JSONObject getJsonObject();
}
