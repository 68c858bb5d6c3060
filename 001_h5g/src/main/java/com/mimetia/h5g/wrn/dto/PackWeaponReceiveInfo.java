/*
 * Pairs a boxed Long id, which is null until set, with a String-to-Integer receives map that is
 * also null until setReceives stores the given instance.
 */
package com.mimetia.h5g.wrn.dto;

import java.util.Map;

public class PackWeaponReceiveInfo {

    private Long id;
    private Map<String, Integer> receives;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Map<String, Integer> getReceives() {
        return receives;
    }

    public void setReceives(Map<String, Integer> receives) {
        this.receives = receives;
    }
}
