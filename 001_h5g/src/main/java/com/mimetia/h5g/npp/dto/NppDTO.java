/*
 * Wraps one NppMbrData as a storable document with a String id; the single-argument constructor
 * derives that id from the entity.
 */
package com.mimetia.h5g.npp.dto;

import com.mimetia.h5g.npp.aggr.MbrData.NppMbrData;

public class NppDTO {
	private String id;
	private NppMbrData entity;
	public NppDTO( ) {
		
	}
	
	public NppDTO(String id, NppMbrData entity) {
		super();
		this.id = id;
		this.entity = entity;
	}
	
	public NppDTO(NppMbrData entity) {
		// The id joins the entity's global id and its own id with "@", so globalId 5 and id 3 give
		// "5@3".
		this.id =  entity.getGlobalId()+"@"+entity.getId();
		this.entity = entity;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public NppMbrData getEntity() {
		return entity;
	}
	public void setEntity(NppMbrData entity) {
		this.entity = entity;
	}
	
}
