package com.mimetia.h5g.account.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.account.aggr.MemberBlueKeyAccount;

/**
 * 用户资产账户仓储
 *
 */
public interface MemberBlueKeyAccountDao extends EntityCollectionPersistence<MemberBlueKeyAccount, Long>{

}
