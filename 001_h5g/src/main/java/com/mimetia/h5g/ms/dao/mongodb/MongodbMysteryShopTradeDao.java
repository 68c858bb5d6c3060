/*
 * Stores shop trade records as MysteryShopTradeDTO documents and supports only lookup by id and
 * insert; save and remove throw UnsupportedOperationException, so a record cannot be changed or
 * deleted through this class.
 */
package com.mimetia.h5g.ms.dao.mongodb;

import com.mimetia.h5g.ms.aggr.MysteryShopTrade;
import com.mimetia.h5g.ms.dao.MysteryShopTradeDao;
import com.mimetia.h5g.ms.dto.MysteryShopTradeDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Component;

@Component
public class MongodbMysteryShopTradeDao implements MysteryShopTradeDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    private final Class<MysteryShopTradeDTO> entityClass = MysteryShopTradeDTO.class;


    @Override
    public MysteryShopTrade loadOne(Long id) {
        // An unknown id gives null rather than an empty trade.
        MysteryShopTradeDTO mysteryShopTrade = mongoTemplate.findById(id, entityClass);
        if (mysteryShopTrade != null) {
            return mysteryShopTrade.toEntity();
        }
        return null;
    }

    @Override
    public void save(MysteryShopTrade entity) {
        throw new UnsupportedOperationException("save not unsupported");
    }

    @Override
    public void remove(Long id) {
        throw new UnsupportedOperationException("remove not unsupported");
    }

    @Override
    public boolean insert(MysteryShopTrade entity) {
        // Any exception during conversion or the write, such as one for an existing _id, is
        // swallowed and reported as false.
        try {
            MysteryShopTradeDTO dto = new MysteryShopTradeDTO(entity);
            // createTime is stamped in epoch milliseconds at insert and never set again here.
            dto.setCreateTime(System.currentTimeMillis());
            mongoTemplate.insert(dto);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
