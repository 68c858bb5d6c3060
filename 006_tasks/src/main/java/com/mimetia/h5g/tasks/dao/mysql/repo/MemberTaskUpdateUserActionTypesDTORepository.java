/*
 * Spring Data JPA repository giving CRUD access to MemberTaskUpdateUserActionTypesDTO rows, keyed
 * by the String taskId.
 */
package com.mimetia.h5g.tasks.dao.mysql.repo;

import com.mimetia.h5g.tasks.dto.MemberTaskUpdateUserActionTypesDTO;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MemberTaskUpdateUserActionTypesDTORepository extends JpaRepository<MemberTaskUpdateUserActionTypesDTO,String> {
}
