/*
 * Looks up back-to-pool filters by pool id; its type parameters name the unit id first.
 */
package com.mimetia.dml.match.repo;

import com.mimetia.dml.match.aggr.BackToPoolFilter;
import com.mimetia.dml.repo.AggregateRootEntityRepository;

public interface BackToPoolFilterRepository<UID, ID, F extends BackToPoolFilter<ID, UID>> extends AggregateRootEntityRepository<F, ID> {
}
