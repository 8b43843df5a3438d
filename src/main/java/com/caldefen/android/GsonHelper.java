/*
 * Serializes any object to JSON through one shared Gson instance built with default settings.
 */
package com.caldefen.android;

import com.google.gson.Gson;

public final class GsonHelper {

    private static final Gson gson = new com.google.gson.GsonBuilder().create();

    public static <T> String toJson(T value) {
        return gson.toJson(value);
    }

}
