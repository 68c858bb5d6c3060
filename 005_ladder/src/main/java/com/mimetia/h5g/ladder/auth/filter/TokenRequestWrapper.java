/*
 * Serves four parameter names, memberId, memberNickName, channel and globalId, from values set
 * through its setters instead of from the client request. getParameterValues answers those names
 * itself and passes every other name to the wrapped request.
 */
package com.mimetia.h5g.ladder.auth.filter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class TokenRequestWrapper
    extends HttpServletRequestWrapper
{

    /**
     * Each holder is a one-element array so getParameterValues can return it directly; slot 0
     * stays null until the matching setter runs.
     */
    private String[] memberId = new String[1];
    private String[] memberNickName = new String[1];
    
    private String[] channel = new String[1];
    private String[] globalId = new String[1];
    
    public TokenRequestWrapper (HttpServletRequest request)
    {
        super(request);
    }
    public void setMemberId(String memberId){
        this.memberId[0] = memberId;
    }
    public void setMemberNickName(String memberNickName){
        this.memberNickName[0] = memberNickName;
    }
    public void setChannel(String channel){
        this.channel[0] = channel;
    }
    public void setGlobalId(String globalId){
        this.globalId[0] = globalId;
    }
    /**
     * Only this lookup is overridden; getParameter and getParameterMap still read the wrapped
     * request.
     */
    public String[] getParameterValues (String name)
    {
        if ("memberId".equals(name))
        {
            return memberId;
        }
        else if ("memberNickName".equals(name)){
            return memberNickName;
        }
        else if("channel".equals(name)){
            return channel;
        }
        else if("globalId".equals(name)){
            return globalId;
        }
        return super.getParameterValues(name);
    }


   
}
