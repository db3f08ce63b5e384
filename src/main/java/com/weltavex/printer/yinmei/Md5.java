/*
 * Computes the MD5 digest of a string's UTF-8 bytes and renders it as 32 uppercase hexadecimal
 * characters.
 */
package com.weltavex.printer.yinmei;

import java.security.MessageDigest;

public class Md5 {

    /**
     * 计算字符串的MD5值
     *
     * @return 大写十六进制的MD5字符串，出错时为空字符串
     */
    public static String encrypt(String sourceStr) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(sourceStr.getBytes("UTF8"));
            byte[] digest = md.digest();
            int i;
            for (int offset = 0; offset < digest.length; offset++) {
                // Java bytes are signed, so a byte of -1 becomes 255 and prints as "ff".
                i = digest[offset];
                if (i < 0) {
                    i += 256;
                }
                // Values below 16 get a leading zero, so 10 gives "0a" and each byte always yields
                // two digits.
                if (i < 16) {
                    result += "0";
                }
                result = result + Integer.toHexString(i);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        result=result.toUpperCase();
        return result;
    }

}
