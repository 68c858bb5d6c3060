/*
 * Carries one hunting ground task record: an id, progress counts and completion flags keyed by
 * integer, and an update time. It converts to and from HuntingGroundTask, through the entity
 * constructor and toEntity.
 */
package com.mimetia.h5g.hgt.dto;

import com.mimetia.h5g.hgt.aggr.HuntingGroundTask;

import java.util.HashMap;
import java.util.Map;

public class HuntingGroundTaskDTO {

	private Long id;

	private Map<Integer, Integer> progress = new HashMap<>();

	private Map<Integer, Boolean> complete = new HashMap<>();

	private long updateTime;

	public HuntingGroundTaskDTO() {
	}

	/**
	 * Replaces the default empty maps with whatever the entity's getters return, so the empty-map
	 * defaults apply only to the no-argument constructor.
	 */
	public HuntingGroundTaskDTO(HuntingGroundTask huntingGroundTask) {
		this.id = huntingGroundTask.getId();
		this.progress = huntingGroundTask.getProgress();
		this.complete = huntingGroundTask.getComplete();
		this.updateTime = huntingGroundTask.getUpdateTime();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Map<Integer, Integer> getProgress() {
		return progress;
	}

	public void setProgress(Map<Integer, Integer> progress) {
		this.progress = progress;
	}

	public Map<Integer, Boolean> getComplete() {
		return complete;
	}

	public void setComplete(Map<Integer, Boolean> complete) {
		this.complete = complete;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Builds the entity through its constructor that takes this DTO.
	 */
	public HuntingGroundTask toEntity() {
		return new HuntingGroundTask(this);
	}
}
