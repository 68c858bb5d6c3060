/*
 * MongoDB form of a UserActionTaskRegister, keyed by a string that joins the action type and the
 * member id with "@", so each member has at most one register per action type. The member id and
 * action type are also kept as separate fields, which is what the memberId query on the repository
 * matches. toEntity rebuilds the register from those two fields and copies the task id set back
 * only when one is present.
 */
package com.mimetia.h5g.rtg.dto;

import com.mimetia.dml.tasks.aggr.UserActionTaskRegister;
import com.mimetia.h5g.rtg.aggr.TaskAwareUserActionType;

import java.util.Set;

public class UserActionTaskRegisterDTO {
    private String id;//actionType@memberId

    private Long memberId;
    private TaskAwareUserActionType actionType;

    private Set<String> taskToUpdateIds;

    public UserActionTaskRegisterDTO(){

    }

    public UserActionTaskRegisterDTO(UserActionTaskRegister userActionTaskRegister){
        // String concatenation uses the action type's string form. For example, member 42 with an
        // action type whose string is A gives "A@42", and a null member id becomes "null".
        this.id = userActionTaskRegister.getActionType() + "@" + userActionTaskRegister.getMemberId();
        this.memberId = userActionTaskRegister.getMemberId();
        // This cast needs the action type to be a TaskAwareUserActionType; any other
        // UserActionType throws ClassCastException here.
        this.actionType = (TaskAwareUserActionType)userActionTaskRegister.getActionType();
        // The task id set is held by reference, not copied.
        this.taskToUpdateIds = userActionTaskRegister.getTaskToUpdateIds();
    }

    public UserActionTaskRegister toEntity(){
        UserActionTaskRegister userActionTaskRegister = new UserActionTaskRegister(this.memberId, this.actionType);
        // A null set is skipped, so the register keeps whatever task id set its constructor set
        // up.
        if(this.taskToUpdateIds != null)
            userActionTaskRegister.setTaskToUpdateIds(this.taskToUpdateIds);
        return userActionTaskRegister;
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
