/*
 * Mutable holder for one failure: a local DataParseCode, a parse-time code string and a message,
 * all null until set. AndroidHttpResponse shows errMsg in a Toast when the tag does not handle the
 * error.
 */
package net.talrito.dataparse.model;

/**
 * @description 解析返回服务器数据失败
 */
public class DataParseError {
	
	// 本地错误码
	private DataParseCode errorCode;
	//解析时错误码
	private String parseCode;
	//错误提示
	private String errMsg;
	
	public String getParseCode() {
		return parseCode;
	}
	public DataParseCode getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(DataParseCode errorCode) {
		this.errorCode = errorCode;
	}
	public void setParseCode(String parseCode) {
		this.parseCode = parseCode;
	}
	public String getErrMsg() {
		return errMsg;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	
}
