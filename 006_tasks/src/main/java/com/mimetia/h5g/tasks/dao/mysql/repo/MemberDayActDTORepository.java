/*
 * Spring Data JPA repository giving CRUD access to MemberDayActDTO rows, keyed by memberId.
 */
package com.mimetia.h5g.tasks.dao.mysql.repo;

import com.mimetia.h5g.tasks.dto.MemberDayActDTO;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MemberDayActDTORepository extends JpaRepository<MemberDayActDTO,Long> {

}
