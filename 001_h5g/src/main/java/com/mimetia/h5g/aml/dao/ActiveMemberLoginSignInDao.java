/*
 * Persistence contract for weekly sign-in records keyed by string id, adding pushRecord to mark
 * one day signed.
 */
package com.mimetia.h5g.aml.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.aml.aggr.ActiveMemberLoginSignIn;

public interface ActiveMemberLoginSignInDao extends EntityCollectionPersistence<ActiveMemberLoginSignIn, String> {
	void pushRecord(String id, int day, long date);
}
