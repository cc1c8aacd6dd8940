/*
 * Converts between bytes and lowercase hex, two digits per byte.
 */
package com.jd.payment.paycommon.security;

public class StringToByteTools {

    /**
     * byte数组转16进制字符串
     */
    public static String parseByte2HexStr(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buf) {
            // The mask stops sign extension: byte -1 gives "ff", not "ffffffff".
            String hex = Integer.toHexString(b & 0xFF);
            // A single digit gets a leading zero, so 10 becomes "0a" and every byte takes exactly
            // two chars.
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 16进制字符串转byte数组
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        // An odd trailing char is ignored, and a pair that is not hex throws
        // NumberFormatException.
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }
}
