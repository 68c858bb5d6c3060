/*
 * Spring Data JPA repository giving CRUD access to MemberTaskDTO rows by String id.
 */
package com.mimetia.h5g.tasks.dao.mysql.repo;

import com.mimetia.h5g.tasks.dto.MemberTaskDTO;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MemberTaskDTORepository extends JpaRepository<MemberTaskDTO,String> {

}
