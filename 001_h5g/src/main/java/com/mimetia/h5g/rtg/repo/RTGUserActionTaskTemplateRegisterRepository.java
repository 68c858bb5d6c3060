/*
 * Keeps in memory, per user action type, which task templates that action should spawn. The map
 * key is the action type's toString value, so lookup, remove and put all depend on that string.
 * Entries are stored as road-to-glory DTOs and converted back to entities on read.
 */
package com.mimetia.h5g.rtg.repo;

import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.UserActionTaskTemplateRegister;
import com.mimetia.dml.tasks.repo.UserActionTaskTemplateRegisterRepository;
import com.mimetia.h5g.rtg.aggr.RoadToGloryUserActionTaskTemplateRegister;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class RTGUserActionTaskTemplateRegisterRepository implements UserActionTaskTemplateRegisterRepository{

	private Map<String, RoadToGloryUserActionTaskTemplateRegister> data = new ConcurrentHashMap<>();
	
	@Override
	public UserActionTaskTemplateRegister getEntity(UserActionType id) {
		// The id must be non-null, because its string form is the key; a type with no entry
		// returns null.
		RoadToGloryUserActionTaskTemplateRegister dto = data.get(id.toString());
		if(dto == null) {
			return null;
		}
		
		return dto.toEntity();
	}

	@Override
	public void removeEntity(UserActionType id) {
		data.remove(id.toString());
	}

	@Override
	public void putEntity(UserActionTaskTemplateRegister entity) {
		if(entity != null) {
			RoadToGloryUserActionTaskTemplateRegister roadToGloryUserActionTaskTemplateRegister = new RoadToGloryUserActionTaskTemplateRegister(entity);
			data.put(roadToGloryUserActionTaskTemplateRegister.getId(), roadToGloryUserActionTaskTemplateRegister);
		}
	}

	/**
	 * Builds a new DTO from the whole entity and replaces the entry under the same key, just as
	 * putEntity does; the old template ids are not merged in.
	 */
	public void updateTemplateIds(UserActionTaskTemplateRegister entity) {
		if (entity != null) {
			RoadToGloryUserActionTaskTemplateRegister roadToGloryUserActionTaskTemplateRegister = new RoadToGloryUserActionTaskTemplateRegister(entity);
			data.put(roadToGloryUserActionTaskTemplateRegister.getId(), roadToGloryUserActionTaskTemplateRegister);
		}
	}

}
