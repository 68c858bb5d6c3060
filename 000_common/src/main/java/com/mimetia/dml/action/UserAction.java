/*
 * An action a member made at a time, with its type and content; toUserIdActionTypeIdentity pairs
 * member and type as a key. A second content may be set for checking completed tasks. getModeId
 * and getWeaponId read its parameters 0 and 3 when it is a ParametricUserActionContent, and give
 * null otherwise or when the index is past the parameters.
 */
package com.mimetia.dml.action;

public class UserAction {

	private Long memberId;

	private UserActionType type;

	private UserActionContent content;

	private long time;

	/**
	 * Content of a task-completion action that follow-on tasks filter on: {mode, ?, ?, weapon code}.
	 */
	private UserActionContent contentForCheckCompletedTask;

	public UserAction(Long memberId, UserActionType type, UserActionContent content, long time) {
		this.memberId = memberId;
		this.type = type;
		this.content = content;
		this.time = time;
	}

	public UserIdActionTypeIdentity toUserIdActionTypeIdentity() {
		return new UserIdActionTypeIdentity(memberId, type);
	}

	public Long getMemberId() {
		return memberId;
	}

	public UserActionType getType() {
		return type;
	}

	public UserActionContent getContent() {
		return content;
	}

	public long getTime() {
		return time;
	}

	public UserActionContent getContentForCheckCompletedTask() {
		return contentForCheckCompletedTask;
	}

	public void setContentForCheckCompletedTask(UserActionContent contentForCheckCompletedTask) {
		this.contentForCheckCompletedTask = contentForCheckCompletedTask;
	}

	public Integer getModeId() {
		// Throws ClassCastException if parameter 0 is not an Integer.
		return (Integer) checkParameter(0);
	}

	public String getWeaponId() {
		return (String) checkParameter(3);
	}

	private Object checkParameter(int index) {
		return contentForCheckCompletedTask instanceof ParametricUserActionContent
				? ((ParametricUserActionContent) contentForCheckCompletedTask).getParameter(index) : null;
	}

}
