/*
 * Tests the security helpers with round trips and known answers. AES map encryption goes through
 * EncrypDecrypTools, and RSA encryption uses a freshly generated key pair. RSA SHA-1 signatures
 * are compared with openssl output made from key files on the test classpath, and SHA-1 hex
 * digests are checked in several charsets.
 */
package com.jd.payment.paycommon.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CodersTest {

    /**
     * Sixteen ASCII chars give a 16-byte, AES-128 key.
     */
    private static final String AES_KEY = "0123456789abcdef";
    private static final String PLAIN = "orderId=1001&amount=50";
    // openssl dgst -sha1 -sign of PLAIN with the key in rsa-private.pk8, then openssl base64 -A
    private static final String OPENSSL_SIGN = "b/bxOnLncoGoQz9qLVytUn9MhwYvjWooaIUQk7qjiPFNWrYkCF1YjUD0ezIgYO5hOcPGVeGSIiiAwCvtIw5+"
            + "oLPcXqBK306VZnNUyP7uIYNt8XN5UQm68uc7C6IZqLmiapIoY/J9IF02a1lfyc1RmpvOx/0S9bnMwd0Mq6eXmSU=";

    /**
     * Turns a classpath resource into a filesystem path, which works only while the resources are
     * plain files, not inside a jar.
     */
    private static String file(String name) throws Exception {
        return new File(CodersTest.class.getResource("/" + name).toURI()).getPath();
    }

    @Test
    public void aesMapRoundTripAndErrors() throws Exception {
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("item", "item1=wb");
        // The empty value checks that blank entries survive the round trip.
        map.put("remark", "");
        map.put("itemNum", "1");
        map.put("itemPrice", "50");
        String info = EncrypDecrypTools.mapToEncrypInfo(map, EncrypDecrypTools.AES, AES_KEY);
        assertEquals(map, EncrypDecrypTools.decryInfoToMap(info, EncrypDecrypTools.AES, AES_KEY));

        try {
            EncrypDecrypTools.mapToEncrypInfo(new HashMap<Object, Object>(), EncrypDecrypTools.AES, AES_KEY);
            fail();
        } catch (Exception e) {
            assertEquals("所要加密的Map集合不能为空", e.getMessage());
        }
        try {
            // Decrypting with another key must fail, and the error message carries the ciphertext
            // that could not be read.
            EncrypDecrypTools.decryInfoToMap(info, EncrypDecrypTools.AES, "fedcba9876543210");
            fail();
        } catch (Exception e) {
            assertEquals("解密失败" + info, e.getMessage());
        }
    }

    @Test
    public void rsaEncryptThenDecryptGivesTextBack() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A new key pair each run, so only the round trip can be checked; the Chinese text covers
        // multibyte characters.
        generator.initialize(1024);
        KeyPair keyPair = generator.generateKeyPair();
        String cryptograph = RSACoder.encrypt((RSAPublicKey) keyPair.getPublic(), "holderName=张三");
        assertEquals("holderName=张三", RSACoder.decrypt((RSAPrivateKey) keyPair.getPrivate(), cryptograph));
    }

    @Test
    public void signaturesMatchOpensslAndVerify() throws Exception {
        // Exact equality holds because RSA SHA-1 signatures like openssl's are deterministic for a
        // given key and text.
        assertEquals(OPENSSL_SIGN, RSACoder.sign(PLAIN, file("rsa-private.pk8"), "UTF-8"));
        assertTrue(RSACoder.verify(OPENSSL_SIGN, PLAIN, file("rsa-public.cer")));
        // Changing one character of the text must make verification fail.
        assertFalse(RSACoder.verify(OPENSSL_SIGN, PLAIN + "0", file("rsa-public.cer")));
    }

    @Test
    public void shaGivesSha1sumHex() throws Exception {
        // printf abc | sha1sum; printf 支付 | sha1sum; printf 支付 | iconv -t GBK | sha1sum
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SHACoder.encryptSHA("abc"));
        assertEquals("9a2dba3c15a3a82930e215b3a968b00656c81c1f", SHACoder.encryptSHA("支付", "UTF-8"));
        // Same text, different charset, different digest: the charset decides which bytes are
        // hashed.
        assertEquals("320b965dbc2812cf54e7f38f71e25502443102dc", SHACoder.encryptSHA("支付", "GBK"));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Stdout is swapped for a buffer to capture main, and restored in finally so that a
        // failure cannot leave it redirected.
        System.setOut(new PrintStream(out, true));
        try {
            SHACoder.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        assertEquals(SHACoder.encryptSHA("sample1230@mail.example12347234789545612327"), out.toString().trim());
    }
}
