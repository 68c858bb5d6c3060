/*
 * Looks up match pools by their id, through the aggregate repository.
 */
package com.mimetia.dml.match.repo;

import com.mimetia.dml.match.aggr.MatchPool;
import com.mimetia.dml.repo.AggregateRootEntityRepository;

public interface MatchPoolRepository<ID, UID> extends AggregateRootEntityRepository<MatchPool<ID, UID>, ID> {
}
