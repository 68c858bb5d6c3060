/*
 * Builds a response body from a success flag, a message and a data payload. The success factories
 * leave msg null, unsuccess leaves data null, and append turns data into an insertion-ordered map
 * and returns the same object so calls can chain.
 */
package com.mimetia.framework.presentation;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP response body {"success":..., "msg":..., "data":...}.
 */
public class CommonVO {

    private boolean success;

    private String msg;

    private Object data;

    public CommonVO() {
    }

    private CommonVO(boolean success, String msg, Object data) {
        this.success = success;
        this.msg = msg;
        this.data = data;
    }

    public static CommonVO success() {
        return new CommonVO(true, null, null);
    }

    public static CommonVO success(Object data) {
        return new CommonVO(true, null, data);
    }

    public static CommonVO success(String key, Object value) {
        return success().append(key, value);
    }

    public static CommonVO unsuccess(String msg) {
        return new CommonVO(false, msg, null);
    }

    @SuppressWarnings("unchecked")
    public CommonVO append(String key, Object value) {
        // A payload from success(Object) that is not a map is dropped and replaced by a new map on
        // the first append.
        if (!(data instanceof Map)) {
            data = new LinkedHashMap<String, Object>();
        }
        ((Map<String, Object>) data).put(key, value);
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
