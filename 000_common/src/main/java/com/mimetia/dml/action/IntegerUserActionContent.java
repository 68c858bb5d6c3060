/*
 * Action content that carries one int value, fixed when it is built.
 */
package com.mimetia.dml.action;

public class IntegerUserActionContent implements UserActionContent {

	private int value;

	public IntegerUserActionContent(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
