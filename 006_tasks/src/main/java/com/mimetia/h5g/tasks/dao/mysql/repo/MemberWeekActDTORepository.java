/*
 * Spring Data JPA repository giving CRUD access to MemberWeekActDTO rows, looked up by a Long
 * primary key.
 */
package com.mimetia.h5g.tasks.dao.mysql.repo;

import com.mimetia.h5g.tasks.dto.MemberWeekActDTO;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MemberWeekActDTORepository extends JpaRepository<MemberWeekActDTO,Long> {

}
