/*
 * Overrides parameter lookup for memberId, memberNickName, channel and globalId, answering from
 * values set through its setters instead of the client's query or form data. Any other name falls
 * through to the wrapped request. MemberAuthInterceptor fills these values from the session.
 */
package com.mimetia.h5g.incentives.auth.filter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class TokenRequestWrapper extends HttpServletRequestWrapper {

    /**
     * Each value sits in a one-element array that getParameterValues returns as is. Until its
     * setter runs, the array holds null.
     */
    private String[] memberId = new String[1];

    private String[] memberNickName = new String[1];

    private String[] channel = new String[1];

    private String[] globalId = new String[1];

    public TokenRequestWrapper(HttpServletRequest request) {
        super(request);
    }

    public void setMemberId(String memberId) {
        this.memberId[0] = memberId;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName[0] = memberNickName;
    }

    public void setChannel(String channel) {
        this.channel[0] = channel;
    }

    public void setGlobalId(String globalId) {
        this.globalId[0] = globalId;
    }

    @Override
    public String[] getParameterValues(String name) {
        // These four names never reach the original request, so a client cannot supply them
        // itself.
        if("memberId".equals(name)) {
            return this.memberId;
        }
        if("memberNickName".equals(name)) {
            return this.memberNickName;
        }
        if("channel".equals(name)) {
            return this.channel;
        }
        if("globalId".equals(name)) {
            return this.globalId;
        }
        return super.getParameterValues(name);
    }
}
