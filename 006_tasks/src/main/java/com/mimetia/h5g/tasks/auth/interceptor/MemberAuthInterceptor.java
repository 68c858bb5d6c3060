/*
 * Spring MVC interceptor that admits a request only when an existing HTTP session holds non-empty
 * memberId, channel and globalId attributes. It then copies those values and the optional
 * memberNickName onto the TokenRequestWrapper that TokenFilter placed around the request. Handlers
 * that read these names through getParameterValues get the session values. A failed check logs a
 * warning and returns false, which stops handling.
 */
package com.mimetia.h5g.tasks.auth.interceptor;

import com.mimetia.h5g.tasks.auth.filter.TokenRequestWrapper;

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

	private final Logger logger = LoggerFactory.getLogger(getClass());

	

	private final static String GLOBAL_FIELD_NAME = "globalId";
	private final static String USER_FIELD_NAME = "memberId";
	private final static String CHANNEL_FIELD_NAME = "channel";
	private final static String USER_NICK_NAME_FIELD_NAME = "memberNickName";
	private final static String DEFAULT_PARAMETER_NAME = "token";

	public boolean preHandle(HttpServletRequest request,
			HttpServletResponse response, Object handler) throws Exception {

		// Passing false means no session is created, so a request without one is rejected rather
		// than handed an empty session.
		HttpSession session = request.getSession(false);
		if (session == null) {
			logger.warn("url:{} session is not exists", request.getServletPath());
			return false;
		}

		// StringUtils.isEmpty counts null and "" as empty. The checks run in order, so only the
		// first missing attribute is logged.
		if (StringUtils.isEmpty(session.getAttribute(USER_FIELD_NAME))) {
			logger.warn("url:{} {} is not exists", request.getServletPath(), USER_FIELD_NAME);
			return false;
		}
		
		if (StringUtils.isEmpty(session.getAttribute(CHANNEL_FIELD_NAME))) {
			logger.warn("url:{} {} is not exists", request.getServletPath(), CHANNEL_FIELD_NAME);
			return false;
		}
		
		if (StringUtils.isEmpty(session.getAttribute(GLOBAL_FIELD_NAME))) {
			logger.warn("url:{} {} is not exists", request.getServletPath(), GLOBAL_FIELD_NAME);
			return false;
		}
		
		

		// The attributes are cast to String, so they must have been stored as strings. The
		// nickname is not checked and may be null.
		String memberId = (String) session.getAttribute(USER_FIELD_NAME);
		String memberNickName = (String) session.getAttribute(USER_NICK_NAME_FIELD_NAME);
		String channel = (String) session.getAttribute(CHANNEL_FIELD_NAME);
		String globalId = (String) session.getAttribute(GLOBAL_FIELD_NAME);
		
		// The cast succeeds only when this request object is the wrapper created by TokenFilter.
		TokenRequestWrapper wrapperRequest = (TokenRequestWrapper) request;
		wrapperRequest.setMemberId(memberId.toString());
		wrapperRequest.setMemberNickName(memberNickName);
		wrapperRequest.setChannel(channel);
		wrapperRequest.setGlobalId(globalId);
	    	
	    logger.info("url:{} memberId:{} memberNickName:{} channel:{} globalId:{}", request.getServletPath(), memberId, memberNickName,channel,globalId);
	    
		return true;
	}

}
