package com.mimetia.dml.action;

public class ParametricUserActionContent implements UserActionContent {

	private Object[] params;

	public ParametricUserActionContent(Object... params) {
		this.params = params;
	}

	/**
	 * null for an index past the parameters given.
	 */
	public Object getParameter(int index) {
		return params != null && index < params.length ? params[index] : null;
	}

}
