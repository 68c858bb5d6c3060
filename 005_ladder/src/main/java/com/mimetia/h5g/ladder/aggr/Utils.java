/*
 * Wraps one shared Gson instance, which is thread-safe, for turning objects into JSON text and
 * back.
 */
package com.mimetia.h5g.ladder.aggr;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

/**
 * JSON text of the Kafka messages.
 */
public class Utils {

    /**
     * LONG_OR_DOUBLE reads untyped numbers as Long when integral, e.g. 5 becomes 5L, else Double,
     * instead of Gson's default of Double for all.
     */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public static String json(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
