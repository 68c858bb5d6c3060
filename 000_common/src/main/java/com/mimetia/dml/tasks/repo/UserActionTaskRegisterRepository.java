/*
 * Repository of member registers, looked up by the member and action type pair that getIdentity
 * builds.
 */
package com.mimetia.dml.tasks.repo;

import com.mimetia.dml.action.UserIdActionTypeIdentity;
import com.mimetia.dml.repo.AggregateRootEntityRepository;
import com.mimetia.dml.tasks.aggr.UserActionTaskRegister;

public interface UserActionTaskRegisterRepository extends AggregateRootEntityRepository<UserActionTaskRegister, UserIdActionTypeIdentity> {
}
