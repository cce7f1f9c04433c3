/*
 * Serializable result carrying a token with its bucket, URL, domain and CDN domain strings, plus a
 * status.
 */
package com.netease.lbsservices.teacher.helper.present.entity;

import java.io.Serializable;

/** 
 * @Description token结果数据结构
 */
public class NosTokenResult implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds.
	 */
	private static final long	serialVersionUID	= 1L;

	public int					status;
	public String				token;
	public String				bucket;
	public String				url;
	public String				domain;
	public String				cdn_domain;

}
