/*
 * MongoDB-backed SuitDao. Load and save by id go through the Spring Data repository, while the two
 * member lookups use MongoTemplate directly. findSuit matches the memberId field of suit
 * documents, whereas findSeriesAllEquip uses the member id as the _id of the equipment tally
 * document.
 */
package com.mimetia.h5g.suit.dao.mongodb;

import com.mimetia.h5g.suit.dao.SuitDao;
import com.mimetia.h5g.suit.dao.mongodb.repository.SuitDTORepository;
import com.mimetia.h5g.suit.dto.SeriesAllEquipDTO;
import com.mimetia.h5g.suit.dto.SuitDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class SuitMongodbDao implements SuitDao {

    @Autowired
    private SuitDTORepository repo;

    @Autowired
    private MongoTemplate mongoTemplate;

    @Override
    public SuitDTO loadOne(Long id) {
        // A missing document comes back as null, not as an empty Optional.
        SuitDTO dto = repo.findById(id).orElse(null);
        return dto;
    }

    @Override
    public void save(SuitDTO suitDTO) {
        repo.save(suitDTO);
    }

    @Override
    public void remove(Long id) {

    }

    @Override
    public SeriesAllEquipDTO findSeriesAllEquip(Long memberId) {
        if(mongoTemplate == null){
            return null;
        }
        SeriesAllEquipDTO dto = mongoTemplate.findById(memberId, SeriesAllEquipDTO.class);
        if(dto == null){
            return null;
        }
        return dto;
    }

    @Override
    public SuitDTO findSuit(Long memberId) {
        if(mongoTemplate == null){
            return null;
        }
        Query query = new Query();
        // Suit documents are keyed by global id, so the member is matched by field; findOne
        // returns the first match or null.
        query.addCriteria(Criteria.where("memberId").is(memberId));
        SuitDTO suitDTO = mongoTemplate.findOne(query,SuitDTO.class);
        return suitDTO;
    }
}
