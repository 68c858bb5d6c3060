/*
 * Spring-managed DAO that keeps MemberRoadToGlory aggregates in MongoDB through
 * MemberRoadToGloryDTORepository, one document per member, keyed by the member id. loadOne looks
 * the document up by member id and unwraps it, returning null when none exists. save wraps the
 * aggregate in a DTO whose id is its member id, so saving again for the same member replaces the
 * earlier document.
 */
package com.mimetia.h5g.rtg.dao.mongodb;

import com.mimetia.h5g.rtg.aggr.MemberRoadToGlory;
import com.mimetia.h5g.rtg.dao.MemberRoadToGloryDao;
import com.mimetia.h5g.rtg.dao.mongodb.repository.MemberRoadToGloryDTORepository;
import com.mimetia.h5g.rtg.dto.MemberRoadToGloryDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberRoadToGloryDao implements MemberRoadToGloryDao {
    @Autowired
    private MemberRoadToGloryDTORepository repo;

    @Override
    public MemberRoadToGlory loadOne(Long memberID) {
        MemberRoadToGloryDTO memberRoadToGloryDTO = repo.findById(memberID).orElse(null);
        if(memberRoadToGloryDTO == null)
            return null;
        return memberRoadToGloryDTO.toEntity();
    }

    @Override
    public void save(MemberRoadToGlory memberRoadToGlory) {
        repo.save(new MemberRoadToGloryDTO(memberRoadToGlory));
    }

    @Override
    public void remove(Long memberID) {

    }

}
