/*
 * Admits a request only when an existing session holds non-empty memberId, channel and globalId.
 * It then copies those values and memberNickName onto the TokenRequestWrapper, so handlers read
 * them as parameters. The session is found through the token parameter by
 * URLHttpSessionIdResolver, and TokenFilter must already have wrapped the request. Each rejection
 * logs the path and token and returns false.
 */
package com.mimetia.h5g.auth.interceptor;

import com.mimetia.h5g.auth.filter.TokenRequestWrapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 项目拦截器
 *
 */
@Component
public class MemberAuthInterceptor implements HandlerInterceptor {
  private final Logger logger = LoggerFactory.getLogger(this.getClass());

  private static final String GLOBAL_FIELD_NAME = "globalId";
  private static final String USER_FIELD_NAME = "memberId";
  private static final String CHANNEL_FIELD_NAME = "channel";
  private static final String USER_NICK_NAME_FIELD_NAME = "memberNickName";
  private static final String DEFAULT_PARAMETER_NAME = "token";

  public boolean preHandle(
      HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
    // Passing false stops a new session from being created, so an unknown or expired token yields
    // null rather than an empty session.
    HttpSession session = request.getSession(false);
    if (session == null) {
      logger.warn("url:{} token:{} session is not exists", request.getServletPath(), request.getParameter(DEFAULT_PARAMETER_NAME));
      return false;
    }
    // StringUtils.isEmpty treats both null and "" as missing. memberNickName is never checked and
    // may be null.
    if (StringUtils.isEmpty(session.getAttribute(USER_FIELD_NAME))) {
      logger.warn("url:{} token:{} {} is not exists", request.getServletPath(), request.getParameter(DEFAULT_PARAMETER_NAME), USER_FIELD_NAME);
      return false;
    }
    if (StringUtils.isEmpty(session.getAttribute(CHANNEL_FIELD_NAME))) {
      logger.warn("url:{} token:{} {} is not exists", request.getServletPath(), request.getParameter(DEFAULT_PARAMETER_NAME), CHANNEL_FIELD_NAME);
      return false;
    }
    if (StringUtils.isEmpty(session.getAttribute(GLOBAL_FIELD_NAME))) {
      logger.warn("url:{} token:{} {} is not exists", request.getServletPath(), request.getParameter(DEFAULT_PARAMETER_NAME), GLOBAL_FIELD_NAME);
      return false;
    }

    String memberId = (String) session.getAttribute(USER_FIELD_NAME);
    String memberNickName = (String) session.getAttribute(USER_NICK_NAME_FIELD_NAME);
    String channel = (String) session.getAttribute(CHANNEL_FIELD_NAME);
    String globalId = (String) session.getAttribute(GLOBAL_FIELD_NAME);

    // TokenRequestWrapper修改请求参数，增加属性
    TokenRequestWrapper wrapperRequest = (TokenRequestWrapper) request;
    // The cast above needs the request object to be the TokenRequestWrapper itself, or it throws
    // ClassCastException. The String casts likewise fail if the session holds other types.
    wrapperRequest.setMemberId(memberId.toString());
    wrapperRequest.setMemberNickName(memberNickName);
    wrapperRequest.setChannel(channel);
    wrapperRequest.setGlobalId(globalId);
    logger.info("url:{} token:{} memberId:{} memberNickName:{} channel:{} globalId:{}",
            request.getServletPath(), request.getParameter(DEFAULT_PARAMETER_NAME), memberId, memberNickName, channel, globalId);
    return true;
  }
}
