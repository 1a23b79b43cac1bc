/*
 * Holds a host and port pair decoded from JSON, either nested inside Web_socket_worker or on its
 * own through parse, which returns a new instance or null for null input.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class Web_socket_workerBean implements Serializable,IJsonParser{
	private static final long serialVersionUID = 1408363618788574008L;
	private String host;
	/**
	 * Kept as a String, so a JSON number such as 8080 still arrives as "8080".
	 */
	private String port;
	
	/**
	 * @return the host
	 */
	public String getHost() {
		return host;
	}
	/**
	 * @return the port
	 */
	public String getPort() {
		return port;
	}
	
	@Override
	public IJsonParser parse(String json) throws Exception {		
		if(json != null){
			GsonBuilder b =new GsonBuilder();
			final Gson gson = b.create();
			return gson.fromJson(json, Web_socket_workerBean.class);
		}else
			return null;
	}

}
