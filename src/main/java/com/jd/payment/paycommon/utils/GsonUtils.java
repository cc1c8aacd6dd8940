/*
 * Parses JSON into the given class through one static Gson instance shared by all callers.
 */
package com.jd.payment.paycommon.utils;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
