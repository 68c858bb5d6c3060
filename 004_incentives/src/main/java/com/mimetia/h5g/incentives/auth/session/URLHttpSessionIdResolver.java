/*
 * Finds the session id in a request parameter, token by default, instead of a cookie. The value
 * may carry a suffix after its last '@', written either raw or as %40, and only the part before it
 * is used as the id. Nothing is written to the response when a session is created or expired, so
 * clients keep sending the token themselves.
 */
package com.mimetia.h5g.incentives.auth.session;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.session.web.http.HttpSessionIdResolver;
import org.springframework.util.StringUtils;

/**
 * 自定义session处理器
 */
public class URLHttpSessionIdResolver implements HttpSessionIdResolver {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private String parameterName;

    private static final String DEFAULT_PARAMETER_NAME = "token";

    public URLHttpSessionIdResolver() {
        this.parameterName = DEFAULT_PARAMETER_NAME;
    }

    /**
     * A null or empty name falls back to token.
     */
    public URLHttpSessionIdResolver(String parameterName) {
        this.parameterName = parameterName;
        if(StringUtils.isEmpty(this.parameterName)) {
            this.parameterName = DEFAULT_PARAMETER_NAME;
        }
    }

    @Override
    public List<String> resolveSessionIds(HttpServletRequest request) {
        String sessionId = request.getParameter(parameterName);
        // A missing or empty parameter yields no ids, so no stored session is loaded.
        if(StringUtils.isEmpty(sessionId))
            return Collections.emptyList();

        // For example, a%40b%40c becomes a@b@c, and cutting at the last @ leaves a@b. A value with
        // no @ is logged and used whole.
        if(sessionId.contains("%40")) {
            sessionId = sessionId.replaceAll("%40", "@");
        }

        // the token is "<sessionId>@<suffix>"; keep only the session id part
        int index = sessionId.lastIndexOf("@");
        if(index!=-1) {
            sessionId = sessionId.substring(0, index);
        } else {
            logger.warn("sessionId:{} error", sessionId);
        }

        return Arrays.asList(sessionId);
    }

    @Override
    public void setSessionId(HttpServletRequest request, HttpServletResponse response, String sessionId) {

    }

    @Override
    public void expireSession(HttpServletRequest request, HttpServletResponse response) {

    }
}
