/*
 * Persistence contract for exchange codes keyed by the code string, plus a direct save of the
 * stored DTO form.
 */
package com.mimetia.h5g.rc.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.rc.aggr.ExchangeCode;
import com.mimetia.h5g.rc.dto.ExchangeCodeDTO;

public interface ExchangeCodeDao extends EntityCollectionPersistence<ExchangeCode, String>{

    
    void saveAndUpdate(ExchangeCodeDTO exchangeCode);
}
