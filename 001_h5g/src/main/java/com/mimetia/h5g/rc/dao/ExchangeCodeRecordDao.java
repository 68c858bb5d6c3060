/*
 * Stores redemption records and finds the record for one member and code.
 */
package com.mimetia.h5g.rc.dao;

import com.mimetia.h5g.rc.dto.ExchangeCodeRecordDTO;

public interface ExchangeCodeRecordDao {

    void saveAndUpdate(ExchangeCodeRecordDTO redeemCodeRecord);
    ExchangeCodeRecordDTO findByMemberIdAndCdk(Long memberId, String cdk);
    
}
