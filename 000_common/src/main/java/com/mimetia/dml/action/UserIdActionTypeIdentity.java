/*
 * A member id and an action type as a value key: equal when both parts are equal, nulls included,
 * with a matching hash.
 */
package com.mimetia.dml.action;

import java.util.Objects;

public class UserIdActionTypeIdentity {

	private Long memberId;

	private UserActionType type;

	public UserIdActionTypeIdentity(Long memberId, UserActionType type) {
		this.memberId = memberId;
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UserIdActionTypeIdentity)) {
			return false;
		}
		UserIdActionTypeIdentity i = (UserIdActionTypeIdentity) o;
		return Objects.equals(memberId, i.memberId) && Objects.equals(type, i.type);
	}

	@Override
	public int hashCode() {
		return Objects.hash(memberId, type);
	}

	@Override
	public String toString() {
		// Type "login" of member 7 prints as login@7.
		return type + "@" + memberId;
	}

}
