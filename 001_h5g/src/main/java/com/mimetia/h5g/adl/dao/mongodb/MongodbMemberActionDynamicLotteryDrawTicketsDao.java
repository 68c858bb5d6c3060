/*
 * Applies the same DTO-wrapping pattern to draw-ticket aggregates: entities are stored in MongoDB
 * as MemberActionDynamicLotteryDrawTicketsDTO documents and unwrapped with getEntity on load.
 */
package com.mimetia.h5g.adl.dao.mongodb;

import com.mimetia.h5g.adl.aggr.MemberActionDynamicLotteryDrawTickets;
import com.mimetia.h5g.adl.dao.MemberActionDynamicLotteryDrawTicketsDao;
import com.mimetia.h5g.adl.dao.mongodb.repository.MemberActionDynamicLotteryDrawTicketsDTORepository;
import com.mimetia.h5g.adl.dto.MemberActionDynamicLotteryDrawTicketsDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberActionDynamicLotteryDrawTicketsDao implements MemberActionDynamicLotteryDrawTicketsDao {

    @Autowired
    private MemberActionDynamicLotteryDrawTicketsDTORepository repo;
    @Override
    public MemberActionDynamicLotteryDrawTickets loadOne(String id) {
        // Returns null rather than throwing when no document has this id.
        MemberActionDynamicLotteryDrawTicketsDTO dto = repo.findById(id).orElse(null);
        if(dto==null){
            return null;
        }
        return dto.getEntity();
    }

    @Override
    public void save(MemberActionDynamicLotteryDrawTickets entity) {
        // Each save builds a fresh DTO from the entity, and Spring Data's save replaces any stored
        // document with the same id.
        repo.save(new MemberActionDynamicLotteryDrawTicketsDTO(entity));
    }

    @Override
    public void remove(String id) {

    }
}
