/*
 * Stored form of a TaskUpdateUserActionTypes: the task id becomes the document id and the action
 * types are kept as strings. The constructor writes each type's toString() text into a HashSet.
 * toEntity reads each string back through TaskAwareUserActionType.valueOf, so every stored name
 * must resolve there.
 */
package com.mimetia.h5g.fss.dto;

import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.TaskUpdateUserActionTypes;
import com.mimetia.h5g.fss.aggr.TaskAwareUserActionType;

import java.util.HashSet;
import java.util.Set;

public class FssTaskUpdateUserActionTypesDTO {
    private String id;

    /**
     * Built as a HashSet by the constructor, so no order is kept and equal strings collapse into
     * one entry.
     */
    private Set<String> userActionTypes;

    public FssTaskUpdateUserActionTypesDTO() {
    }

    public FssTaskUpdateUserActionTypesDTO(TaskUpdateUserActionTypes entity) {
        this.id = entity.getTaskId();
        this.userActionTypes = new HashSet<>();
        for (UserActionType userActionType : entity.getUserActionTypes()) {
            this.userActionTypes.add(userActionType.toString());
        }
    }

    public TaskUpdateUserActionTypes toEntity() {
        TaskUpdateUserActionTypes entity = new TaskUpdateUserActionTypes();
        entity.setTaskId(this.id);

        Set<UserActionType> userActionTypes = new HashSet<>();
        for (String userActionType : this.userActionTypes) {
            // A document whose set is null makes this loop throw NullPointerException before any
            // type is resolved.
            userActionTypes.add(TaskAwareUserActionType.valueOf(userActionType));
        }
        entity.setUserActionTypes(userActionTypes);
        return entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Set<String> getUserActionTypes() {
        return userActionTypes;
    }

    public void setUserActionTypes(Set<String> userActionTypes) {
        this.userActionTypes = userActionTypes;
    }
}
