/*
 * Stores TaskUpdater entities in MongoDB through a Spring Data repository, converting to
 * FssTaskUpdaterDTO on write and back with toEntity on read; loadOne returns null when no document
 * has the id.
 */
package com.mimetia.h5g.fss.dao.mongodb;

import com.mimetia.dml.tasks.aggr.TaskUpdater;
import com.mimetia.h5g.fss.dao.FssTaskUpdaterDao;
import com.mimetia.h5g.fss.dao.mongodb.repository.FssTaskUpdaterDTORepository;
import com.mimetia.h5g.fss.dto.FssTaskUpdaterDTO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbFssTaskUpdaterDao implements FssTaskUpdaterDao {

	@Autowired
	private FssTaskUpdaterDTORepository repo;

	
	@Override
	public TaskUpdater loadOne(String id) {
	       FssTaskUpdaterDTO dto = repo.findById(id).orElse(null);
	        if (dto == null) {
	            return null;
	        }
	        return dto.toEntity();
	}

	@Override
	public void save(TaskUpdater entity) {
        repo.save(new FssTaskUpdaterDTO(entity));
	}

	@Override
	public void remove(String id) {
	    repo.deleteById(id);
	}

	@Override
	public void saveAll(List<TaskUpdater> taskUpdaters) {
        // One repo.save per updater in list order, each inserting or replacing by id; an empty
        // list writes nothing.
        for (TaskUpdater taskUpdater : taskUpdaters) {
            repo.save(new FssTaskUpdaterDTO(taskUpdater));
        }
	}
}
