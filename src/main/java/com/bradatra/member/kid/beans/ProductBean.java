/*
 * Describes one product as filled from JSON by parse. getPrice is the one getter that transforms
 * its field, reformatting the raw price string to two decimals on each call. All other getters
 * return fields as stored.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.adapters.DebateBean;

import java.io.Serializable;
import java.text.DecimalFormat;

import net.talrito.http.interfaces.IJsonParser;

public class ProductBean implements Serializable, IJsonParser {

	private static final long serialVersionUID = -5324737804743610958L;

	private String content; // 商品简介
	private String name; // 商品名称
	/**
	 * Held as a String here, while Product_infoBean stores its product_id as an int.
	 */
	private String product_id; // 商品id
	private int status; // 商品状态

	private FileBean list_pic;

	private String price; // 价格

	private boolean is_debate;// 当前用户是否点赞过 点赞状态

	private DebateBean debate;

	private String store_id; // 商店ID

	private int product_type;// 商品类型

	public String getContent() {
		return content;
	}

	public String getName() {
		return name;
	}

	public int getStatus() {
		return status;
	}

	public String getProduct_id() {
		return product_id;
	}

	public FileBean getList_pic() {
		return list_pic;
	}

	/**
	 * Parses the stored string with Double.parseDouble, then formats it with the pattern "##0.00".
	 * For example, "12.5" gives "12.50", "0.456" gives "0.46" under the default half-even
	 * rounding, and "1234" gives "1234.00" with no grouping. A null price throws
	 * NullPointerException and a non-numeric one throws NumberFormatException. The decimal
	 * separator follows the default locale.
	 */
	public String getPrice() {
		double float_price = Double.parseDouble(price);
		DecimalFormat decimalFormat = new DecimalFormat("##0.00");
		String p = decimalFormat.format(float_price);
		return p;
	}

	public boolean isIs_debate() {
		return is_debate;
	}

	public DebateBean getDebate() {
		return debate;
	}

	public String getStore_id() {
		return store_id;
	}

	public ProductBean() {

	}

	/**
	 * Null content returns null; otherwise returns a new ProductBean from Gson.
	 */
	@Override
	public IJsonParser parse(String content) throws Exception {
		IJsonParser jsonParser = null;
		if (null != content) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			jsonParser = gson.fromJson(content, ProductBean.class);
		}
		return jsonParser;
	}

	public int getProduct_type() {
		return product_type;
	}

}
