/*
 * Names the random-pack counter repository contract for implementation by a DAO component.
 */
package com.mimetia.h5g.rpl.dao;

import com.mimetia.h5g.template.repo.MemberRandomPackCounterRepository;

public interface MemberRandomPackCounterDao extends  MemberRandomPackCounterRepository{

}
