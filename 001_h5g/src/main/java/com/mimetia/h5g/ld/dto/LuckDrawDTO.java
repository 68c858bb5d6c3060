/*
 * Wraps a LuckDrawData entity together with a string id so the pair can be stored as one document.
 */
package com.mimetia.h5g.ld.dto;

import com.mimetia.h5g.ld.aggr.LuckDrawData;

public class LuckDrawDTO{

	private String id;
	
	private LuckDrawData entity;
	
	public LuckDrawDTO(){}
	
	public LuckDrawDTO(String id,LuckDrawData entity){
		this.id=id;
		this.entity=entity;
	}
	
	public LuckDrawDTO(LuckDrawData entity){
		// The id is member id and draw id joined by '@', e.g. member 42 and draw 7 give "42@7"; a
		// null entity throws NullPointerException here.
		this.id=entity.getMemberId()+"@"+entity.getLdId();
		this.entity=entity;
	}

	
	public String getId() {
		return id;
	}

	
	public void setId(String id) {
		this.id = id;
	}

	
	public LuckDrawData getEntity() {
		return entity;
	}

	
	public void setEntity(LuckDrawData entity) {
		this.entity = entity;
	}

	
}
