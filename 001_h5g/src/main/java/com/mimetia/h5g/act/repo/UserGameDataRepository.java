/*
 * Spring Data MongoDB repository over individual user game-data records, each holding a member,
 * type, subtype, value and dateline. Every custom query selects one member's records of one type
 * whose dateline lies in the inclusive range from startTime to endTime, either for a single
 * subtype or across all subtypes. It then reduces them to one number: the sum, max, min, first or
 * last value, the count, or the earliest dateline. The ?0 to ?4 placeholders bind the method
 * arguments in declaration order.
 */
package com.mimetia.h5g.act.repo;

import com.mimetia.h5g.act.dto.UserGameDataEntity;

import org.springframework.data.mongodb.repository.Aggregation;
import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.mongodb.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface UserGameDataRepository extends MongoRepository<UserGameDataEntity,String> {

    /**
     * Groups every matching record into one document and sums value. When nothing matches, $group
     * emits no document at all.
     */
    @Aggregation(pipeline = {
            "{$match: {'dateline': {$gte: ?0, $lte: ?1}, 'memberId': ?2, 'type': ?3, 'subtype': ?4}}",
            "{$group: {'_id': null, 'totalValue': {'$sum': '$value'}}}"
    })
    Long sum(long startTime, long endTime, long memberId, int type, int subType);

    /**
     * Largest value among the matching records in the window.
     */
    @Aggregation(pipeline = {
            "{$match: {'dateline': {$gte: ?0, $lte: ?1}, 'memberId': ?2, 'type': ?3, 'subtype': ?4}}",
            "{$group: {'_id': null, 'maxValue': {'$max': '$value'}}}"
    })
    Long max(long startTime, long endTime, long memberId, int type, int subType);

    /**
     * Smallest value among the matching records in the window.
     */
    @Aggregation(pipeline = {
            "{$match: {'dateline': {$gte: ?0, $lte: ?1}, 'memberId': ?2, 'type': ?3, 'subtype': ?4}}",
            "{$group: {'_id': null, 'minValue': {'$min': '$value'}}}"
    })
    Long min(long startTime, long endTime, long memberId, int type, int subType);
    
    /**
     * Sorting by dateline ascending and keeping one record leaves only the earliest, so $first
     * returns its value. Among records with equal datelines, the sort does not fix which one is
     * kept.
     */
    @Aggregation(pipeline = {
            "{$match: {'dateline': {$gte: ?0, $lte: ?1}, 'memberId': ?2, 'type': ?3, 'subtype': ?4}}",
            "{$sort: { 'dateline': 1 } }",
            "{$limit: 1 }",
            "{$group: {'_id': null, 'firstValue': {'$first': '$value'}}}"
    })
    Long first(long startTime, long endTime, long memberId, int type, int subType);
    
    /**
     * Sorting descending and limiting to 1 leaves only the newest record, so $last over that
     * single document returns its value.
     */
    @Aggregation(pipeline = {
            "{$match: {'dateline': {$gte: ?0, $lte: ?1}, 'memberId': ?2, 'type': ?3, 'subtype': ?4}}",
            "{$sort: { 'dateline': -1 } }",
            "{$limit: 1 }",
            "{$group: {'_id': null, 'lastValue': {'$last': '$value'}}}"
    })
    Long last(long startTime, long endTime, long memberId, int type, int subType);

    /**
     * Counts the matching records rather than returning them.
     */
    @Query(value = "{'dateline': {$gte: ?0, $lte: ?1}, 'memberId': ?2, 'type': ?3, 'subtype': ?4}", 
    		fields = "{'value': 1}", count = true)
    Long count(long startTime, long endTime, long memberId, int type, int subType);
    
    /**
     * Same earliest-record selection as first, but returns that record's dateline instead of its
     * value.
     */
    @Aggregation(pipeline = {
            "{$match: {'dateline': {$gte: ?0, $lte: ?1}, 'memberId': ?2, 'type': ?3, 'subtype': ?4}}",
            "{$sort: { 'dateline': 1 } }",
            "{$limit: 1 }",
            "{$group: {'_id': null, 'timestamp': {'$first': '$dateline'}}}"
    })
    Long firstTimestamp(long startTime, long endTime, long memberId, int type, int subType);

    /**
     * This and the methods below repeat the queries above without the subtype condition, so they
     * aggregate across every subtype of the type.
     */
    @Aggregation(pipeline = {
            "{$match: {'dateline': {$gte: ?0, $lte: ?1}, 'memberId': ?2, 'type': ?3}}",
            "{$group: {'_id': null, 'totalValue': {'$sum': '$value'}}}"
    })
    Long sumWithoutSubType(long startTime, long endTime, long memberId, int type);

    @Aggregation(pipeline = {
            "{$match: {'dateline': {$gte: ?0, $lte: ?1}, 'memberId': ?2, 'type': ?3}}",
            "{$group: {'_id': null, 'maxValue': {'$max': '$value'}}}"
    })
    Long maxWithoutSubType(long startTime, long endTime, long memberId, int type);

    @Aggregation(pipeline = {
            "{$match: {'dateline': {$gte: ?0, $lte: ?1}, 'memberId': ?2, 'type': ?3}}",
            "{$group: {'_id': null, 'minValue': {'$min': '$value'}}}"
    })
    Long minWithoutSubType(long startTime, long endTime, long memberId, int type);
    
    @Aggregation(pipeline = {
            "{$match: {'dateline': {$gte: ?0, $lte: ?1}, 'memberId': ?2, 'type': ?3}}",
            "{$sort: { 'dateline': 1 } }",
            "{$limit: 1 }",
            "{$group: {'_id': null, 'firstValue': {'$first': '$value'}}}"
    })
    Long firstWithoutSubType(long startTime, long endTime, long memberId, int type);
    
    @Aggregation(pipeline = {
            "{$match: {'dateline': {$gte: ?0, $lte: ?1}, 'memberId': ?2, 'type': ?3}}",
            "{$sort: { 'dateline': -1 } }",
            "{$limit: 1 }",
            "{$group: {'_id': null, 'lastValue': {'$last': '$value'}}}"
    })
    Long lastWithoutSubType(long startTime, long endTime, long memberId, int type);

    /**
     * Counts matching records of the type across all subtypes.
     */
    @Query(value = "{'dateline': {$gte: ?0, $lte: ?1}, 'memberId': ?2, 'type': ?3}", 
    		fields = "{'value': 1}", count = true)
    Long countWithoutSubType(long startTime, long endTime, long memberId, int type);
    
    /**
     * Dateline of the earliest record of the type in the window, whatever its subtype.
     */
    @Aggregation(pipeline = {
            "{$match: {'dateline': {$gte: ?0, $lte: ?1}, 'memberId': ?2, 'type': ?3}}",
            "{$sort: { 'dateline': 1 } }",
            "{$limit: 1 }",
            "{$group: {'_id': null, 'timestamp': {'$first': '$dateline'}}}"
    })
    Long firstTimestampWithoutSubType(long startTime, long endTime, long memberId, int type);
    
}
