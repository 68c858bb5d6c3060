/*
 * Keeps a list of past OldGamerData entries for one member and global id. The list starts empty
 * and is returned live, so appends through getHistory change this object.
 */
package com.mimetia.h5g.npp.aggr.OldGamerPush;

import java.util.ArrayList;
import java.util.List;

public class MbrOldGamerLogData {
	
    private long memberId;
    private long globalId;
    private List<OldGamerData> history = new ArrayList<OldGamerData>();
    
	public long getMemberId() {
		return memberId;
	}
	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}
	public long getGlobalId() {
		return globalId;
	}
	public void setGlobalId(long globalId) {
		this.globalId = globalId;
	}
	public List<OldGamerData> getHistory() {
		return history;
	}
	public void setHistory(List<OldGamerData> history) {
		this.history = history;
	}
	
}
