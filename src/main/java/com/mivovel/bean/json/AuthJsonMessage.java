/*
 * Holds a key and token pair as two string properties, each returned and stored unchanged by its
 * getter and setter.
 */
package com.mivovel.bean.json;

public class AuthJsonMessage {
	private String auth_key;
	private String auth_token;
	public String getAuth_key() {
		return auth_key;
	}
	public void setAuth_key(String auth_key) {
		this.auth_key = auth_key;
	}
	public String getAuth_token() {
		return auth_token;
	}
	public void setAuth_token(String auth_token) {
		this.auth_token = auth_token;
	}
	
}
