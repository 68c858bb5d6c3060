/*
 * Persists Task aggregates through JdbcTemplate into member_task or, once the clock reaches
 * changeTime, into member_task2; tableName() picks the table on every read and write. At bean
 * start-up afterPropertiesSet creates member_task2 with member_task's structure, and a
 * member_task2_sync marker table, when either is missing. sync copies one member's ongoing and
 * toTakeReward rows with template_id above 100 into member_task2, at most once per member,
 * recording the member in the marker table first. All writes go through one batched upsert.
 */
package com.mimetia.h5g.tasks.dao.mysql;

import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.h5g.tasks.dao.MemberTaskDao;
import com.mimetia.h5g.tasks.dao.mysql.repo.MemberTaskDTORepository;
import com.mimetia.h5g.tasks.dto.MemberTaskDTO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.stereotype.Component;

@Component
public class MysqlMemberTaskDao
		implements MemberTaskDao, InitializingBean {

	@Autowired
	private MemberTaskDTORepository repo;
	@Autowired
	private JdbcTemplate jdbcTemplate;

	private final String tableName = "member_task";
	private final String tableName2 = "member_task2";
	
	/**
	 * Millisecond threshold compared with System.currentTimeMillis(). Before it, every query uses
	 * member_task and sync does nothing; from it on, member_task2 is used and sync copies.
	 */
	private final long changeTime = 91673798400000L;

	@Override
	public void afterPropertiesSet() throws Exception {
		// Both steps run before the bean is used. Each creates its table only when it is absent,
		// so later start-ups leave existing tables and data untouched.
		initTaskTable2();
		initSyncTable();
	}

	public void initTaskTable2() {
		boolean result = jdbcTemplate.query("SHOW TABLES LIKE '" + tableName2 + "'",
				new ResultSetExtractor<Boolean>() {
					@Override
					public Boolean extractData(ResultSet rs) throws SQLException, DataAccessException {
						if (rs.next()) {
							return true;
						}
						return false;
					}
				});
		if (!result) {
			// CREATE TABLE ... LIKE copies member_task's columns and indexes but no rows; rows
			// arrive later through sync or new saves.
			String createTable = "create table " + tableName2 + " like " + tableName;
			jdbcTemplate.update(createTable);
		}

	}

	public void initSyncTable() {
		boolean result = jdbcTemplate.query("SHOW TABLES LIKE 'member_task2_sync'",
				new ResultSetExtractor<Boolean>() {
					@Override
					public Boolean extractData(ResultSet rs) throws SQLException, DataAccessException {
						if (rs.next()) {
							return true;
						}
						return false;
					}
				});
		if (!result) {
			// One row per synced member; the primary key allows each member to be marked only
			// once.
			String createTable = "create table member_task2_sync(member_id bigint(20) primary key)";
			jdbcTemplate.update(createTable);
		}
	}

	public void sync(final long memberId) {
		boolean result = jdbcTemplate.query("select 1 from member_task2_sync where member_id = ?",
				new ResultSetExtractor<Boolean>() {
					@Override
					public Boolean extractData(ResultSet rs) throws SQLException, DataAccessException {
						if (rs.next()) {
							return true;
						}
						return false;
					}
				}, memberId);
		// Copies only when the member is unmarked and the threshold has passed. Calls made before
		// changeTime leave the member unmarked, so a later call can still copy.
		if (!result && System.currentTimeMillis() >= changeTime) {
			// The marker goes in before the copy, so a second concurrent call for the same member
			// fails on the primary key instead of copying the rows twice.
			String markerSql = "insert into member_task2_sync values (?)";
			jdbcTemplate.update(markerSql, memberId);

			// select * only fits because member_task2 was created LIKE member_task and keeps the
			// same column order.
			String copySql = "insert into member_task2 (select * from member_task where member_id = ? and state in ('ongoing','toTakeReward') and template_id>100)";
			jdbcTemplate.update(copySql, memberId);
		}
	}

	// Switches to the second table once changeTime has been reached.
	private String tableName() {
		if (System.currentTimeMillis() >= changeTime) {
			return tableName2;
		}
		return tableName;
	}

	@Override
	public Task loadOne(String id) {
		try {
			// From changeTime on this reads member_task2, which holds only rows copied by sync or
			// saved after the switch.
			String sql = "select * from " + tableName() + " where id=?";
			
			BeanPropertyRowMapper<MemberTaskDTO> rowMapper = new BeanPropertyRowMapper<MemberTaskDTO>(MemberTaskDTO.class);
			rowMapper.setPrimitivesDefaultedForNullValue(true);
			MemberTaskDTO dto = jdbcTemplate.queryForObject(sql, rowMapper, id);
			if(dto==null){
				return null;
			}
			return dto.toEntity();
		} catch (EmptyResultDataAccessException e) {
			return null;
		}
	}

	@Override
	public void save(final Task task) {
		// A single task goes through the same batched upsert as a one-element batch.
		batchSaveOrUpdate(Collections.singletonList(task));
	}

	@Override
	public List<Task> findByMemberId(Long memberId) {
		List<Task> taskList = new ArrayList<Task>();
		String sql = "select * from " + tableName() + " where member_id=?";
		BeanPropertyRowMapper<MemberTaskDTO> rowMapper = new BeanPropertyRowMapper<MemberTaskDTO>(MemberTaskDTO.class);
		rowMapper.setPrimitivesDefaultedForNullValue(true);
		List<MemberTaskDTO> dtos = jdbcTemplate.query(sql,  rowMapper, memberId);
		for (MemberTaskDTO dto : dtos) {
			taskList.add(dto.toEntity());
		}
		return taskList;
	}

	@Override
	public List<Task> findByMemberIdAndState(Long memberId, String state) {
		List<Task> taskList = new ArrayList<Task>();

		String sql = "select * from " + tableName() + " where member_id=? and state=?";
		BeanPropertyRowMapper<MemberTaskDTO> rowMapper = new BeanPropertyRowMapper<MemberTaskDTO>(MemberTaskDTO.class);
		rowMapper.setPrimitivesDefaultedForNullValue(true);
		List<MemberTaskDTO> dtos = jdbcTemplate.query(sql, rowMapper, memberId, state);
		for (MemberTaskDTO dto : dtos) {
			taskList.add(dto.toEntity());
		}
		return taskList;
	}

	@Override
	public List<Task> findByMemberIdAndNotState(Long memberId, String state) {
		List<Task> taskList = new ArrayList<Task>();
		// state!= also leaves out rows whose state is NULL, because that SQL comparison is never
		// true for NULL.
		String sql = "select * from " + tableName() + " where member_id=? and state!=?";
		BeanPropertyRowMapper<MemberTaskDTO> rowMapper = new BeanPropertyRowMapper<MemberTaskDTO>(MemberTaskDTO.class);
		rowMapper.setPrimitivesDefaultedForNullValue(true);
		List<MemberTaskDTO> dtos = jdbcTemplate.query(sql, rowMapper, memberId, state);
		for (MemberTaskDTO dto : dtos) {
			taskList.add(dto.toEntity());
		}
		return taskList;
	}
	

	@Override
	public List<Task> findByDayStartTimeAndMemberId(long dayStartTime,Long memberId) {
		List<Task> taskList = new ArrayList<Task>();
		StringBuilder buffer=new StringBuilder();
		buffer.append("select t.* from " + tableName() + " t ");
		// Inner join: a task with no member_task_updater row is never returned, even in
		// toTakeReward, and a task with several updater rows appears once per row.
		buffer.append("join member_task_updater upd on (t.id = upd.task_id) ");
		// Matches the member's tasks awaiting reward on any day, plus non-cancelled tasks whose
		// updater started counting at dayStartTime.
		buffer.append("where (t.state = 'toTakeReward' or (upd.start_day_count_time =? and t.state != 'cancelled') ) and t.member_id =?");

		BeanPropertyRowMapper<MemberTaskDTO> rowMapper = new BeanPropertyRowMapper<MemberTaskDTO>(MemberTaskDTO.class);
		rowMapper.setPrimitivesDefaultedForNullValue(true);
		List<MemberTaskDTO> dtos = jdbcTemplate.query(buffer.toString(), rowMapper, dayStartTime,memberId);
		for (MemberTaskDTO dto : dtos) {
			taskList.add(dto.toEntity());
		}
		return taskList;
	}


	private void batchSaveOrUpdate(final List<Task> tasks) {

		// On an existing id only completed_steps and state change; act, exp, pack_id, template_id,
		// the times and total_steps keep their first-inserted values.
		String sql = "insert into " + tableName() + "(id,act,completed_steps,create_time,exp,member_id,pack_id,state,template_id,to_be_state_time,total_steps"
				+ ") values (?,?,?,?,?,?,?,?,?,?,?) on duplicate key update "
				+ "completed_steps=?,state=?";

		jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {
			@Override
			public void setValues(PreparedStatement ps, int i) throws SQLException {

				MemberTaskDTO dto = new MemberTaskDTO(tasks.get(i));
				ps.setString(1, dto.getId());
				ps.setInt(2, dto.getAct());
				ps.setInt(3, dto.getCompletedSteps());
				ps.setLong(4, dto.getCreateTime());
				ps.setInt(5, dto.getExp());
				ps.setLong(6, dto.getMemberId());
				ps.setInt(7, dto.getPackId());
				ps.setString(8, dto.getState());
				ps.setInt(9, dto.getTemplateId());
				ps.setLong(10, dto.getToBeStateTime());
				ps.setInt(11, dto.getTotalSteps());

				// Parameters 12 and 13 repeat the values of 3 and 8 for the update clause.
				ps.setInt(12, dto.getCompletedSteps());
				ps.setString(13, dto.getState());

			}

			@Override
			public int getBatchSize() {
				return tasks.size();
			}
		});
	}

	@Override
	public void save(List<Task> tasks) {
		batchSaveOrUpdate(tasks);

	}

	@Override
	public void remove(String id) {

	}
}
