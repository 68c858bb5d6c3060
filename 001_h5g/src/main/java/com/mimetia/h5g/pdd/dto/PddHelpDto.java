package com.mimetia.h5g.pdd.dto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * The helper side of a member's pdd record: share code, members helped, rounds and revenge gold.
 */
@Document
public class PddHelpDto {
    //角色id
    private long id;
    //助力码
    private String cdk;
    //累计复仇值
    private int gold;
    //开启轮数
    private int loop;
    //帮助过的玩家
    private List<Long> helpers = new ArrayList<>();

    public PddHelpDto() {
    }

    public PddHelpDto(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getCdk() {
        return cdk;
    }

    public void setCdk(String cdk) {
        this.cdk = cdk;
    }

    public int getGold() {
        return gold;
    }

    public int getLoop() {
        return loop;
    }

    public List<Long> getHelpers() {
        return helpers;
    }
}
