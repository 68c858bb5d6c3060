/*
 * Gives one member's list of ActionHintSMO entries; the setter keeps the list reference, so the
 * getter returns that same list.
 */
package com.mimetia.h5g.smo.statistics;

import java.util.List;

public class MbrsActionHintsSMO {
    private Long memberId;
    private List<ActionHintSMO> hints;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public List<ActionHintSMO> getHints() { return hints; }
    public void setHints(List<ActionHintSMO> hints) { this.hints = hints; }
}
