/*
 * Holds a result code plus a file path and name; the no-argument constructor leaves them 0 and
 * null.
 */
package com.netease.nimlib.rts.internal.net;

public class auth_result {

	public auth_result(int code, String filePath, String fileName) {
		this.code = code;
		this.fileName = fileName;
		this.filePath = filePath;
	}

	public auth_result() {
	}

	public int code;
	public String filePath;
	public String fileName;
}
