/*
 * MongoDB-backed ExchangeCodeDao that maps between the ExchangeCode entity and its stored DTO
 * through a Spring Data repository keyed by the code string.
 */
package com.mimetia.h5g.rc.dao.mongodb;

import com.mimetia.h5g.rc.aggr.ExchangeCode;
import com.mimetia.h5g.rc.dao.ExchangeCodeDao;
import com.mimetia.h5g.rc.dao.mongodb.repository.ExchangeCodeDTORepository;
import com.mimetia.h5g.rc.dto.ExchangeCodeDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbExchangeCodeDao implements ExchangeCodeDao {

    @Autowired
    private ExchangeCodeDTORepository repository;
    
    @Override
    public void saveAndUpdate(ExchangeCodeDTO exchangeCode) {
        repository.save(exchangeCode);
    }

    @Override
    public ExchangeCode loadOne(String cdk) {
        // A missing document gives null rather than an exception, so callers must check for null.
        ExchangeCodeDTO exchangeCode = repository.findById(cdk).orElse(null);
        if(exchangeCode != null){
            return exchangeCode.toEntity();
        }
        return null;
    }

    @Override
    public void save(ExchangeCode entity) {
        // The entity is first turned into a DTO, and only the id and limit flag reach storage.
        saveAndUpdate(new ExchangeCodeDTO(entity));
    }

    @Override
    public void remove(String cdk) {
        // This DAO does not support removal: every call throws.
        throw new UnsupportedOperationException("unsupport remove method");
    }

}
