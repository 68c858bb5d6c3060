/*
 * Stores one MemberDayAct row per member in member_day_act through JdbcTemplate, and every query
 * uses member_id as the key. Entities are converted to MemberDayActDTO before writing, and read
 * DTOs are converted back with toEntity. save writes every column in a single upsert. update
 * rewrites only day_act, level_states and max_reward_day_act, leaving level_day_acts and
 * level_pack_rewards as they were.
 */
package com.mimetia.h5g.tasks.dao.mysql;

import com.mimetia.h5g.tasks.aggr.MemberDayAct;
import com.mimetia.h5g.tasks.dao.MemberDayActDao;
import com.mimetia.h5g.tasks.dao.mysql.repo.MemberDayActDTORepository;
import com.mimetia.h5g.tasks.dto.MemberDayActDTO;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.stereotype.Component;

@Component
public class MysqlMemberDayActDao implements MemberDayActDao {

	@Autowired
	private MemberDayActDTORepository repo;
	@Autowired
	private JdbcTemplate jdbcTemplate;

	private final String tableName = "member_day_act";

	@Override
	public MemberDayAct loadOne(Long id) {

		try {
			String sql = "select * from " + tableName + " where member_id=?";
			BeanPropertyRowMapper<MemberDayActDTO> rowMapper=new BeanPropertyRowMapper<MemberDayActDTO>(MemberDayActDTO.class);
			// NULL columns bound to primitive DTO properties receive the type's default, such as
			// 0, instead of causing a mapping error.
			rowMapper.setPrimitivesDefaultedForNullValue(true);
			MemberDayActDTO dto = jdbcTemplate.queryForObject(sql, rowMapper,id);
			if(dto==null){
				return null;
			}
			return dto.toEntity();
		} catch (EmptyResultDataAccessException e) {
			// queryForObject throws when no row matches, so a member without a row is reported as
			// null.
			return null;
		}

	}

	@Override
	public void save(final MemberDayAct entity) {
		final MemberDayActDTO dto = new MemberDayActDTO(entity);
		// When the insert hits an existing key, the update clause overwrites every column except
		// member_id, so repeated saves for one member never fail on a duplicate.
		String sql = "insert into " + tableName
				+ "(member_id,day_act,level_day_acts,level_pack_rewards,level_states,max_reward_day_act) "
				+ "values (?,?,?,?,?,?) on duplicate key update "
				+ "day_act=?,level_day_acts=?,level_pack_rewards=?,level_states=?,max_reward_day_act=?";

		jdbcTemplate.update(sql, new PreparedStatementSetter() {
			@Override
			public void setValues(PreparedStatement ps)throws SQLException {
				ps.setLong(1, dto.getMemberId());
				ps.setInt(2, dto.getDayAct());
				ps.setString(3, dto.getLevelDayActs());
				ps.setString(4, dto.getLevelPackRewards());
				ps.setString(5, dto.getLevelStates());
				ps.setInt(6, dto.getMaxRewardDayAct());
				// Parameters 7 to 11 repeat the values of 2 to 6 for the update clause, and their
				// order must match the SQL text.
				ps.setInt(7, dto.getDayAct());
				ps.setString(8, dto.getLevelDayActs());
				ps.setString(9, dto.getLevelPackRewards());
				ps.setString(10, dto.getLevelStates());
				ps.setInt(11, dto.getMaxRewardDayAct());
			}
		});
	}

	@Override
	public void update(final MemberDayAct memberDayAct) {
		final MemberDayActDTO dto = new MemberDayActDTO(memberDayAct);
		// Plain update: if the member has no row yet, nothing is written, because this statement
		// never inserts.
		String sql = "update " + tableName
				+ " set day_act=?,level_states=?,max_reward_day_act=? where member_id=?";

		jdbcTemplate.update(sql, new PreparedStatementSetter() {
			@Override
			public void setValues(PreparedStatement ps)throws SQLException {
				ps.setInt(1, dto.getDayAct());
				ps.setString(2, dto.getLevelStates());
				ps.setInt(3, dto.getMaxRewardDayAct());
				ps.setLong(4, dto.getMemberId());
			}
		});
	
	}

	@Override
	public void remove(Long id) {
		String sql = "delete from " + tableName + " where member_id = ?";

		jdbcTemplate.update(sql, id);

	}
	  
}
