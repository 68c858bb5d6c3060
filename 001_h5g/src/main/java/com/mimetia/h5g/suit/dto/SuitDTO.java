/*
 * Stored suit record for a member: a Long id, a Long member id and a list of ints in suits that
 * starts empty but can be replaced, even by null.
 */
package com.mimetia.h5g.suit.dto;

import java.util.ArrayList;
import java.util.List;

public class SuitDTO {

    private Long id;
    private Long memberId;
    private List<Integer> suits = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public List<Integer> getSuits() {
        return suits;
    }

    public void setSuits(List<Integer> suits) {
        this.suits = suits;
    }
}
