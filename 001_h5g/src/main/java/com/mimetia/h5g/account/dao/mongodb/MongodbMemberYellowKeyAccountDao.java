/*
 * Adapts the MemberYellowKeyAccount aggregate to MongoDB through a Spring Data repository. Each
 * entity is wrapped in a DTO on write and unwrapped on read.
 */
package com.mimetia.h5g.account.dao.mongodb;

import com.mimetia.h5g.account.aggr.MemberYellowKeyAccount;
import com.mimetia.h5g.account.dao.MemberYellowKeyAccountDao;
import com.mimetia.h5g.account.dao.mongodb.repository.MemberYellowKeyAccountDTORepository;
import com.mimetia.h5g.account.dto.MemberYellowKeyAccountDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberYellowKeyAccountDao implements MemberYellowKeyAccountDao{

    @Autowired
    private MemberYellowKeyAccountDTORepository repo;

    @Override
    public MemberYellowKeyAccount loadOne(Long id) {
        // findById yields an Optional, and an absent document becomes null, so callers must handle
        // a null aggregate.
        MemberYellowKeyAccountDTO dto = repo.findById(id).orElse(null);
        if(dto == null){
            return null;
        }
        return dto.getEntity();
    }

    @Override
    public void save(MemberYellowKeyAccount entity) {
        // Spring Data's save inserts or replaces by id, so saving an existing account overwrites
        // its document.
        repo.save(new MemberYellowKeyAccountDTO(entity));
    }

    @Override
    public void remove(Long id) {

    }
}
