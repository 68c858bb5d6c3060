/*
 * Wraps every request in a TokenRequestWrapper before passing it on, so later stages such as
 * MemberAuthInterceptor can put session values where parameter lookups find them.
 */
package com.mimetia.h5g.ladder.auth.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class TokenFilter implements Filter
{
    @Override
    public void doFilter (ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException
    {
        // The cast assumes an HTTP request; any other ServletRequest type throws
        // ClassCastException here.
        chain.doFilter(new TokenRequestWrapper((HttpServletRequest) request), response);
    }
    
}
