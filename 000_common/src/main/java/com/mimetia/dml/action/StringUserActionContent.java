/*
 * Action content that carries one string value, fixed when it is built.
 */
package com.mimetia.dml.action;

public class StringUserActionContent implements UserActionContent {

	private String value;

	public StringUserActionContent(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
