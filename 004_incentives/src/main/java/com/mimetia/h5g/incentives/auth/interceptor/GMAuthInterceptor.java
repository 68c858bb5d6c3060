/*
 * Lets a request through only when its secret parameter equals a fixed string. A missing or
 * different value returns false, so the handler is not invoked and nothing is written to the
 * response here.
 */
package com.mimetia.h5g.incentives.auth.interceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 后台管理拦截器
 */
@Component
public class GMAuthInterceptor implements HandlerInterceptor {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        String secret = request.getParameter("secret");
        if(secret!=null && secret.equals("YOUR_GM_SECRET")){
            return true;
        }
        return false;
    }
}
