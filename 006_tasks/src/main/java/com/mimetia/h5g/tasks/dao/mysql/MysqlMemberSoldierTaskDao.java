/*
 * Maps MemberSoldierTask entities to rows of member_soldier_task through JdbcTemplate, keyed by a
 * String id and queried mostly by member id and task id. Writes copy the entity into a
 * MemberSoldierTaskDTO and upsert it. Reads map columns onto DTO properties by name and convert
 * the results with toEntity. findSoldierTaskByMemberId builds on findAllByMemberId, which returns
 * the raw DTOs. Single-row lookups return null when nothing matches.
 */
package com.mimetia.h5g.tasks.dao.mysql;

import com.mimetia.h5g.tasks.aggr.MemberSoldierTask;
import com.mimetia.h5g.tasks.dao.MemberSoldierTaskDao;
import com.mimetia.h5g.tasks.dao.mysql.repo.MemberSoldierTaskDTORepository;
import com.mimetia.h5g.tasks.dto.MemberSoldierTaskDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.stereotype.Component;

@Component
public class MysqlMemberSoldierTaskDao implements MemberSoldierTaskDao {

	@Autowired
	private MemberSoldierTaskDTORepository repository;
	@Autowired
	private JdbcTemplate jdbcTemplate;

	private final String tableName = "member_soldier_task";

	@Override
	public void save(MemberSoldierTask entity) {
		// The DTO is filled field by field, so a new entity field reaches the table only if it is
		// also added here, to the column list, and to both parameter blocks below.
		final MemberSoldierTaskDTO dto = new MemberSoldierTaskDTO(entity.getId(),entity.getMemberId(),entity.getType(),
										entity.getTaskId(),entity.getStatus(),entity.getTaskCount(),
										entity.getTime(),entity.getColdEndTime(),entity.getCreateTime(),
										entity.getModifyTime(),entity.getStartTime(),entity.getReceived(),
										entity.getLoginTime(),entity.getLeftAdCount());
		jdbcTemplate.update(new PreparedStatementCreator() {
			@Override
			public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
				// The order of this column list fixes placeholder positions 1 to 14 set below.
				StringBuilder buffer=new StringBuilder("insert into " + tableName + "(");
				
				buffer.append("id,");
				buffer.append("cold_end_time,");
				buffer.append("create_time,");
				buffer.append("member_id,");
				buffer.append("modify_time,");
				buffer.append("received,");
				buffer.append("start_time,");
				buffer.append("status,");
				buffer.append("task_count,");
				buffer.append("task_id,");
				buffer.append("time,");
				buffer.append("type,");
				buffer.append("login_time,");
				buffer.append("left_ad_count) ");
				buffer.append("values(?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
				// On an existing id, placeholders 15 to 27 overwrite every other column with the
				// same values bound to 2 to 14, so the stored row always ends up equal to the
				// entity.
				buffer.append("on duplicate key update ");
				buffer.append("cold_end_time=?,create_time=?,member_id=?,modify_time=?,received=?,");
				buffer.append("start_time=?,status=?,task_count=?,task_id=?,time=?,");
				buffer.append("type=?,login_time=?,left_ad_count=?");
				
				PreparedStatement ps = connection.prepareStatement(buffer.toString(),Statement.RETURN_GENERATED_KEYS);
				
				ps.setString(1, dto.getId());
				ps.setLong(2, dto.getColdEndTime());
				ps.setLong(3, dto.getCreateTime());
				ps.setLong(4, dto.getMemberId());
				ps.setLong(5, dto.getModifyTime());
				ps.setInt(6, dto.getReceived());
				ps.setLong(7, dto.getStartTime());
				ps.setInt(8, dto.getStatus());
				ps.setInt(9, dto.getTaskCount());
				ps.setInt(10, dto.getTaskId());
				ps.setLong(11, dto.getTime());
				ps.setInt(12, dto.getType());
				ps.setLong(13, dto.getLoginTime());
				ps.setInt(14, dto.getLeftAdCount());
				
				// This second block must follow the column order of the update clause, not the
				// insert list.
				ps.setLong(15, dto.getColdEndTime());
				ps.setLong(16, dto.getCreateTime());
				ps.setLong(17, dto.getMemberId());
				ps.setLong(18, dto.getModifyTime());
				ps.setInt(19, dto.getReceived());
				ps.setLong(20, dto.getStartTime());
				ps.setInt(21, dto.getStatus());
				ps.setInt(22, dto.getTaskCount());
				ps.setInt(23, dto.getTaskId());
				ps.setLong(24, dto.getTime());
				ps.setInt(25, dto.getType());
				ps.setLong(26, dto.getLoginTime());
				ps.setInt(27, dto.getLeftAdCount());
				return ps;
			}
		});
	}

	@Override
	public MemberSoldierTask findByMemberIdAndTaskId(Long memberId, int taskId) {

		try {
			String sql = "select * from " + tableName + " where member_id=? and task_id=?";
			BeanPropertyRowMapper<MemberSoldierTaskDTO> rowMapper = new BeanPropertyRowMapper<MemberSoldierTaskDTO>(MemberSoldierTaskDTO.class);
			// NULL columns give primitive DTO properties their default values instead of raising a
			// mapping error.
			rowMapper.setPrimitivesDefaultedForNullValue(true);
			MemberSoldierTaskDTO dto = jdbcTemplate.queryForObject(sql, rowMapper,memberId,taskId);
			if(dto==null){
				return null;
			}
			return dto.toEntity();
		} catch (EmptyResultDataAccessException e) {
			// Zero rows are reported as null. More than one row for the same member and task still
			// throws, because only the empty-result exception is caught.
			return null;
		}

	}
	
	@Override
	public boolean existTask(Long memberId, int taskId) {
		// Counts matching rows instead of loading them; a count query returns one row even when
		// nothing matches, giving 0.
		String sql = "select count(id) from " + tableName + " where member_id=? and task_id=?";

		long count = 0;

		try {
			count = jdbcTemplate.queryForObject(sql, Long.class, new Object[]{ memberId,taskId});
		} catch (EmptyResultDataAccessException e) {
		}
		// Any positive count, for example 1 or 3, gives true; only 0 gives false.
		return count > 0;
	}

	@Override
	public List<MemberSoldierTaskDTO> findAllByMemberId(Long memberId) {
		String sql = "select * from " + tableName + " where member_id=?";
		BeanPropertyRowMapper<MemberSoldierTaskDTO> rowMapper = new BeanPropertyRowMapper<MemberSoldierTaskDTO>(MemberSoldierTaskDTO.class);
		rowMapper.setPrimitivesDefaultedForNullValue(true);
		// No ORDER BY is used, so rows come back in no specified order; an unknown member gives an
		// empty list.
		return jdbcTemplate.query(sql,rowMapper, memberId);
	}

	@Override
	public List<MemberSoldierTask> findSoldierTaskByMemberId(Long memberId) {
		// Always returns a new mutable list, never null, which is empty when the member has no
		// tasks.
		List<MemberSoldierTask> list=new ArrayList<MemberSoldierTask>();
		List<MemberSoldierTaskDTO>  dtoList=findAllByMemberId(memberId);
		if(dtoList==null||dtoList.isEmpty()){
			return list;
		}
		for(MemberSoldierTaskDTO dto:dtoList){
			list.add(dto.toEntity());
		}
		return list;
	}

	@Override
	public MemberSoldierTask loadOne(String id) {
		try {
			// Looks up by primary id, with the same null-on-missing handling as
			// findByMemberIdAndTaskId.
			String sql = "select * from " + tableName + " where id=?";
			BeanPropertyRowMapper<MemberSoldierTaskDTO> rowMapper = new BeanPropertyRowMapper<MemberSoldierTaskDTO>(MemberSoldierTaskDTO.class);
			rowMapper.setPrimitivesDefaultedForNullValue(true);
			MemberSoldierTaskDTO dto = jdbcTemplate.queryForObject(sql, rowMapper,id);
			if(dto==null){
				return null;
			}
			return dto.toEntity();
		} catch (EmptyResultDataAccessException e) {
			return null;
		}
		
	}

	@Override
	public void remove(String id) {
		
	}
}
