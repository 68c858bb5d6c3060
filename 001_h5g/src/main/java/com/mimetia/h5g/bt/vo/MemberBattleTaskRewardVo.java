package com.mimetia.h5g.bt.vo;

/**
 * A stored battle-task reward (the JSON of a RewardVo) read back for the client.
 */
public class MemberBattleTaskRewardVo {

	private String type;
	private Object data;
	private String param;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}
}
