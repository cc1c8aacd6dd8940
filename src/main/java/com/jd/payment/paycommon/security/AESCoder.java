/*
 * AES-encrypts text under a key given as a string. Both methods build the secret key from the
 * key's bytes in charset. encrypt goes text, bytes, cipher, hex, and decrypt reverses each step
 * using the same charset.
 */
package com.jd.payment.paycommon.security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESCoder {

    /**
     * AES加密，密文为16进制字符串
     * @param content 明文
     * @param key 密钥（16、24或32字节）
     * @param charset 编码格式
     */
    public static String encrypt(String content, String key, String charset) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(charset), "AES"));
        return StringToByteTools.parseByte2HexStr(cipher.doFinal(content.getBytes(charset)));
    }

    /**
     * AES解密
     * @param content 16进制密文
     * @param key 密钥（16、24或32字节）
     * @param charset 编码格式
     */
    public static String decrypt(String content, String key, String charset) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        // Key and charset must match those used by encrypt; a wrong key usually fails in doFinal
        // rather than returning text.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(charset), "AES"));
        return new String(cipher.doFinal(StringToByteTools.parseHexStr2Byte(content)), charset);
    }
}
