/*
 * Spring MVC interceptor that lets a request through only when its secret parameter equals a fixed
 * string. A missing or different value returns false and writes nothing to the response.
 */
package com.mimetia.h5g.tasks.auth.interceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class GMAuthInterceptor implements HandlerInterceptor {

	public boolean preHandle(HttpServletRequest request,
			HttpServletResponse response, Object handler) throws Exception {

		String secret = request.getParameter("secret");
		if (secret == null || !secret.equals("GM_SECRET_PLACEHOLDER")) {
			return false;
		}
		return true;
	}

}
