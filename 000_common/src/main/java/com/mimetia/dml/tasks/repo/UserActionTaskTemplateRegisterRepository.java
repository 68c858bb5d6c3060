/*
 * Repository of template registers, one per action type, looked up by the action type itself.
 */
package com.mimetia.dml.tasks.repo;

import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.repo.AggregateRootEntityRepository;
import com.mimetia.dml.tasks.aggr.UserActionTaskTemplateRegister;

public interface UserActionTaskTemplateRegisterRepository extends AggregateRootEntityRepository<UserActionTaskTemplateRegister, UserActionType> {
}
