/*
 * Spring Data JPA repository giving CRUD access to MemberUserActionTaskRegisterDTO rows, looked up
 * by String primary key.
 */
package com.mimetia.h5g.tasks.dao.mysql.repo;

import com.mimetia.h5g.tasks.dto.MemberUserActionTaskRegisterDTO;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MemberUserActionTaskRegisterDTORepository extends JpaRepository<MemberUserActionTaskRegisterDTO,String> {

}
