/*
 * Keeps the last checked task template number for each member and task-template group in
 * member_user_task_template_group_check_point, keyed by a string id. loadOne builds that id as
 * memberId@groupId from the identity. save and update take it from the DTO built from the entity.
 * save writes every column as an insert-or-overwrite. update changes only
 * last_task_template_check_no and relies on the row already existing.
 */
package com.mimetia.h5g.tasks.dao.mysql;

import com.mimetia.dml.tasks.aggr.UserIdAndGroupIdIdentity;
import com.mimetia.dml.tasks.aggr.UserTaskTemplateGroupCheckPoint;
import com.mimetia.h5g.tasks.dao.MemberUserTaskTemplateGroupCheckPointDao;
import com.mimetia.h5g.tasks.dao.mysql.repo.MemberUserTaskTemplateGroupCheckPointDTORepository;
import com.mimetia.h5g.tasks.dto.MemberUserTaskTemplateGroupCheckPointDTO;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.stereotype.Component;

@Component
public class MysqlMemberUserTaskTemplateGroupCheckPointDao implements MemberUserTaskTemplateGroupCheckPointDao {

    @Autowired
    private MemberUserTaskTemplateGroupCheckPointDTORepository repo;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private final String tableName = "member_user_task_template_group_check_point";

    @Override
    public UserTaskTemplateGroupCheckPoint loadOne(UserIdAndGroupIdIdentity id) {
        try {
            String sql = "select * from " + tableName + " where id=?";
            BeanPropertyRowMapper<MemberUserTaskTemplateGroupCheckPointDTO> rowMapper = new BeanPropertyRowMapper<>(MemberUserTaskTemplateGroupCheckPointDTO.class);
            // Null numeric columns map to 0 instead of failing.
            rowMapper.setPrimitivesDefaultedForNullValue(true);
            // For member 42 and group "g7", the lookup key is "42@g7". No matching row gives
            // EmptyResultDataAccessException, which the catch turns into null.
            MemberUserTaskTemplateGroupCheckPointDTO dto = jdbcTemplate.queryForObject(sql, rowMapper, id.getMemberId() + "@" + id.getGroupId());
            if (dto == null) {
                return null;
            } else {
                return dto.toEntity();
            }

        } catch (EmptyResultDataAccessException e) {
            return null;
        }
    }

    @Override
    public void save(UserTaskTemplateGroupCheckPoint entity) {

        // The DTO is built once, outside the setter, so both halves of the upsert bind the same
        // values.
        MemberUserTaskTemplateGroupCheckPointDTO dto = new MemberUserTaskTemplateGroupCheckPointDTO(entity);

        // On a duplicate id, group_id, the check number and member_id are rewritten from the same
        // DTO, bound again at positions 5–7. The id itself is not in the update list.
        String sql = "insert into " + tableName + "(id,group_id,last_task_template_check_no,member_id) values (?,?,?,?)" +
                " on duplicate key update group_id=?,last_task_template_check_no=?,member_id=?";

        jdbcTemplate.update(sql, new PreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps) throws SQLException {
                ps.setString(1, dto.getId());
                ps.setString(2, dto.getGroupId());
                ps.setInt(3, dto.getLastTaskTemplateCheckNo());
                ps.setLong(4, dto.getMemberId());
                ps.setString(5, dto.getGroupId());
                ps.setInt(6, dto.getLastTaskTemplateCheckNo());
                ps.setLong(7, dto.getMemberId());

            }
        });
    }

    @Override
    public void update(UserTaskTemplateGroupCheckPoint userTaskTemplateGroupCheckPoint) {
        MemberUserTaskTemplateGroupCheckPointDTO dto = new MemberUserTaskTemplateGroupCheckPointDTO(userTaskTemplateGroupCheckPoint);

        // If no row has this id, the statement matches nothing and nothing is created, unlike
        // save. Call save first for a new member/group pair.
        String sql = "update " + tableName + " set last_task_template_check_no=? where id=?";
        jdbcTemplate.update(sql, new PreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps) throws SQLException {
                ps.setInt(1, dto.getLastTaskTemplateCheckNo());
                // The id comes from the DTO, so it must match what save stored for the row to be
                // found.
                ps.setString(2, dto.getId());

            }
        });

    }

    @Override
    public void remove(UserIdAndGroupIdIdentity id) {

    }
}
