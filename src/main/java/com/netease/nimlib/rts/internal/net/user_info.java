/*
 * Holds a client's id and its OS, network and protocol version codes, all set to zero by the
 * constructor.
 */
package com.netease.nimlib.rts.internal.net;

public class user_info {
	public long clientid;
	public int client_os_type;
	public int client_net_type;
	public int client_protocal_version;

	public user_info() {
		this.clientid = 0;
		this.client_os_type = 0;
		this.client_net_type = 0;
		this.client_protocal_version = 0;
	}
}
