/*
 * Admits a request only when its "secret" parameter matches a fixed string, comparing the UTF-8
 * bytes with MessageDigest.isEqual.
 */
package com.mimetia.h5g.auth.interceptor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 项目拦截器
 *
 */
@Component
public class GMAuthInterceptor implements HandlerInterceptor {

  public boolean preHandle(
      HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
    String secret = request.getParameter("secret");
    // A missing parameter and a mismatch both return false without writing any response, so the
    // handler is not called.
    if (secret == null) {
      return false;
    }
    if (MessageDigest.isEqual(
        secret.getBytes(StandardCharsets.UTF_8),
        "GM_SECRET_PLACEHOLDER".getBytes(StandardCharsets.UTF_8))) {
      return true;
    }
    return false;
  }
}
