/*
 * Flattens a UserActionTaskRegister into one row keyed by its identity text, and rebuilds it. The
 * constructor joins the non-blank task ids into a comma list. toEntity splits the key on @ to
 * recover the action type and member id, and splits the list back into a set.
 */
package com.mimetia.h5g.tasks.dto;

import com.mimetia.dml.tasks.aggr.UserActionTaskRegister;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.tasks.aggr.TaskAwareUserActionType;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "MemberUserActionTaskRegister")
public class MemberUserActionTaskRegisterDTO {
    /**
     * Holds entity.getIdentity().toString(); toEntity reads part 0 as the action type name and
     * part 1 as the member id.
     */
    @Id
    private String userIdActionTypeIdentity;
    /**
     * Comma-joined ids, up to 20480 characters; a register with no usable ids stores an empty
     * string.
     */
    @Column(length = 20480)
    private String taskToUpdateIds;

    public MemberUserActionTaskRegisterDTO() {

    }

    public MemberUserActionTaskRegisterDTO(UserActionTaskRegister entity) {
        this.userIdActionTypeIdentity = entity.getIdentity().toString();
        Set<String> taskToUpdateIdsSet = entity.getTaskToUpdateIds();
        StringBuilder sb = new StringBuilder();
        int i = 0;
        // Null or blank ids are skipped, and i counts only appended ids, so commas go strictly
        // between them. For example, {"a", " ", "b"} gives a,b or b,a, following set iteration
        // order.
        for (String taskToUpdateId : taskToUpdateIdsSet) {
            if (taskToUpdateId == null || taskToUpdateId.trim().isEmpty()) {
                continue;
            }
            if (i > 0) {
                sb.append(",");
            }
            sb.append(taskToUpdateId);
            i++;
        }
        this.taskToUpdateIds = sb.toString();
    }

    public UserActionTaskRegister toEntity() {
        UserActionTaskRegister entity = new UserActionTaskRegister();
        // Text without @ makes index 1 throw ArrayIndexOutOfBoundsException, and an unknown type
        // name makes valueOf throw IllegalArgumentException.
        String[] userIdActionTypeIdentityArray = this.userIdActionTypeIdentity.split("@");
        entity.setMemberId(IdUtils.memberId(userIdActionTypeIdentityArray[1]));
        entity.setActionType(TaskAwareUserActionType.valueOf(userIdActionTypeIdentityArray[0]));
        // An empty string splits into [""], which the skip below filters out. A zero-length array
        // comes only from text made of commas alone.
        String[] taskToUpdateIdsStringArray = this.taskToUpdateIds.split(",");
        if (taskToUpdateIdsStringArray == null || taskToUpdateIdsStringArray.length == 0) {
            entity.setTaskToUpdateIds(new HashSet<>());
        }
        else {
            Set<String> taskToUpdateIds = new HashSet<>();
            for (String tid : taskToUpdateIdsStringArray) {
                // an empty stored list splits into a single empty id
                if (tid.isEmpty()) {
                    continue;
                }
                taskToUpdateIds.add(tid);
            }
            entity.setTaskToUpdateIds(taskToUpdateIds);
        }
        return entity;
    }

    public String getUserIdActionTypeIdentity() {
        return userIdActionTypeIdentity;
    }

    public void setUserIdActionTypeIdentity(String userIdActionTypeIdentity) {
        this.userIdActionTypeIdentity = userIdActionTypeIdentity;
    }

    public String getTaskToUpdateIds() {
        return taskToUpdateIds;
    }

    public void setTaskToUpdateIds(String taskToUpdateIds) {
        this.taskToUpdateIds = taskToUpdateIds;
    }
}
