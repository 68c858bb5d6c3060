/*
 * Runs after each controller under com.mimetia.h5g returns, before its body is written. When the
 * request carries op=true, it reports the operation through AUTHProcesser with the member id from
 * the wrapped request, the business id from "id", the business type from "opt", the current time,
 * the servlet path and the body. The body is always returned unchanged, and any exception during
 * reporting is swallowed so the response is unaffected.
 */
package com.mimetia.h5g.auth.interceptor;

import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.auth.msg.AUTHProcesser;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

@RestControllerAdvice(basePackages = "com.mimetia.h5g")
public class MyResponseBodyAdvice implements ResponseBodyAdvice<Object> {

  @Autowired
  private AUTHProcesser authProcesser;

  /**
   * 表示哪些请求需要执行beforeBodyWrite
   *
   * @param returnType    返回类型
   * @param converterType 选择的消息转换器
   * @return 是否支持
   */
  @Override
  public boolean supports(
      MethodParameter returnType, Class<? extends HttpMessageConverter<?>> converterType) {
    // Applies to every handler method and every converter in the scanned package.
    return true;
  }

  /**
   * 在返回消息被写到响应之前被调用
   *
   * @param body                  the body to be written，响应body值
   * @param returnType            返回类型
   * @param selectedContentType   选择content-type
   * @param selectedConverterType 选择的转换器
   * @param request               请求参数
   * @param response              响应参数
   * @return 修改后的body
   */
  @Override
  public Object beforeBodyWrite(
      Object body,
      MethodParameter returnType,
      MediaType selectedContentType,
      Class<? extends HttpMessageConverter<?>> selectedConverterType,
      ServerHttpRequest request,
      ServerHttpResponse response) {
    try {
      HttpServletRequest hRequest = ((ServletServerHttpRequest) request).getServletRequest();
      if ("true".equals(hRequest.getParameter("op"))) {
        // Reads memberId through getParameterValues, so the session-derived value set by
        // MemberAuthInterceptor is used rather than a client parameter.
        Long memberId = IdUtils.memberId(hRequest.getParameterValues("memberId")[0]);
        String strBizId = hRequest.getParameter("id");
        // Example: id=42 gives 42; a missing id or id=abc leaves 0.
        int bizId = 0;
        if (strBizId != null) {
          try {
            bizId = Integer.valueOf(strBizId);
          } catch (Exception ignore) {
            //ignore
          }
        }
        String bizType = hRequest.getParameter("opt");
        // The timestamp is taken here, when the body is about to be written, in milliseconds since
        // the epoch.
        long time = System.currentTimeMillis();
        String uri = hRequest.getServletPath();
        authProcesser.sendMemberOps(memberId, bizType, bizId, time, uri, body);
      }
    } catch (Exception ignore) {
      //ignore
    }
    return body;
  }
}
