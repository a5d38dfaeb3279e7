/*
 * Makes request nonces from a secure random source and signs a parameter map by sorting it,
 * joining it and hashing the result, so the signature depends only on the map's entries, not on
 * its iteration order.
 */
package app.core2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：sign = 小写十六进制 MD5( 按键名升序排列的 "key=value" 用 "&" 连接 )
 * e.g. {phone=13800000000, nonce=ab12} signs "nonce=ab12&phone=13800000000" (UTF-8).
 */
public class RequestSigner {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom random = new SecureRandom();

    // length letters and digits, used as the request nonce
    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 letters and digits.
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }

    public static String sign(Map<String, String> fields) {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts keys in String order, which is case-sensitive, so {b=2, A=1} gives
        // "A=1&b=2"; a null value is written as "null", and a null key throws
        // NullPointerException.
        for (Map.Entry<String, String> entry : new TreeMap<>(fields).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The 16 digest bytes become 32 lowercase hex characters, each byte padded to two
                // digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
