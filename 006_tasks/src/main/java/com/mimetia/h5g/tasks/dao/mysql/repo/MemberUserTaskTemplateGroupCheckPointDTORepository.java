/*
 * Spring Data JPA repository giving CRUD access to MemberUserTaskTemplateGroupCheckPointDTO rows,
 * looked up by String primary key.
 */
package com.mimetia.h5g.tasks.dao.mysql.repo;

import com.mimetia.h5g.tasks.dto.MemberUserTaskTemplateGroupCheckPointDTO;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MemberUserTaskTemplateGroupCheckPointDTORepository extends JpaRepository<MemberUserTaskTemplateGroupCheckPointDTO,String> {
}
