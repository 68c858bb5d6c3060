/*
 * Keeps luck-draw rules in memory, keyed by rule id, in a concurrent map that callers fill with
 * save, read by id and reset with clear.
 */
package com.mimetia.h5g.ld.repo;

import com.mimetia.h5g.ld.aggr.LuckDrawRuleInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class LuckDrawRuleRepository{

	// 使用线程安全的MAP
	private   Map<Integer, LuckDrawRuleInfo> data = new ConcurrentHashMap<>();

	public   void save(  LuckDrawRuleInfo entity) {
		 
		if(entity != null){
			// Null entities are ignored; saving a rule whose id is already present replaces the
			// earlier rule.
			data.put(entity.getId(), entity);
		}
	}

	public   LuckDrawRuleInfo get(int id) {
		return data.get(id);
	}

	
	public   Set<Integer> ids() {
		// Returns the map's live key view, so later saves and clears show through it.
		return data.keySet();
	}
	
	
	public void clear(){
		data.clear();
	}

}
