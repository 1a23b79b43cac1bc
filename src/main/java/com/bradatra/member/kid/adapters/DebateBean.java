/*
 * Holds a price string read from JSON with Gson and returns it formatted with two decimals.
 */
package com.bradatra.member.kid.adapters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.text.DecimalFormat;

import net.talrito.http.interfaces.IJsonParser;

/**
 *价格（元）
 */
public class DebateBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = 1L;

	private String debate_price ;

	public String getDebate_price() {
		// Throws on a null or non-numeric string; "12.5" gives "12.50" and ".5" gives "0.50".
		double p = Double.parseDouble(debate_price);
		DecimalFormat dFormat = new DecimalFormat("##0.00");
		String string = dFormat.format(p);

		return string;
	}

	@Override
	public IJsonParser parse(String json) throws Exception {
		DebateBean debate = null;
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			debate = gson.fromJson(json, DebateBean.class);
		}
		return debate;
	}
}
