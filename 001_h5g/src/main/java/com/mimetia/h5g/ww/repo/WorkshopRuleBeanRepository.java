/*
 * Holds a single WorkshopRuleBean. Each save replaces it, and get returns the latest one, or null
 * before any save.
 */
package com.mimetia.h5g.ww.repo;

import com.mimetia.h5g.ww.bean.WorkshopRuleBean;

import org.springframework.stereotype.Component;

@Component
public class WorkshopRuleBeanRepository {

	/**
	 * Volatile so that a bean saved on one thread is seen by get on other threads.
	 */
	private volatile WorkshopRuleBean workshopRuleBean;

	public void save(WorkshopRuleBean workshopRuleBean) {
		this.workshopRuleBean = workshopRuleBean;
	}

	public WorkshopRuleBean get() {
		return workshopRuleBean;
	}
}
