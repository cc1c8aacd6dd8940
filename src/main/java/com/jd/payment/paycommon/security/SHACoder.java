/*
 * Computes SHA-1 digests of strings and renders them as hex with
 * StringToByteTools.parseByte2HexStr. One overload encodes with the platform default charset and
 * the other with a named charset. Both return null on any failure. main prints the digest of a
 * fixed sample string.
 */
package com.jd.payment.paycommon.security;

import java.security.MessageDigest;

public class SHACoder {

    /**
     *  使用平台默认编码
     * @param str 签名待加密sign字符串
     * @return   SHA加密后字符串
     */
    public static String encryptSHA( String str ){
        // Because the default charset is used, the same text can hash differently on platforms
        // whose default encodings differ.
        byte[] bt=str.getBytes();
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA1");
            sha.update(bt);
            return StringToByteTools.parseByte2HexStr(sha.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param sign 签名待加密sign字符串
     * @param charsetName 编码格式 GBK,utf8等
     * @return   SHA加密后字符串
     */
    public static String encryptSHA( String sign,String charsetName ){
        try {
            // The encoding step sits inside the try, so an unknown charset name yields null rather
            // than an exception.
            byte[] bt=sign.getBytes(charsetName);
            MessageDigest sha = MessageDigest.getInstance("SHA1");
            sha.update(bt);
            return StringToByteTools.parseByte2HexStr(sha.digest());
        } catch (Exception e) {
            return null;
        }
    }


    public static void main(String[] args) throws Exception{
        System.out.println(encryptSHA("sample1230@mail.example12347234789545612327"));
    }
}
