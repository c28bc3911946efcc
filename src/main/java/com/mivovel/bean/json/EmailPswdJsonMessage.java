/*
 * Holds account, drivername and type strings, each only settable, with no getters to read them
 * back.
 */
package com.mivovel.bean.json;

public class EmailPswdJsonMessage {
	private String account;
	private String drivername;
	private String type;
	public void setAccount(String account) {
		this.account = account;
	}
	public void setDrivername(String drivername) {
		this.drivername = drivername;
	}
	public void setType(String type) {
		this.type = type;
	}
}
