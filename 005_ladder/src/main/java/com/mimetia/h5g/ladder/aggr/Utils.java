package com.mimetia.h5g.ladder.aggr;

import com.google.gson.Gson;

/**
 * JSON text of the Kafka messages.
 */
public class Utils {

    private static final Gson GSON = new Gson();

    public static String json(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
