/*
 * Reads and writes a member's weekly activity record in member_week_act, with one row per
 * member_id. loadOne maps a row onto a MemberWeekActDTO by column name and returns its entity
 * form, or null when absent. save is a full MySQL upsert of all five data columns. update rewrites
 * only week_act, level_states and max_reward_week_act, leaving level_pack_rewards and
 * level_week_acts as stored. remove deletes the member's row.
 */
package com.mimetia.h5g.tasks.dao.mysql;

import com.mimetia.h5g.tasks.aggr.MemberWeekAct;
import com.mimetia.h5g.tasks.dao.MemberWeekActDao;
import com.mimetia.h5g.tasks.dao.mysql.repo.MemberWeekActDTORepository;
import com.mimetia.h5g.tasks.dto.MemberWeekActDTO;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.stereotype.Component;

@Component
public class MysqlMemberWeekActDao implements MemberWeekActDao {

    @Autowired
    private MemberWeekActDTORepository repo;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private final String tableName = "member_week_act";
    @Override
    public MemberWeekAct loadOne(Long id) {
        try {
            String sql = "select * from " + tableName + " where member_id=?";
            BeanPropertyRowMapper<MemberWeekActDTO> rowMapper = new BeanPropertyRowMapper<>(MemberWeekActDTO.class);
            // Null int columns such as week_act are read as 0 rather than making the mapper throw.
            rowMapper.setPrimitivesDefaultedForNullValue(true);
            // With no row for this member_id, Spring throws EmptyResultDataAccessException, and
            // the catch returns null. Several matching rows raise an exception this method does
            // not catch.
            MemberWeekActDTO dto = jdbcTemplate.queryForObject(sql, rowMapper, id);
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
    public void save(MemberWeekAct entity) {

        // Converting once here means the insert and duplicate-key halves bind identical values.
        MemberWeekActDTO dto = new MemberWeekActDTO(entity);

        // The statement takes eleven parameters: six insert values, then the five non-key columns
        // again for the duplicate branch. member_id is not updated, so the row keeps its key.
        String sql = "insert into " + tableName + "(member_id,level_pack_rewards," +
                "level_states,level_week_acts,max_reward_week_act,week_act)" +
                " values (?,?,?,?,?,?) on duplicate key update level_pack_rewards=?,level_states=?,level_week_acts=?,max_reward_week_act=?,week_act=?";

        jdbcTemplate.update(sql, new PreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps) throws SQLException {
                // The indexes must track the column order in the SQL. Positions 7–11 mirror 2–6
                // exactly.
                ps.setLong(1, dto.getMemberId());
                ps.setString(2, dto.getLevelPackRewards());
                ps.setString(3, dto.getLevelStates());
                ps.setString(4, dto.getLevelWeekActs());
                ps.setInt(5, dto.getMaxRewardWeekAct());
                ps.setInt(6, dto.getWeekAct());
                ps.setString(7, dto.getLevelPackRewards());
                ps.setString(8, dto.getLevelStates());
                ps.setString(9, dto.getLevelWeekActs());
                ps.setInt(10, dto.getMaxRewardWeekAct());
                ps.setInt(11, dto.getWeekAct());
            }
        });
    }

    @Override
    public void update(MemberWeekAct memberWeekAct) {
        MemberWeekActDTO dto = new MemberWeekActDTO(memberWeekAct);

        // Only these three columns change. A member with no row matches nothing and gets no row
        // inserted, so a new member needs save first.
        String  sql = "update " + tableName + " set week_act=?,level_states=?,max_reward_week_act=? where member_id=?";
        jdbcTemplate.update(sql, new PreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps) throws SQLException {
                ps.setInt(1, dto.getWeekAct());
                ps.setString(2, dto.getLevelStates());
                ps.setInt(3, dto.getMaxRewardWeekAct());
                // member_id is the last parameter because it fills the where clause after the
                // three set values.
                ps.setLong(4, dto.getMemberId());
            }
        });

    }

    @Override
    public void remove(Long id) {
        String sql = "delete from " + tableName + " where member_id = ?";
        // Removing a member that has no row deletes nothing and raises no error.
        jdbcTemplate.update(sql, id);
    }
}
