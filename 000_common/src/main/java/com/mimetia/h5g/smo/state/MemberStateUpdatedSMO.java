/*
 * Pairs a nullable member id with a stateTypes string that is stored as given, unparsed and
 * unchecked against StateTypes.
 */
package com.mimetia.h5g.smo.state;

public class MemberStateUpdatedSMO {
    private Long memberId;
    private String stateTypes;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public String getStateTypes() { return stateTypes; }
    public void setStateTypes(String stateTypes) { this.stateTypes = stateTypes; }
}
