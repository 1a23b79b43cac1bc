package net.talrito.http.config;

/**
 * @description 网络请求配置常量
 */
public class HttpContans {
	
	/**
	 * 字符集 utf-8
	 * 字符集 gbk
	 */
	public static final String CHARSET_UTF = "utf-8";
	public static final String CHARSET_GBK = "gbk";
	
	/**
	 * Content-Type 为 JSON
	 * 数据结构为 map key-value
	 * Content-Type 为 XML
	 */
	public static final String CONTENT_TYPE_JSON = "json";
	/**
	 * These values are matched against a request's content type to choose how the body is built.
	 */
	public static final String CONTENT_TYPE_MAP = "map";
	public static final String CONTENT_TYPE_XML = "xml";
	
	public static final String RES_HEADER_JSESSION = "jsession";
	
}
