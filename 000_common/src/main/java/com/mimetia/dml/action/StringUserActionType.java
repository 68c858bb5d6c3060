/*
 * An action type named by a string; two types are equal when their strings are equal, null
 * included, and equal types hash alike, so they can key hash maps.
 */
package com.mimetia.dml.action;

public class StringUserActionType implements UserActionType {

	private String type;

	public StringUserActionType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof StringUserActionType && java.util.Objects.equals(type, ((StringUserActionType) o).type);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(type);
	}

	@Override
	public String toString() {
		return type;
	}

}
