/*
 * Keeps Buff objects in memory in a concurrent map keyed by id; save ignores null and replaces any
 * entry with the same id.
 */
package com.mimetia.h5g.adv.repo;

import com.mimetia.h5g.adv.aggr.Buff;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class BuffRepository{

	private Map<Integer,Buff> data = new ConcurrentHashMap<>();
	
	public void save(Buff entity){
		if(entity != null){
			data.put(entity.getId(), entity);
		}
	}
	 
	public Buff get(int id){
		return data.get(id);
	}
}
