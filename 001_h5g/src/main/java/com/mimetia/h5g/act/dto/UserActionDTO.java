/*
 * Flattens a UserAction into strings for storage and rebuilds it with toEntity. The entity
 * constructor casts the type and content to StringUserActionType and StringUserActionContent, so
 * any other implementation fails with ClassCastException.
 */
package com.mimetia.h5g.act.dto;

import com.mimetia.dml.action.StringUserActionContent;
import com.mimetia.dml.action.StringUserActionType;
import com.mimetia.dml.action.UserAction;

public class UserActionDTO {

    private String id;
    private Long memberId;
    private String type;
    private String parameter;
    private long time;

    public UserActionDTO() {
    }

    public UserActionDTO(UserAction entity) {
        this.memberId = entity.getMemberId();
        this.type = ((StringUserActionType) entity.getType()).getType();
        this.parameter = ((StringUserActionContent) entity.getContent()).getValue();
        this.time = entity.getTime();
        // The id joins member, type and parameter but not the time. For example, member 42, type
        // login and parameter day1 give 42@login&day1, so repeats of the same action share one id.
        this.id = memberId + "@" + type + "&" + parameter;
    }

    public UserAction toEntity() {
        // id is not passed on; it exists only in the stored form.
        return new UserAction(memberId, new StringUserActionType(type), new StringUserActionContent(parameter), time);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
