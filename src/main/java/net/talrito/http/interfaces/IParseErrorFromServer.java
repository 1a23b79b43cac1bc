/*
 * Turns a JSON string into a DataParseError and may throw on input it cannot parse.
 */
package net.talrito.http.interfaces;

import net.talrito.dataparse.model.DataParseError;

public interface IParseErrorFromServer{
	public DataParseError parseErrorFromServer(String json) throws Exception;
}
