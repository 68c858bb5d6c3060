/*
 * Wraps each incoming request in a TokenRequestWrapper, so later interceptors can attach member
 * values that handlers then read as request parameters.
 */
package com.mimetia.h5g.auth.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class TokenFilter implements Filter {
  @Override
  public void doFilter(
      ServletRequest request, ServletResponse response, FilterChain chain)
      throws IOException, ServletException {
    chain.doFilter(new TokenRequestWrapper((HttpServletRequest) request), response);
  }
}
