/*
 * Persists UserActionTaskRegister aggregates, which tie a member and an action type to a set of
 * task ids, as documents whose string id joins the action type and the member id. Single-record
 * calls pass the identity's toString as the key, so they reach a document only when that string
 * matches the id the DTO builds. save, updateRegisterTaskIds, saveAll and updateAll all end in a
 * whole-document save, so each replaces any stored register with the same id rather than merging
 * task ids.
 */
package com.mimetia.h5g.rtg.dao.mongodb;

import com.mimetia.dml.action.UserIdActionTypeIdentity;
import com.mimetia.dml.tasks.aggr.UserActionTaskRegister;
import com.mimetia.h5g.rtg.dao.UserActionTaskRegisterDao;
import com.mimetia.h5g.rtg.dao.mongodb.repository.UserActionTaskRegisterDTORepository;
import com.mimetia.h5g.rtg.dto.UserActionTaskRegisterDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbUserActionTaskRegisterDao implements UserActionTaskRegisterDao {
    @Autowired
    private UserActionTaskRegisterDTORepository repo;


    @Override
    public UserActionTaskRegister loadOne(UserIdActionTypeIdentity id) {
        // Found only if id.toString() equals the actionType@memberId id written by the
        // DTO; otherwise null.
        UserActionTaskRegisterDTO dto = repo.findById(id.toString()).orElse(null);
        if(dto == null){
            return null;
        }
        return dto.toEntity();
    }

    @Override
    public void save(UserActionTaskRegister userActionTaskRegister) {
        repo.save(new UserActionTaskRegisterDTO(userActionTaskRegister));
    }

    @Override
    public void remove(UserIdActionTypeIdentity id) {
        // Uses the same key rule as loadOne: a document is removed only if the identity's string
        // form equals its stored id.
        repo.deleteById(id.toString());
    }

    @Override
    public void updateRegisterTaskIds(UserActionTaskRegister register) {
        // Writes the whole register again, including member id and action type, not just its task
        // id set.
        repo.save(new UserActionTaskRegisterDTO(register));
    }

    @Override
    public void saveAll(List<UserActionTaskRegister> register) {
        for(UserActionTaskRegister r : register){
            repo.save(new UserActionTaskRegisterDTO(r));
        }
    }

    @Override
    public void updateAll(List<UserActionTaskRegister> userActionTaskRegisters) {
        for(UserActionTaskRegister r : userActionTaskRegisters){
            repo.save(new UserActionTaskRegisterDTO(r));
        }
    }

    @Override
    public List<UserActionTaskRegister> findByMemberId(Long memberId) {
        // Spring Data derives this query on the memberId field, so it returns the member's
        // registers for every action type, and an empty list when there are none.
        List<UserActionTaskRegisterDTO> dtos = repo.findAllByMemberId(memberId);
        List<UserActionTaskRegister> registers = new ArrayList<>();
        for(UserActionTaskRegisterDTO dto : dtos){
            registers.add(dto.toEntity());
        }

        return registers;
    }
}
