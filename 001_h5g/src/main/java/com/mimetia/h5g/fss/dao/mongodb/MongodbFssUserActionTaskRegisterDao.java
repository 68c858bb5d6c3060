/*
 * Stores UserActionTaskRegister entities in MongoDB via a Spring Data repository, keyed by the
 * string form of their user-and-action-type identity. Every write path, whether save,
 * updateRegisterTaskIds, saveAll or updateAll, builds a fresh DTO and calls repo.save, so an
 * update rewrites the whole register document rather than only its task ids. Reads convert DTOs
 * back with toEntity.
 */
package com.mimetia.h5g.fss.dao.mongodb;

import com.mimetia.dml.action.UserIdActionTypeIdentity;
import com.mimetia.dml.tasks.aggr.UserActionTaskRegister;
import com.mimetia.h5g.fss.dao.FssUserActionTaskRegisterDao;
import com.mimetia.h5g.fss.dao.mongodb.repository.FssUserActionTaskRegisterDTORepository;
import com.mimetia.h5g.fss.dto.FssUserActionTaskRegisterDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbFssUserActionTaskRegisterDao implements FssUserActionTaskRegisterDao {

	@Autowired
	private FssUserActionTaskRegisterDTORepository repo;
	
	@Override
	public UserActionTaskRegister loadOne(UserIdActionTypeIdentity id) {
        // The identity is looked up by its toString form, so only documents stored under exactly
        // that string are found; a missing one yields null.
        FssUserActionTaskRegisterDTO dto = repo.findById(id.toString()).orElse(null);
        if (dto == null) {
            return null;
        }
        return dto.toEntity();
	}

	@Override
	public void save(UserActionTaskRegister entity) {
	    repo.save(new FssUserActionTaskRegisterDTO(entity));;
	}

	@Override
	public void remove(UserIdActionTypeIdentity id) {
        // Deletes by the same string key that loadOne uses.
        repo.deleteById(id.toString());
	}

    @Override
    public void updateRegisterTaskIds(UserActionTaskRegister register) {
        repo.save(new FssUserActionTaskRegisterDTO(register));;
    }
    
    @Override
    public void saveAll(List<UserActionTaskRegister> registers) {
        for (UserActionTaskRegister register : registers) {
            repo.save(new FssUserActionTaskRegisterDTO(register));;
        }
    }
    
    @Override
    public void updateAll(List<UserActionTaskRegister> registers) {
        for (UserActionTaskRegister register : registers) {
            repo.save(new FssUserActionTaskRegisterDTO(register));;
        }
    }

    @Override
    public List<UserActionTaskRegister> findByMemberId(Long memberId) {
        // An empty result gives an empty list; entities keep the repository's order.
        List<FssUserActionTaskRegisterDTO> dtos = repo.findAllByMemberId(memberId);
        List<UserActionTaskRegister> registers = new ArrayList<>();
        for (FssUserActionTaskRegisterDTO dto : dtos) {
            registers.add(dto.toEntity());;
        }
        return registers;
    }

}
