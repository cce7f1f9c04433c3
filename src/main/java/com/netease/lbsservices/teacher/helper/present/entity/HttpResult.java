/*
 * Generic response wrapper pairing a status and message with a typed data payload.
 */
package com.netease.lbsservices.teacher.helper.present.entity;

/**
 * @Description  返回数据统一包装类
 */
public class HttpResult<T> {

       public int status;
       public String message;
       public T data;
}
