/*
 * Spring component that binds the persisted-collection repository base to MemberJumpLinkWithAd
 * entities with String ids, which AdVipService builds as "memberId@linkId".
 */
package com.mimetia.h5g.adv.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.adv.aggr.MemberJumpLinkWithAd;
import com.mimetia.h5g.adv.dao.MemberJumpLinkWithAdDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberJumpLinkWithAdRepository extends PersistedEntityCollectionRepository<MemberJumpLinkWithAd, String>{

	@Autowired
	public MemberJumpLinkWithAdRepository(MemberJumpLinkWithAdDao persistedDao) {
		super(persistedDao);
	}
	
}
