/*
 * Helpers for HTTP bodies and URLs: one inflates a whole gzip byte array into memory, and the
 * other percent-encodes a value as UTF-8.
 */
package net.talrito.http.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

public class CodeUtil {

	/**
	 * Inflates a gzip body.
	 */
	public static byte[] gzipDecoder(byte[] data) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads in 4096-byte chunks until -1 marks the end, copying only n bytes each time
			// because a read may return fewer.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			// The stream is closed even when a corrupt body makes reading fail, and that
			// IOException still reaches the caller.
			in.close();
		}
	}

	/**
	 * Percent-encodes a query value as UTF-8; null becomes "".
	 */
	public static String urlEncode(String value) throws UnsupportedEncodingException {
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}
}
