/*
 * Plain holder of a member id, an ActionType and a done flag that starts false; only its setter
 * ever changes done.
 */
package com.mimetia.h5g.act.aggr;

public class Action {

    private Long memberId;
    private ActionType type;
    private boolean done;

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

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
