/*
 * Spring Data JPA repository giving CRUD access to MemberSoldierTaskDTO rows by String primary
 * key.
 */
package com.mimetia.h5g.tasks.dao.mysql.repo;

import com.mimetia.h5g.tasks.dto.MemberSoldierTaskDTO;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MemberSoldierTaskDTORepository extends JpaRepository<MemberSoldierTaskDTO,String> {
}
