/*
 * RSA helpers built on the JCA: public-key encryption and private-key decryption of strings, plus
 * SHA1withRSA signing and verification. Signing reads a PKCS#8 private key file and verification
 * reads an X.509 certificate file. Binary data travels as Java strings in which each byte maps to
 * the char of the same value, and ISO-8859-1 getBytes turns them back into bytes. No exception
 * escapes: encrypt and decrypt return null, sign returns an empty string, and verify returns
 * false.
 */
package com.jd.payment.paycommon.security;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RSACoder {
    /**
     * 用公钥对字符串进行加密
     *
     * @param publicKey 公钥
     *
     * @param originalString 原文
     */
    public static String encrypt(RSAPublicKey publicKey,String originalString ){
        if (publicKey != null){
            try {
                // The bare RSA transformation uses the provider's default mode and padding. It
                // uses a single doFinal, so input longer than one key-sized block throws inside
                // the try and yields null.
                Cipher cipher = Cipher.getInstance("RSA");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                byte[] bytes=cipher.doFinal(originalString.getBytes());
                // The ciphertext comes back as a string of one char per byte, not Base64, and
                // decrypt expects exactly that form.
                return byteToString(bytes);
            } catch (Exception e) {
                return null;
            }
        }else
        {
            return null;
        }
    }

    /**
     * 私钥解密
     *
     * @param privateKey 私钥
     * @param cryptograph 密文
     *
     */
    public static String decrypt(RSAPrivateKey privateKey,String cryptograph ){
        if (privateKey != null){
            try {
                Cipher cipher = Cipher.getInstance("RSA");
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
                // ISO-8859-1 maps chars 0 to 255 one-to-one onto bytes, which undoes byteToString
                // exactly. The plaintext is decoded with the platform default charset.
                byte[] bytes=cipher.doFinal(cryptograph.getBytes("ISO-8859-1"));
                return new String(bytes);
            } catch (Exception e) {
            return null;
        }
        } else
        {
            return null;
        }
    }

    /**
     * 签名处理
     * @param plain 明文
     * @param key 私钥文件路径
     */
    public static String sign(String plain, String key,String charset) {
        try {
           Signature sig = Signature.getInstance("SHA1withRSA");
           // The key argument is a file path. If loading fails, getPrivateKey returns null,
           // initSign then throws, and sign returns an empty string.
           sig.initSign(getPrivateKey(key));
           sig.update(plain.getBytes(charset));
           // Signature bytes become a byte-per-char string before Base64Coder. verify undoes both
           // steps with fromBase64Str and ISO-8859-1 bytes.
           return Base64Coder.getBase64Str(byteToString(sig.sign()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 验证签名
     * @param sign 密文
     * @param plain 明文
     * @param key 公钥证书
     */
    public static boolean verify(String sign, String plain, String key) {
        try {
           byte[] signData = Base64Coder.fromBase64Str(sign).getBytes("ISO-8859-1");
           Signature sig = Signature.getInstance("SHA1withRSA");
           // The certificate's public key checks the signature. A null certificate from a failed
           // load throws here, and verify returns false.
           sig.initVerify(getPublicKey(key));
           // This uses the platform default charset, while sign takes an explicit one. A signature
           // verifies only if both produced the same bytes.
           sig.update(plain.getBytes());
           return sig.verify(signData);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }


    /**
     * 加载私钥文件
     */
    private static PrivateKey getPrivateKey(String key) {
        InputStream in = null;
        try {
            in = new FileInputStream(new File(key));
            // The buffer is sized to the file length, and readFully reads exactly that many bytes
            // or throws. The file must hold DER-encoded PKCS#8 bytes, which is what
            // PKCS8EncodedKeySpec expects.
            byte[] b = new byte[(int) new File(key).length()];
            new DataInputStream(in).readFully(b);
            PKCS8EncodedKeySpec peks = new PKCS8EncodedKeySpec(b);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            return kf.generatePrivate(peks);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs on every path, including after the return, so the stream is
            // closed once the key is built.
            closeQuietly(in);
        }
        return null;
    }

    /**
     * 加载公钥证书文件
     */
    private static X509Certificate getPublicKey(String key) {
        InputStream in = null;
        try {
            in = new FileInputStream(new File(key));
            byte[] b = new byte[(int) new File(key).length()];
            new DataInputStream(in).readFully(b);
            ByteArrayInputStream bais = new ByteArrayInputStream(b);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // generateCertificate parses the first certificate in the file bytes.
            return (X509Certificate) cf.generateCertificate(bais);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
        return null;
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * byte转字符串（每byte映射成char）
     */
    public static String byteToString(byte[] bytes){
        String result = "";
        for(byte b : bytes) {
            // Masking stops sign extension. Byte -1 becomes 255, the char ÿ; an unmasked cast
            // would give char 0xFFFF, which ISO-8859-1 cannot map back to one byte.
            result += (char) (b & 0xFF);
        }
        return result;
    }
}
