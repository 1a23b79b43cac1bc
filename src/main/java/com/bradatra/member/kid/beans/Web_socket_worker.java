/*
 * Wraps a response carrying desc, error and a nested Web_socket_workerBean. One Gson call in parse
 * builds the whole tree, filling the nested bean from the web_socket_worker key, and returns a new
 * instance, or null for null input.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class Web_socket_worker implements Serializable,IJsonParser{
	
	private static final long serialVersionUID = 1371160022969922558L;
	private String desc;
	private String error;
	private Web_socket_workerBean web_socket_worker;
	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}
	/**
	 * @return the error
	 */
	public String getError() {
		return error;
	}
	/**
	 * @return the web_socket_worker
	 */
	public Web_socket_workerBean getWeb_socket_worker() {
		return web_socket_worker;
	}
	@Override
	public IJsonParser parse(String json) throws Exception {
		if(json != null){
			GsonBuilder b =new GsonBuilder();
			final Gson gson = b.create();
			return gson.fromJson(json, Web_socket_worker.class);
		}else
			return null;
	}

}
