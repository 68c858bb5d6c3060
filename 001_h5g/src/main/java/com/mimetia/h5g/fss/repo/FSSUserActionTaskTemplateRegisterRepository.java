/*
 * Keeps user-action task-template registers in an in-process ConcurrentHashMap, each stored as a
 * FssUserActionTaskTemplateRegister wrapper under its String id. Lookups and removals use
 * UserActionType.toString() as the key, so they match only when the wrapper's getId produces the
 * same text. putEntity and updateTemplateIds both replace the whole stored wrapper with a new one
 * built from the given register.
 */
package com.mimetia.h5g.fss.repo;

import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.UserActionTaskTemplateRegister;
import com.mimetia.dml.tasks.repo.UserActionTaskTemplateRegisterRepository;
import com.mimetia.h5g.fss.aggr.FssUserActionTaskTemplateRegister;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class FSSUserActionTaskTemplateRegisterRepository implements UserActionTaskTemplateRegisterRepository {

    private Map<String, FssUserActionTaskTemplateRegister> data = new ConcurrentHashMap<>();

    @Override
    public void putEntity(UserActionTaskTemplateRegister register) {
        if(register != null){
            FssUserActionTaskTemplateRegister fssUserActionTaskTemplateRegister = new FssUserActionTaskTemplateRegister(register);
            data.put(fssUserActionTaskTemplateRegister.getId(), fssUserActionTaskTemplateRegister);
        }
    }

    @Override
    public UserActionTaskTemplateRegister getEntity(UserActionType id) {
        // A null id makes toString throw a NullPointerException before the map is touched.
        FssUserActionTaskTemplateRegister dto = data.get(id.toString());
        if(dto == null) {
            return null;
        }
        return dto.toEntity();
    }

    @Override
    public void removeEntity(UserActionType id) {
        data.remove(id.toString());
    }

    /**
     * A null register is ignored. Otherwise any earlier entry with the same id is overwritten,
     * exactly as putEntity does.
     */
    public void updateTemplateIds(UserActionTaskTemplateRegister register) {
        if(register != null) {
            FssUserActionTaskTemplateRegister fssUserActionTaskTemplateRegister = new FssUserActionTaskTemplateRegister(register);
            data.put(fssUserActionTaskTemplateRegister.getId(), fssUserActionTaskTemplateRegister);
        }
    }
}
