/*
 * Admits a request only when an existing session holds non-empty memberId, channel and globalId
 * attributes. It then copies those, plus the nickname, onto the TokenRequestWrapper, so handlers
 * read them as request parameters. A rejection logs the path and returns false, and the handler is
 * not invoked. The interceptor depends on TokenFilter having wrapped the request, and on the
 * session id that URLHttpSessionIdResolver takes from the token parameter.
 */
package com.mimetia.h5g.incentives.auth.interceptor;

import com.mimetia.h5g.incentives.auth.filter.TokenRequestWrapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class MemberAuthInterceptor implements HandlerInterceptor {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private static final String GLOBAL_FIELD_NAME = "globalId";

    private static final String USER_FIELD_NAME = "memberId";

    private static final String CHANNEL_FIELD_NAME = "channel";

    private static final String USER_NICK_NAME_FIELD_NAME = "memberNickName";

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Passing false keeps this check from creating an empty session for a request that has no
        // valid token.
        HttpSession session = request.getSession(false);
        if(session==null) {
            logger.warn("url:{} session is not exists", request.getServletPath());
            return false;
        }

        // isEmpty counts both null and an empty string as missing. The nickname is not checked and
        // may be copied as null.
        if(StringUtils.isEmpty(session.getAttribute(USER_FIELD_NAME))) {
            logger.warn("url:{} {} is not exists", request.getServletPath(), USER_FIELD_NAME);
            return false;
        }

        if(StringUtils.isEmpty(session.getAttribute(CHANNEL_FIELD_NAME))) {
            logger.warn("url:{} {} is not exists", request.getServletPath(), CHANNEL_FIELD_NAME);
            return false;
        }

        if(StringUtils.isEmpty(session.getAttribute(GLOBAL_FIELD_NAME))) {
            logger.warn("url:{} {} is not exists", request.getServletPath(), GLOBAL_FIELD_NAME);
            return false;
        }

        String memberId = (String) session.getAttribute(USER_FIELD_NAME);
        String memberNickName = (String) session.getAttribute(USER_NICK_NAME_FIELD_NAME);
        String channel = (String) session.getAttribute(CHANNEL_FIELD_NAME);
        String globalId = (String) session.getAttribute(GLOBAL_FIELD_NAME);
        // This cast works only because TokenFilter wrapped the request before it reached Spring
        // MVC.
        TokenRequestWrapper wrapperRequest = (TokenRequestWrapper)request;
        wrapperRequest.setMemberId(memberId.toString());
        wrapperRequest.setMemberNickName(memberNickName);
        wrapperRequest.setChannel(channel);
        wrapperRequest.setGlobalId(globalId);
        logger.info("url:{} {}:{} {}:{} {}:{} {}:{}", request.getServletPath(), USER_FIELD_NAME, memberId, USER_NICK_NAME_FIELD_NAME, memberNickName, CHANNEL_FIELD_NAME, channel, GLOBAL_FIELD_NAME, globalId);
        return true;
    }
}
