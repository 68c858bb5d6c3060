/*
 * Stores Task entities in MongoDB through a Spring Data repository, wrapping each in an FssTaskDTO
 * on write and unwrapping it with toEntity on read. save, update and saveAll all end in repo.save
 * of a fresh DTO, so they behave alike and insert or replace by id. Queries load DTOs and then
 * filter, parse or deduplicate them in memory before converting.
 */
package com.mimetia.h5g.fss.dao.mongodb;

import com.mimetia.dml.tasks.aggr.TakeRewardExtTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.h5g.fss.dao.FssTaskDao;
import com.mimetia.h5g.fss.dao.mongodb.repository.FssTaskDTORepository;
import com.mimetia.h5g.fss.dto.FssTaskDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbFssTaskDao implements FssTaskDao {

	@Autowired
	private FssTaskDTORepository repo;

	@Override
	public Task loadOne(String id) {
	    // A missing document yields null rather than an empty Optional, so callers must
	    // null-check.
	    FssTaskDTO dto = repo.findById(id).orElse(null);
	    if (dto == null) {
	        return null;
	    }
		return dto.toEntity();
	}

	@Override
	public void save(Task entity) {
        repo.save(new FssTaskDTO(entity));
	}

	@Override
	public void remove(String id) {
	    repo.deleteById(id);
	}

	@Override
	public void update(Task task) {
	    repo.save(new FssTaskDTO(task));
	}

	@Override
	public void saveAll(List<Task> tasks) {
        // One repository save per task, in list order; an empty list writes nothing.
        for (Task task : tasks) {
            repo.save(new FssTaskDTO(task));
        }
	}

    @Override
    public List<Integer> queryTaskTplIdsByStates(Long memberId, String... states) {
        List<FssTaskDTO> dtos = repo.findAllToTakeRewardFssTaskDTOId(memberId);
        List<Integer> ids = new ArrayList<>();
        for (FssTaskDTO dto : dtos) {
            // Each DTO is checked against every given state, so a repeated state adds its template
            // id twice; a non-numeric templateId makes parseInt throw NumberFormatException.
            for (String state : states) {
                if (state.equals(dto.getState())) {
                    ids.add(Integer.parseInt(dto.getTemplateId()));
                }
            }
        }
        return ids;
    }

    @Override
    public List<Integer> queryAllToTakeRewardDailyTaskTplIds(Long memberId) {
        // Delegates with the single state name toTakeReward, so only DTOs in that state contribute
        // ids.
        return queryTaskTplIdsByStates(memberId, TakeRewardExtTaskState.toTakeReward.name());
    }

    @Override
    public List<Task> findAllByMemberId(Long memberId, long createTime) {
        List<Task> taskList = new ArrayList<>();
        List<FssTaskDTO> list = repo.findDTOsToShow(memberId, createTime);
        for (FssTaskDTO dto : list) {
            taskList.add(dto.toEntity());
        }
        return taskList;
    }

    @Override
    public List<Task> findSeasonAllByMemberId(Long memberId, long createTime) {
        List<Task> taskList = new ArrayList<>();
        List<FssTaskDTO> list = repo.findDTOsToShow(memberId, createTime);
        // Keeps one DTO per templateId, the one with the larger createTime, and on a tie the later
        // one in list order; e.g. times 100 and 200 for the same template keep 200. A null
        // templateId makes groupingBy throw.
        Map<String, Optional<FssTaskDTO>> collected = list.stream()
                .collect(Collectors.groupingBy(FssTaskDTO::getTemplateId, Collectors.reducing((o0, o1) -> o0.getCreateTime() > o1.getCreateTime() ? o0 : o1)));
        // Groups are never empty, so each Optional is present; the result order follows the map's
        // iteration, not the repository's order.
        for (Optional<FssTaskDTO> optional: collected.values()) {
            optional.ifPresent(fssTaskDTO -> taskList.add(fssTaskDTO.toEntity()));
        }
        return taskList;
    }

}
