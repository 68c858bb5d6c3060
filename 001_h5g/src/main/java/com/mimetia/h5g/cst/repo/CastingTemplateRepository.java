/*
 * Keeps casting templates in memory in a ConcurrentHashMap keyed by template id. save adds or
 * replaces a template, clear empties the map, and get looks one up.
 */
package com.mimetia.h5g.cst.repo;

import com.mimetia.h5g.cst.aggr.CastingTemplate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/***
 * 模板数据仓
 */
@Component
public class CastingTemplateRepository {
	private Map<Integer,CastingTemplate> data;	
	
	public CastingTemplateRepository() {
		data=new ConcurrentHashMap<>();
	}
	
	public void save(CastingTemplate entity) {
		// Null entities are ignored, and a later entity with the same id replaces the earlier one.
		if(entity!=null) {
			data.put(entity.getId(),entity);
		}
	}
	
	public void clear() {
		data.clear();
	}
	
	public CastingTemplate get(int id) {		
		// Returns null for an unknown id.
		return data.get(id);
	}
	

}
