/*
 * Wraps every incoming request in a TokenRequestWrapper and passes the wrapper down the chain, so
 * later code can set member parameters on it. The cast assumes an HTTP request.
 */
package com.mimetia.h5g.incentives.auth.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class TokenFilter implements Filter {

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        chain.doFilter(new TokenRequestWrapper((HttpServletRequest) request), response);
    }
}
