/*
 * MongoDB document wrapper that stores a whole MemberRoadToGlory aggregate under an id copied from
 * its member id, so there is one document per member.
 */
package com.mimetia.h5g.rtg.dto;

import com.mimetia.h5g.rtg.aggr.MemberRoadToGlory;

public class MemberRoadToGloryDTO {
    private Long id;
    private MemberRoadToGlory memberRoadToGlory;

    /**
     * An empty constructor lets object mappers create the document before they fill its fields.
     */
    public MemberRoadToGloryDTO(){

    }
    public MemberRoadToGloryDTO(MemberRoadToGlory roadToGlory){
        this.id = roadToGlory.getMemberId();
        this.memberRoadToGlory = roadToGlory;
    }

    /**
     * Returns the held aggregate itself, not a copy.
     */
    public MemberRoadToGlory toEntity(){
        return memberRoadToGlory;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MemberRoadToGlory getMemberRoadToGlory() {
        return memberRoadToGlory;
    }

    public void setMemberRoadToGlory(MemberRoadToGlory memberRoadToGlory) {
        this.memberRoadToGlory = memberRoadToGlory;
    }
}
