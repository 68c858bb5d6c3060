/*
 * Stored form of a UserActionTaskRegister, which holds the ids of tasks to update for one member
 * and one action type. The constructor builds a document id from both, so each member and type
 * pair maps to at most one document, and saving it again replaces that document. toEntity rebuilds
 * the register from memberId and actionType and sets the task ids only when they are present.
 */
package com.mimetia.h5g.fss.dto;

import com.mimetia.dml.tasks.aggr.UserActionTaskRegister;
import com.mimetia.h5g.fss.aggr.TaskAwareUserActionType;

import java.util.Set;

public class FssUserActionTaskRegisterDTO {
    private String id;

    private Long memberId;
    private TaskAwareUserActionType actionType;
    private Set<String> taskToUpdateIds;


    public FssUserActionTaskRegisterDTO() {
    }

    public FssUserActionTaskRegisterDTO(UserActionTaskRegister entity) {
        // Id is the action type's text, then "@", then the member id: type X with member 42 gives
        // "X@42", and a null member id gives "X@null".
        this.id = entity.getActionType() + "@" + entity.getMemberId();
        this.memberId = entity.getMemberId();
        // Throws ClassCastException if the register holds an action type that is not a
        // TaskAwareUserActionType.
        this.actionType = (TaskAwareUserActionType) entity.getActionType();
        this.taskToUpdateIds = entity.getTaskToUpdateIds();
    }

    public UserActionTaskRegister toEntity() {
        UserActionTaskRegister entity = new UserActionTaskRegister(this.memberId, this.actionType);
        // When no ids were stored, the task-id set the UserActionTaskRegister constructor makes is
        // left in place.
        if (this.taskToUpdateIds != null)
            entity.setTaskToUpdateIds(this.taskToUpdateIds);
        return entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public TaskAwareUserActionType getActionType() {
        return actionType;
    }

    public void setActionType(TaskAwareUserActionType actionType) {
        this.actionType = actionType;
    }

    public Set<String> getTaskToUpdateIds() {
        return taskToUpdateIds;
    }

    public void setTaskToUpdateIds(Set<String> taskToUpdateIds) {
        this.taskToUpdateIds = taskToUpdateIds;
    }
}
