/*
 * Stores member recharge-reward records in MongoDB through MemberRechargeRewardTimesDTORepository.
 * Each entity is wrapped in a DTO on save and turned back into an entity on load. It is the DAO
 * behind MemberRechargeRewardTimesRepository.
 */
package com.mimetia.h5g.rrt.dao.mongodb;

import com.mimetia.h5g.rrt.aggr.MemberRechargeRewardTimes;
import com.mimetia.h5g.rrt.dao.MemberRechargeRewardTimesDao;
import com.mimetia.h5g.rrt.dao.mongodb.repository.MemberRechargeRewardTimesDTORepository;
import com.mimetia.h5g.rrt.dto.MemberRechargeRewardTimesDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberRechargeRewardTimesDao implements MemberRechargeRewardTimesDao {

    @Autowired
    private MemberRechargeRewardTimesDTORepository repo;

    @Override
    public MemberRechargeRewardTimes loadOne(String id) {
        // A missing document gives null, not an empty entity.
        MemberRechargeRewardTimesDTO dto = repo.findById(id).orElse(null);
        if (dto != null) {
            return dto.toEntity();
        }
        return null;
    }

    @Override
    public void save(MemberRechargeRewardTimes entity) {
        repo.save(new MemberRechargeRewardTimesDTO(entity));
    }

    @Override
    public void remove(String id) {
        
    }

}
