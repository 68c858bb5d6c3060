package com.mimetia.dml.tasks.aggr;

/**
 * The last template sequence number of a group already checked for a member.
 */
public class UserTaskTemplateGroupCheckPoint {

	private Long memberId;

	private String groupId;

	private int lastTaskTemplateCheckNo;

	public UserTaskTemplateGroupCheckPoint(Long memberId, String groupId) {
		this.memberId = memberId;
		this.groupId = groupId;
	}

	public Long getMemberId() {
		return memberId;
	}

	public String getGroupId() {
		return groupId;
	}

	public int getLastTaskTemplateCheckNo() {
		return lastTaskTemplateCheckNo;
	}

	public void setLastTaskTemplateCheckNo(int lastTaskTemplateCheckNo) {
		this.lastTaskTemplateCheckNo = lastTaskTemplateCheckNo;
	}

}
