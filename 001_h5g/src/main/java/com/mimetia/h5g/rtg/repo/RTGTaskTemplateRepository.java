/*
 * Holds task templates in memory only, keyed by string id. putEntity wraps each template in a
 * road-to-glory DTO and getEntity converts it back with toEntity. findById and update work on the
 * stored DTO itself, so edits made through them show up in later getEntity calls.
 */
package com.mimetia.h5g.rtg.repo;

import com.mimetia.dml.tasks.aggr.TaskTemplate;
import com.mimetia.dml.tasks.repo.TaskTemplateRepository;
import com.mimetia.h5g.rtg.aggr.RoadToGloryTaskTemplate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class RTGTaskTemplateRepository implements TaskTemplateRepository{

	private Map<String, RoadToGloryTaskTemplate> data = new ConcurrentHashMap<>();
	
	@Override
	public TaskTemplate getEntity(String id) {
		RoadToGloryTaskTemplate dto = data.get(id);
		if(dto == null) {
			return null;
		}
		return dto.toEntity();
	}

	@Override
	public void putEntity(TaskTemplate entity) {
		// A null entity is ignored, and a second put with the same id replaces the earlier entry.
		if(entity != null) {
			RoadToGloryTaskTemplate roadToGloryTaskTemplate = new RoadToGloryTaskTemplate(entity);
			data.put(roadToGloryTaskTemplate.getId(), roadToGloryTaskTemplate);
		}
	}

	@Override
	public void removeEntity(String id) {
		data.remove(id);
	}

	/**
	 * Numeric ids are looked up by their decimal string, so 7 matches the key "7".
	 */
	public RoadToGloryTaskTemplate findById(int templateId) {
		return data.get(String.valueOf(templateId));
	}

	public void update(int templateId, String taskName, String taskDesc) {
		RoadToGloryTaskTemplate dto = data.get(String.valueOf(templateId));
		// An unknown template id is ignored without any error.
		if(dto == null) {
			return;
		}
		dto.setTaskDesc(taskDesc);
		dto.setTaskName(taskName);
	}

}
