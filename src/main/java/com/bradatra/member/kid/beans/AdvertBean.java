/*
 * Holds an advert parsed from JSON by Gson, with read-only getters for its image meta and link.
 * parse builds a new instance rather than filling this one, and returns null for null input.
 */
package com.bradatra.member.kid.beans;

import com.bradatra.member.kid.models.FileMetas;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

/**
 * 广告; filemeta is the advert image, url the action opened on a tap.
 */
public class AdvertBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 3444186632825556262L;
	private String url;
	private FileMetas filemeta;

	public AdvertBean() {
	}

	public String getUrl() {
		return url;
	}
	public FileMetas getFilemeta() {
		return filemeta;
	}

	@Override
	public IJsonParser parse(String json) throws Exception {
		IJsonParser parser = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			// Gson matches JSON keys to the field names url and filemeta; a key missing from the
			// JSON leaves its field null.
			parser = gson.fromJson(json, AdvertBean.class);
		}
		return parser;
	}
}
