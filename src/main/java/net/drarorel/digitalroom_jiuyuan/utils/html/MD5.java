/*
 * Returns the MD5 digest of a byte array as 32 lowercase hex characters, or null if hashing
 * throws.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import java.security.MessageDigest;

/**
 * MD5 摘要，结果为 32 位小写十六进制（微信支付签名等使用）。
 */
public class MD5 {
    private static final char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String getMessageDigest(byte[] buffer) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] md = digest.digest(buffer);
            char[] str = new char[md.length * 2];
            int k = 0;
            for (byte b : md) {
                // The mask drops sign-extension bits; e.g. byte -85 (0xAB) gives 'a' then 'b'.
                str[k++] = HEX[(b >>> 4) & 0xf];
                str[k++] = HEX[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
