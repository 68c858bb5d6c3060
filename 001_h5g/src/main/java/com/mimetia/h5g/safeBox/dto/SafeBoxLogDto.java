/*
 * Pairs a long id, set only through the one-argument constructor, with an initially empty list of
 * SaveSafeBox entries.
 */
package com.mimetia.h5g.safeBox.dto;

import java.util.ArrayList;
import java.util.List;

public class SafeBoxLogDto {
    private long id;

    private List<SaveSafeBox> tooks = new ArrayList<>();

    public SafeBoxLogDto() {
    }

    public SafeBoxLogDto(long id) {
        this.id = id;
    }

    public List<SaveSafeBox> getTooks() {
        return tooks;
    }

    public void setTooks(List<SaveSafeBox> tooks) {
        this.tooks = tooks;
    }
}
