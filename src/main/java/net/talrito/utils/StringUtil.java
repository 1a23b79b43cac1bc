package net.talrito.utils;

public class StringUtil {

	/**
	 * Bytes as upper-case hex, two digits each.
	 */
	public static String byte2hex(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b) {
			// The mask turns a negative byte into 0–255, e.g. -1 gives 255 and prints "FF". An
			// empty array gives "".
			sb.append(String.format("%02X", x & 0xFF));
		}
		return sb.toString();
	}
}
