/*
 * Admits a request only when its secret parameter equals a fixed literal; otherwise preHandle
 * returns false, which stops Spring from calling the handler, and nothing is written to the
 * response here.
 */
package com.mimetia.h5g.ladder.auth.interceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class GMAuthInterceptor implements HandlerInterceptor {
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        String secret = request.getParameter("secret");
        if (secret == null || !secret.equals("YOUR_GM_SECRET")) {
            return false;
        }
        return true;
    }

}
