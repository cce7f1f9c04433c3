/*
 * Extends the base code and message result with a nested serializable payload of nick, head and
 * signature strings.
 */
package com.netease.lbsservices.teacher.helper.present.entity;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfoBean extends BaseResultBean
{
	public ResultData data;

	public static class ResultData implements Serializable
	{
		private static final long	serialVersionUID	= 1L;

		public String				nick;

		public String				head;

		public String				signature;
	}
}
