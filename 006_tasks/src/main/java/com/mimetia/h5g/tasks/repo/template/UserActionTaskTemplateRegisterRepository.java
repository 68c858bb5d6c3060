/*
 * Keeps user action task template registers in memory, wrapped in the local
 * UserActionTaskTemplateRegister and keyed by the string form of their action type. Reads convert
 * the stored wrapper back to the dml type with toEntity.
 */
package com.mimetia.h5g.tasks.repo.template;

import com.mimetia.dml.action.UserActionType;
import com.mimetia.h5g.tasks.aggr.UserActionTaskTemplateRegister;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class UserActionTaskTemplateRegisterRepository implements com.mimetia.dml.tasks.repo.UserActionTaskTemplateRegisterRepository {

    private Map<String, UserActionTaskTemplateRegister> data = new ConcurrentHashMap<>();

    @Override
    public void putEntity(com.mimetia.dml.tasks.aggr.UserActionTaskTemplateRegister entity) {
        if (entity == null) {
            return;
        }

        UserActionTaskTemplateRegister userActionTaskTemplateRegister
                = new UserActionTaskTemplateRegister(entity);
        // The key is the action type's toString, so getEntity and removeEntity find an entry only
        // when the UserActionType they receive prints the same text.
        this.data.put(userActionTaskTemplateRegister.getActionType().toString(), userActionTaskTemplateRegister);
    }

    @Override
    public com.mimetia.dml.tasks.aggr.UserActionTaskTemplateRegister getEntity(UserActionType id) {
        // The id must not be null, because toString is called on it; removeEntity checks for null
        // instead.
        UserActionTaskTemplateRegister userActionTaskTemplateRegister = this.data.get(id.toString());

        if (userActionTaskTemplateRegister != null) {
            return userActionTaskTemplateRegister.toEntity();
        }

        return null;
    }

    @Override
    public void removeEntity(UserActionType id) {
        if (id != null) {
            this.data.remove(id.toString());
        }
    }
}
