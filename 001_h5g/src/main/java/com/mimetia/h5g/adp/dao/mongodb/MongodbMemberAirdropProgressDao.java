/*
 * Persists member airdrop progress in MongoDB by wrapping each entity in a DTO before handing it
 * to the Spring Data repository, and unwrapping the DTO on load.
 */
package com.mimetia.h5g.adp.dao.mongodb;

import com.mimetia.h5g.adp.aggr.MemberAirdropProgress;
import com.mimetia.h5g.adp.dao.MemberAirdropProgressDao;
import com.mimetia.h5g.adp.dao.mongodb.repository.MemberAirdropProgressDTORepository;
import com.mimetia.h5g.adp.dto.MemberAirdropProgressDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberAirdropProgressDao implements MemberAirdropProgressDao{
    
    @Autowired
    private MemberAirdropProgressDTORepository repo;
    
    @Override
    public MemberAirdropProgress loadOne(Long id) {
        // A missing document gives null rather than an exception, so callers must check the result
        // for null.
        MemberAirdropProgressDTO dto = repo.findById(id).orElse(null);
        if (dto == null) {
            return null;
        }else {
            return dto.getEntity();
        }
    }
    
    @Override
    public void save(MemberAirdropProgress entity) {
        // A fresh DTO is built on every save, and Spring Data's save overwrites any document with
        // the same id instead of adding a second one.
        repo.save(new MemberAirdropProgressDTO(entity));
    }
    
    @Override
    public void remove(Long id) {
        repo.deleteById(id);
    }
    
}
