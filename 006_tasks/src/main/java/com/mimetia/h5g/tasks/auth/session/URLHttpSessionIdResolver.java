/*
 * Finds the session id in a request parameter, named token unless another name is given, instead
 * of in a cookie. The value is expected as id@suffix, where the @ may arrive URL-encoded as %40.
 * Only the text before the last @ is used as the id. Writing and expiring the id do nothing, so
 * the client must keep sending the parameter on each request.
 */
package com.mimetia.h5g.tasks.auth.session;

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
	private final Logger logger = LoggerFactory.getLogger(getClass());
	private static final String DEFAULT_PARAMETER_NAME = "token";
	private String parameterName;

	public URLHttpSessionIdResolver() {
		this.parameterName = DEFAULT_PARAMETER_NAME;
	}

	/**
	 * A null or empty name falls back to token.
	 */
	public URLHttpSessionIdResolver(String parameterName) {
		this.parameterName = parameterName;
		if (StringUtils.isEmpty(this.parameterName)) {
			this.parameterName = DEFAULT_PARAMETER_NAME;
		}
	}

	@Override
	public List<String> resolveSessionIds(HttpServletRequest request) {
		String sessionId = request.getParameter(this.parameterName);

		if (StringUtils.isEmpty(sessionId)) {
			return Collections.emptyList();
		}
		
		// Decodes %40 so the split below can find it; for example, abc%40x becomes abc@x.
		if (sessionId.contains("%40")) {
			sessionId = sessionId.replaceAll("%40","@");
		}
		
		// 参数格式为 sessionId@后缀，只取@之前的部分
		int index = sessionId.lastIndexOf("@");
		if (index != -1) {
			sessionId = sessionId.substring(0,index);
		} else {
			logger.warn("sessionId format error");
		}
		
		return Arrays.asList(sessionId);
	}

	@Override
	public void setSessionId(HttpServletRequest request, HttpServletResponse response, String sessionId) {
		// session由请求参数携带，无需写回响应
	}

	@Override
	public void expireSession(HttpServletRequest request, HttpServletResponse response) {
		// session由请求参数携带，无需在响应中失效
	}

}
