/*
 * Per-member record persisted with Spring Data MongoDB and indexed on memberId. It holds a daily
 * push count, a last-time value, a pop value, sets of pack ids grouped by integer key, the current
 * OldGamerData and a map of task progress. The collection getters return live objects, so callers
 * update the record by mutating them.
 */
package com.mimetia.h5g.npp.aggr.OldGamerPush;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class MbrOldGamerData {

	@Indexed
    private long memberId;
	private long globalId;
    private int todayPushNum;
    private int lastTime;
    private int pop;

    /**礼包id集合*/
    private Map<Integer, Set<Integer>> packs = new HashMap<Integer, Set<Integer>>();
    /**
     * Starts null, so readers must check for null until setCurrent has run.
     */
    private OldGamerData current = null;
    /**
     * Starts as a ConcurrentHashMap, but the setter accepts any Map. After setTaskProcess,
     * concurrent access behaves however the passed map does.
     */
    private Map<Integer, Integer> taskProcess = new ConcurrentHashMap<Integer, Integer>();;

    public Map<Integer, Integer> getTaskProcess() {
		return taskProcess;
	}

	public OldGamerData getCurrent() {
		return current;
	}

	public void setCurrent(OldGamerData current) {
		this.current = current;
	}

	public void setTaskProcess(Map<Integer, Integer> taskProcess) {
		this.taskProcess = taskProcess;
	}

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

    public int getTodayPushNum() {
        return todayPushNum;
    }

    public void setTodayPushNum(int todayPushNum) {
        this.todayPushNum = todayPushNum;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

	public Map<Integer, Set<Integer>> getPacks() {
		return packs;
	}

	public void setPacks(Map<Integer, Set<Integer>> packs) {
		this.packs = packs;
	}

	public int getPop() {
		return pop;
	}

	public void setPop(int pop) {
		this.pop = pop;
	}

	
	
}
