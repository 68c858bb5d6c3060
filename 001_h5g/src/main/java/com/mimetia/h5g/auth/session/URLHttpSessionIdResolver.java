/*
 * Resolves the session id from the token request parameter, decoding an encoded at-sign and
 * dropping everything from the last at-sign onward. Nothing is written back to the response.
 */
package com.mimetia.h5g.auth.session;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.session.web.http.HttpSessionIdResolver;
import org.springframework.util.StringUtils;

public class URLHttpSessionIdResolver implements HttpSessionIdResolver {

    private static final String DEFAULT_PARAMETER_NAME = "token";
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * The name of the request parameter that carries the session id.
     */
    private String parameterName;

    public URLHttpSessionIdResolver() {
        this.parameterName = DEFAULT_PARAMETER_NAME;
    }

    public URLHttpSessionIdResolver(String parameterName) {
        this.parameterName = parameterName;
        // A null or empty name falls back to "token".
        if (StringUtils.isEmpty(this.parameterName)) {
            this.parameterName = DEFAULT_PARAMETER_NAME;
        }
    }

    @Override
    public List<String> resolveSessionIds(HttpServletRequest request) {
        String sessionId = request.getParameter(this.parameterName);
        if (StringUtils.isEmpty(sessionId)) {
            // An empty list tells Spring Session that the request carries no session id.
            return Collections.emptyList();
        }
        if (sessionId.contains("%40")) {
            sessionId = sessionId.replaceAll("%40", "@");
        }
        // Example: token=abc%40x becomes abc@x, then abc, and a@b@c gives a@b. Without an at-sign,
        // the warning is logged and the whole value is used.
        int index = sessionId.lastIndexOf("@");
        if (index != -1) {
            sessionId = sessionId.substring(0, index);
        } else {
            logger.warn("sessionId:{} error", sessionId);
        }
        return Arrays.asList(sessionId);
    }

    /**
     * Empty, so a new session id is not sent back to the client in any form.
     */
    @Override
    public void setSessionId(HttpServletRequest request, HttpServletResponse response, String sessionId) {
    }

    @Override
    public void expireSession(HttpServletRequest request, HttpServletResponse response) {
    }
}
