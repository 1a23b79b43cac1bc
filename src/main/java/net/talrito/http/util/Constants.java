/*
 * Shared constants for the HTTP client: client credentials, a 1024 read buffer size, the log tag
 * and the UTF-8 charset name.
 */
package net.talrito.http.util;

public class Constants {
    public final static String CLIENT_ID = "YOUR_CLIENT_ID";
    public final static String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public static final int READ_BUFFER = 1024;
    public static final String TAG = "Hsh_Http_Client";
    public static final String UTF8 = "utf-8";
}
