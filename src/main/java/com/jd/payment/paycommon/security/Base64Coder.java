/*
 * Base64 round trip for strings whose chars each fit in one byte.
 */
package com.jd.payment.paycommon.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64编码，字符串每个char对应一个byte（ISO-8859-1）
 */
public class Base64Coder {

    public static String getBase64Str(String str) {
        return Base64.getEncoder().encodeToString(str.getBytes(StandardCharsets.ISO_8859_1));
    }

    public static String fromBase64Str(String str) {
        // The MIME decoder also accepts line-broken input and skips characters outside the Base64
        // alphabet.
        return new String(Base64.getMimeDecoder().decode(str), StandardCharsets.ISO_8859_1);
    }
}
