/*
 * Holds only a member id and an ActionType, with no done flag or day counter, unlike Action and
 * DailyAction.
 */
package com.mimetia.h5g.act.aggr;

public class OneshotAction {

    private Long memberId;
    private ActionType type;

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public ActionType getType() {
        return type;
    }

    public void setType(ActionType type) {
        this.type = type;
    }
}
