/*
 * Spring Data MongoDB repository for stored tasks, with two hand-written JSON queries that pick
 * out a member's tasks by state.
 */
package com.mimetia.h5g.fss.dao.mongodb.repository;

import com.mimetia.h5g.fss.dto.FssTaskDTO;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.mongodb.repository.Query;

public interface FssTaskDTORepository extends MongoRepository<FssTaskDTO, String> {
    /**
     * Matches the member's ongoing or toTakeReward tasks and projects only templateId and state,
     * plus the id MongoDB includes by default, so the other fields keep their defaults.
     */
    @Query(value = "{$or : [{'state':'ongoing'}, {'state':'toTakeReward'}], 'memberId':?0 }", fields = "{ 'templateId' : 1, 'state' :  2}")
    List<FssTaskDTO> findAllToTakeRewardFssTaskDTOId(Long memberId);

    /**
     * ?0 is the member id and ?1 the time bound: ongoing and toTakeReward tasks always match, but
     * completed ones only when their createTime is later than the bound.
     */
    @Query("{$or : [{'state':'ongoing'}, {'state':'toTakeReward'}, {'state':'completed', 'createTime':{$gt:?1}}], 'memberId':?0}")
    List<FssTaskDTO> findDTOsToShow(Long memberId, long createTime);
}
