package com.mimetia.h5g.chv.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.chv.aggr.MemberChActivity;

/***
 *保存用户的活动信息
 */
public interface MemberChActivityDao extends EntityCollectionPersistence<MemberChActivity,String> {
}
