/*
 * Spring Data JPA repository giving CRUD access to MemberTaskUpdaterDTO rows by String primary
 * key.
 */
package com.mimetia.h5g.tasks.dao.mysql.repo;

import com.mimetia.h5g.tasks.dto.MemberTaskUpdaterDTO;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MemberTaskUpdaterDTORepository extends JpaRepository<MemberTaskUpdaterDTO,String> {


}
