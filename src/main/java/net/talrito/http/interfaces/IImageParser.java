/*
 * Turns image bytes plus a caller object into a parser result; may throw OutOfMemoryError.
 */
package net.talrito.http.interfaces;

public interface IImageParser {
	public IImageParser parse(byte[] imageData,Object object) throws Exception, OutOfMemoryError;
}
