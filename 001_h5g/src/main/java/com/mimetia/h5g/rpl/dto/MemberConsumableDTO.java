/*
 * Wraps a MemberConsumable with a composite string id built from the member id, a numeric type
 * code and the item id.
 */
package com.mimetia.h5g.rpl.dto;

import com.mimetia.h5g.rpl.aggr.MemberConsumable;

public class MemberConsumableDTO {

	private  String id;
	
	private  MemberConsumable  entity;
	
	
	
	public MemberConsumableDTO() {
		
	}
	
	
	public MemberConsumableDTO( MemberConsumable entity ) {
		
		// "prop" items are keyed with type 3, everything else with 0
		int type = 0;
		
		if( "prop".equals(entity.getType()) ) {
			type = 3;
		}
		
		// Example: member 42 holding prop item 7 gets id "42@3&7", while the same item id under
		// any other type gets "42@0&7".
		this.id = entity.getMemberId() + "@" + type  + "&" + entity.getItemId() ;
		this.entity = entity;
	}
	
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public MemberConsumable getEntity() {
		return entity;
	}

	public void setEntity(MemberConsumable entity) {
		this.entity = entity;
	}
	
}
