/*
 * Builds a push message from a type string and a data payload: instance sets the type, append adds
 * key-value pairs to an insertion-ordered map and returns the same object for chaining, and
 * setData can replace the payload with any object.
 */
package com.mimetia.framework.msg;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Push message serialised as {"type":..., "data":...}; type must stay the first field.
 */
public class CommonMO {

    private String type;

    private Object data = new LinkedHashMap<String, Object>();

    public CommonMO() {
    }

    public static CommonMO instance(String type) {
        CommonMO mo = new CommonMO();
        mo.type = type;
        return mo;
    }

    public static CommonMO instance(String type, String key, Object value) {
        return instance(type).append(key, value);
    }

    @SuppressWarnings("unchecked")
    public CommonMO append(String key, Object value) {
        // If setData put in something that is not a map, append drops it and starts a new ordered
        // map.
        if (!(data instanceof Map)) {
            data = new LinkedHashMap<String, Object>();
        }
        ((Map<String, Object>) data).put(key, value);
        return this;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
