package com.mimetia.h5g.ladder.dto;

/**
 * Highest ladder lv a player reached (id = globalId); -1 once cleared for a newbie.
 */
public class LadderLvDto {

    private Long id;
    private int lv;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }
}
