/*
 * Lets a request through only when it has an existing session whose memberId, channel and globalId
 * attributes are all non-empty; otherwise it logs a warning naming the first missing one and
 * returns false. On success it copies those three values plus memberNickName into the
 * TokenRequestWrapper placed by TokenFilter, so handlers that read those names through
 * getParameterValues see session values instead of client ones.
 */
package com.mimetia.h5g.ladder.auth.interceptor;

import com.mimetia.h5g.ladder.auth.filter.TokenRequestWrapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class MemberAuthInterceptor implements HandlerInterceptor
{

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private static final String GLOBAL_FIELD_NAME = "globalId";
    private static final String USER_FIELD_NAME = "memberId";
    private static final String CHANNEL_FIELD_NAME = "channel";
    private static final String USER_NICK_NAME_FIELD_NAME = "memberNickName";
    private static final String DEFAULT_PARAMETER_NAME = "token";

    @Override
    
    public boolean preHandle (HttpServletRequest request, HttpServletResponse response, Object handler)
        throws Exception
    {
        // Passing false keeps this check from creating a session, so a caller without one is
        // rejected.
        HttpSession session = request.getSession(false);
        if (session == null)
        {
            logger.warn("url:{} session is not exists", request.getServletPath());
            return false;
        }
        
        // Spring's isEmpty treats both null and the empty string as missing. The checks run in the
        // order memberId, channel, globalId; memberNickName is never checked, so it may be null.
        if (StringUtils.isEmpty(session.getAttribute(USER_FIELD_NAME)))
        {
            logger.warn("url:{} {} is not exists", request.getServletPath(), USER_FIELD_NAME);
            return false;
        }
        if (StringUtils.isEmpty(session.getAttribute(CHANNEL_FIELD_NAME)))
        {
            logger.warn("url:{} {} is not exists", request.getServletPath(), CHANNEL_FIELD_NAME);
            return false;
        }
        if (StringUtils.isEmpty(session.getAttribute(GLOBAL_FIELD_NAME)))
        {
            logger.warn("url:{} {} is not exists", request.getServletPath(), GLOBAL_FIELD_NAME);
            return false;
        }
        String memberId = (String) session.getAttribute(USER_FIELD_NAME);
        String memberNickName = (String) session.getAttribute(USER_NICK_NAME_FIELD_NAME);
        String channel = (String) session.getAttribute(CHANNEL_FIELD_NAME);
        String globalId = (String) session.getAttribute(GLOBAL_FIELD_NAME);
        
        // The cast works only if the request reaching this interceptor is the wrapper itself; any
        // other type throws ClassCastException.
        TokenRequestWrapper wrapperRequest = (TokenRequestWrapper) request;
        // memberId cannot be null here, because the first attribute check already rejected null.
        wrapperRequest.setMemberId(memberId.toString());
        wrapperRequest.setMemberNickName(memberNickName);
        wrapperRequest.setChannel(channel);
        wrapperRequest.setGlobalId(globalId);
        logger.info("url:{} memberId:{} memberNickName:{} channel:{} globalId:{}",
            request.getServletPath(),
            memberId, 
            memberNickName,
            channel,
            globalId);
        return true;
    }

}
