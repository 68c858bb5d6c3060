/*
 * Wraps a Bargain for MongoDB and gives it a string id, the bargain id and member id joined by
 * "@", which is the key the DAO queries by.
 */
package com.mimetia.h5g.bargain.dto;

import com.mimetia.h5g.bargain.aggr.Bargain;

import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class BargainDTO {

	@Indexed
	private String id;

	private Bargain entity;

	public BargainDTO() {
		super();
	}

	/**
	 * The entity must be non-null, because its id and member id are read here.
	 */
	public BargainDTO(Bargain entity) {
		this.id = entity.getId() + "@" + entity.getMemberId();
		this.entity = entity;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Bargain getEntity() {
		return entity;
	}

	public void setEntity(Bargain entity) {
		this.entity = entity;
	}

}
