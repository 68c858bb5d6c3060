/*
 * Pairs a memberId with a uri string; memberId is a boxed Long, so it may be null.
 */
package com.mimetia.h5g.smo.ws;

public class HttpAccessSMO {
    private Long memberId;
    private String uri;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
}
