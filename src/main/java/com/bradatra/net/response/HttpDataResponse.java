/*
 * Turns the raw response bytes into the parsed result. Non-empty text goes to the target class's
 * parse(String) method by reflection, or is kept as the string itself when no class is given.
 * Empty text reports DATA_PARSE_FAIL through failInUIThread and returns false.
 */
package com.bradatra.net.response;

import com.bradatra.member.base.QLog;

import java.lang.reflect.Method;

import net.talrito.dataparse.model.DataParseCode;
import net.talrito.dataparse.model.DataParseError;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.util.ErrorCodeUtil;

public class HttpDataResponse<T> extends AndroidHttpResponse<T>{
	@Override
	protected boolean parseData(ITag<T> tag, byte[] data,Object extra,Class<T> clazz)
			throws Exception{
		// Decoded with the platform default charset; a null data array throws here before any
		// check.
		String json = new String(data);
		QLog.debug("HttpDataResponse json = ", json);
		DataParseError error;
		if (json != null && !"".equals(json)) {
			parseData(json,clazz);
			return true;
		} else {
			// 数据为空
			error = ErrorCodeUtil.getErrorByCode(DataParseCode.DATA_PARSE_FAIL);
			failInUIThread(tag, error);
			return false;
		}
	}
	
	@SuppressWarnings("unchecked")
	private void parseData(String json,Class<T> clazz) throws Exception{
		if (clazz != null) {
			// clazz needs an accessible no-arg constructor and a parse(String) declared on clazz
			// itself, since getDeclaredMethod skips inherited methods; parse's return value, not
			// object, becomes parsedData.
			T object = clazz.newInstance();
			Method method = clazz.getDeclaredMethod("parse",
					new Class[]{ String.class });
			parsedData = method.invoke(object, json);
		} else {
			// The unchecked cast only holds when T is String.
			parsedData = (T) json;
		}
	}
	
}
