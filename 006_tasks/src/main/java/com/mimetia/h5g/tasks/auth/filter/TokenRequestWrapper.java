/*
 * Request wrapper that answers four parameter names with values set after wrapping, and sends
 * every other name to the wrapped request.
 */
package com.mimetia.h5g.tasks.auth.filter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class TokenRequestWrapper extends HttpServletRequestWrapper {

	/**
	 * Each field is a one-element array returned as is by getParameterValues. Until its setter
	 * runs, that array holds null.
	 */
	private String[] memberId = new String[1];
	private String[] memberNickName = new String[1];
	private String[] channel = new String[1];
	private String[] globalId = new String[1];

	public TokenRequestWrapper(HttpServletRequest request) {
		super(request);
	}

	public void setMemberId(String memberId) {
		this.memberId[0] = memberId;
	}

	public void setMemberNickName(String memberNickName) {
		this.memberNickName[0] = memberNickName;
	}

	public void setChannel(String channel) {
		this.channel[0] = channel;
	}
	
	public void setGlobalId(String globalId) {
		this.globalId[0] = globalId;
	}

	@Override
	public String[] getParameterValues(String name) {

		if ("memberId".equals(name)) {
			return memberId;
		}
		if ("memberNickName".equals(name)) {
			return memberNickName;
		}
		if ("channel".equals(name)) {
			return channel;
		}
		if ("globalId".equals(name)) {
			return globalId;
		}
		// Only getParameterValues is overridden, so values the client sent under these four names
		// are shadowed only through this method.
		return super.getParameterValues(name);
	}

}
