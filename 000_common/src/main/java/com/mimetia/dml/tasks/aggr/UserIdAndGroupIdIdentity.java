/*
 * Value key pairing a member id with a group id; equals and hashCode both use only these two
 * fields, so it works as a hash key.
 */
package com.mimetia.dml.tasks.aggr;

import java.util.Objects;

public class UserIdAndGroupIdIdentity {

	private Long memberId;

	private String groupId;

	public UserIdAndGroupIdIdentity(Long memberId, String groupId) {
		this.memberId = memberId;
		this.groupId = groupId;
	}

	public Long getMemberId() {
		return memberId;
	}

	public String getGroupId() {
		return groupId;
	}

	@Override
	public boolean equals(Object o) {
		// instanceof also rejects null; either field may itself be null, as Objects.equals handles
		// that.
		if (!(o instanceof UserIdAndGroupIdIdentity)) {
			return false;
		}
		UserIdAndGroupIdIdentity i = (UserIdAndGroupIdIdentity) o;
		return Objects.equals(memberId, i.memberId) && Objects.equals(groupId, i.groupId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(memberId, groupId);
	}

}
