/*
 * Built through success or unsuccess and then filled with put; get(Class) scans the positional
 * list and get(String) reads the named map.
 */
package com.mimetia.framework.aggregate.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Outcome of a service call: positional values found by their exact class, and named values.
 */
public class CommonServiceResult {

    private final boolean success;

    private final List<Object> results = new ArrayList<>();

    private final Map<String, Object> values = new HashMap<>();

    private CommonServiceResult(boolean success) {
        this.success = success;
    }

    public static CommonServiceResult success(Object... results) {
        CommonServiceResult result = new CommonServiceResult(true);
        // A null varargs array adds nothing, while null elements inside a given array are kept.
        if (results != null) {
            result.results.addAll(Arrays.asList(results));
        }
        return result;
    }

    /**
     * An unsuccessful result can still be filled with put; only isSuccess tells it apart.
     */
    public static CommonServiceResult unsuccess() {
        return new CommonServiceResult(false);
    }

    public boolean isSuccess() {
        return success;
    }

    public CommonServiceResult put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public CommonServiceResult put(Object value) {
        results.add(value);
        return this;
    }

    public <T> T get(Class<T> type) {
        for (Object result : results) {
            // Matches the exact class only, so a subclass value is not found under its parent
            // type; null entries are skipped, and with two Strings put the first is returned.
            if (result != null && result.getClass() == type) {
                return type.cast(result);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        // Nothing is checked here; a value of the wrong type fails with ClassCastException where
        // the caller assigns it.
        return (T) values.get(key);
    }
}
