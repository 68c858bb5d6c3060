/*
 * Copy of a UserActionTaskTemplateRegister keyed by its action type's text. Fresh sets are made in
 * both directions, so this object and the entity never share a set.
 */
package com.mimetia.h5g.fss.aggr;

import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.UserActionTaskTemplateRegister;

import java.util.HashSet;
import java.util.Set;

public class FssUserActionTaskTemplateRegister {

    private UserActionType actionType;
    private Set<String> templateIds;

    public FssUserActionTaskTemplateRegister(UserActionTaskTemplateRegister register) {
        this.actionType = register.getActionType();
        // A null set becomes empty, so toEntity can copy it without a null check.
        this.templateIds = register.getTemplateIds() == null ? new HashSet<>() : new HashSet<>(register.getTemplateIds());
    }

    public String getId() {
        // Throws NullPointerException if the register had no action type.
        return actionType.toString();
    }

    public UserActionTaskTemplateRegister toEntity() {
        UserActionTaskTemplateRegister entity = new UserActionTaskTemplateRegister();
        entity.setActionType(actionType);
        entity.setTemplateIds(new HashSet<>(templateIds));
        return entity;
    }
}
