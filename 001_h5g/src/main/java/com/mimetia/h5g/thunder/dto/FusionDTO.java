/*
 * Keeps two Integer-to-Integer maps for one member under one aid, identified by a composite string
 * id.
 */
package com.mimetia.h5g.thunder.dto;

import java.util.HashMap;
import java.util.Map;

public class FusionDTO {

    private String id;
    private int aid;
    private long memberId;
    private Map<Integer, Integer> m1Amount = new HashMap<>();
    private Map<Integer, Integer> m2Amount = new HashMap<>();

    public FusionDTO() {
    }

    /**
     * Builds id as memberId, then '@', then aid, so memberId 1001 with aid 7 gives "1001@7". The
     * no-argument constructor leaves id null and both numbers at 0.
     */
    public FusionDTO(int aid, long memberId) {
        this.id = memberId + "@" + aid;
        this.aid = aid;
        this.memberId = memberId;
    }

    public Map<Integer, Integer> getM1Amount() {
        return m1Amount;
    }

    public Map<Integer, Integer> getM2Amount() {
        return m2Amount;
    }
}
