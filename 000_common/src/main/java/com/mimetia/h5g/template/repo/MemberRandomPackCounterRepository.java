/*
 * Stores MemberRandomPackCounter aggregates under String ids, adding nothing to the inherited
 * repository contract.
 */
package com.mimetia.h5g.template.repo;

import com.mimetia.dml.repo.AggregateRootEntityRepository;
import com.mimetia.h5g.template.aggr.MemberRandomPackCounter;

public interface MemberRandomPackCounterRepository extends AggregateRootEntityRepository<MemberRandomPackCounter, String> {
}
