/*
 * MongoDB-backed ExchangeCodeRecordDao that passes each call straight to a Spring Data repository.
 */
package com.mimetia.h5g.rc.dao.mongodb;

import com.mimetia.h5g.rc.dao.ExchangeCodeRecordDao;
import com.mimetia.h5g.rc.dao.mongodb.repository.ExchangeCodeRecordDTORepository;
import com.mimetia.h5g.rc.dto.ExchangeCodeRecordDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbExchangeCodeRecordDao implements ExchangeCodeRecordDao{

    @Autowired
    private ExchangeCodeRecordDTORepository repository;

    @Override
    public void saveAndUpdate(ExchangeCodeRecordDTO redeemCodeRecord) {
        repository.save(redeemCodeRecord);
    }

    @Override
    public ExchangeCodeRecordDTO findByMemberIdAndCdk(Long memberId, String cdk) {
        // The repository derives this query from its method name. It returns null when no record
        // matches and fails if more than one record matches the same member and code.
        return repository.findByMemberIdAndCdk(memberId,cdk);
    }
}
