/*
 * Converts objects to JSON, and JSON arrays back into typed lists, through one shared Gson
 * instance.
 */
package com.mimetia.h5g.bt.aggr;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class Utils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * TypeToken.getParameterized builds List<clazz> at run time, so Gson creates clazz elements
     * instead of generic maps.
     */
    public static <T> List<T> toListObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
