/*
 * Builds the request signature for the HTTP client. Each Sig reads the stored access token through
 * an AccessTokenKeeper created from GlobalContext.mContext when the Sig is constructed. getSig
 * turns the parameters into strings and sorts them, so the input order never changes the result,
 * and then hashes the canonical text.
 */
package net.talrito.http.util;

import android.util.Log;

import com.bradatra.member.base.GlobalContext;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.util.MD5;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Sig {

    AccessTokenKeeper keeper = new AccessTokenKeeper(GlobalContext.mContext);
    String TAG = "Sig";

    // MD5 over the key-sorted "key=value" pairs joined by '&', followed by the access token and the signing secret
    public String getSig(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        List<String> keys = new LinkedList<String>();
        ConcurrentHashMap<String, String> map = null;
        // Null or empty params leave map null and keys empty, so only the token and the secret are
        // hashed.
        if (params != null && !params.isEmpty()) {
            map = new ConcurrentHashMap<String, String>();
            for (String name : params.keySet()) {
                // A null value is signed as the text "null".
                String value = String.valueOf(params.get(name));
                map.put(name, value);
            }
        }
        if (map != null) {
            map.entrySet().iterator();
            for (String key : map.keySet()) {
                keys.add(key);
            }
            // Sorting fixes the order: {b=2, a=1} always yields "a=1&b=2".
            Collections.sort(keys);
        }
        StringBuffer readyForHash = new StringBuffer();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = null;
            try {
                value = new String(map.get(key).getBytes(), Constants.UTF8).toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            readyForHash.append(key + "=" + value);
            if (i < keys.size() - 1) {
                readyForHash.append("&");
            }
        }
        // A null or blank token is skipped entirely, so no extra '&' is added.
        if (keeper.getmAccessToken() != null && keeper.getmAccessToken().trim().length() > 0) {
            readyForHash.append("&");
            readyForHash.append(keeper.getmAccessToken());
        }
        // The signing secret always goes last, after the token when one is present.
        readyForHash.append("&YOUR_SIG_SECRET");

        String sig = MD5.Md5(readyForHash.toString());
        Log.d(TAG, "sig:" + sig);
        sb.append(sig);
        return sb.toString();
    }
}
