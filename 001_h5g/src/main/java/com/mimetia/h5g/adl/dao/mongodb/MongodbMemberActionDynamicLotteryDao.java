/*
 * Implements the member lottery progress DAO on a Spring Data MongoDB repository and converts
 * between the aggregate and its storage DTO at the boundary: loads unwrap the DTO, and saves wrap
 * the entity in a new one.
 */
package com.mimetia.h5g.adl.dao.mongodb;

import com.mimetia.h5g.adl.aggr.MemberActionDynamicLottery;
import com.mimetia.h5g.adl.dao.MemberActionDynamicLotteryDao;
import com.mimetia.h5g.adl.dao.mongodb.repository.MemberActionDynamicLotteryDTORepository;
import com.mimetia.h5g.adl.dto.MemberActionDynamicLotteryDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberActionDynamicLotteryDao implements MemberActionDynamicLotteryDao{
    @Autowired
    private MemberActionDynamicLotteryDTORepository repo;
    @Override
    public MemberActionDynamicLottery loadOne(String id) {
        // findById yields an empty Optional for an unknown id, which becomes null for the caller.
        MemberActionDynamicLotteryDTO dto = repo.findById(id).orElse(null);
        if(dto==null){
            return null;
        }
        return dto.getEntity();
    }

    @Override
    public void save(MemberActionDynamicLottery entity) {
        repo.save(new MemberActionDynamicLotteryDTO(entity));
    }

    @Override
    public void remove(String id) {

    }
}
