package com.mimetia.h5g.account.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;

/**
 * 用户资产账户仓储
 *
 */
public interface MemberGoldAccountDao extends EntityCollectionPersistence<MemberGoldAccount, Long>{

}
