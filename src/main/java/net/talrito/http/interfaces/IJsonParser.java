/*
 * Parses a JSON string into an IJsonParser; failures surface as a checked Exception.
 */
package net.talrito.http.interfaces;

public interface IJsonParser {
	public IJsonParser parse(String json) throws Exception;
}
