/*
 * Reads and writes rows of the league_season_last_record table through Spring's JdbcTemplate, one
 * row per global id. Before each read or write, tableIsExists checks whether the table exists and
 * creates it if it does not. saveOrUpdate writes a LeagueSeasonLastRecordDTO with a MySQL upsert.
 * findByGlobalId reads a row back through the inner mapper class, which turns a result row into a
 * DTO.
 */
package com.mimetia.h5g.ladder.dao.mysql.repository;

import com.mimetia.h5g.ladder.dto.LeagueSeasonLastRecordDTO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class MysqlLeagueSeasonLastRecordDTORepository {
	protected final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Guard flag for tableIsExists. It is read once without a lock, then read again inside a block
	 * synchronized on the same object, so only one thread at a time runs the check and the create.
	 */
	private volatile AtomicBoolean exists = new AtomicBoolean(Boolean.FALSE);

	@Autowired
	private JdbcTemplate jdbcTemplate;

	private void tableIsExists() {
		if (exists.get()) {
			return;
		}
		synchronized (exists) {
			if (exists.get()) {
				return;
			}
			// SHOW TABLES LIKE returns a row only when the table is present, so the extractor maps
			// "has a first row" to true.
			boolean result = jdbcTemplate.query("SHOW TABLES LIKE 'league_season_last_record'", new ResultSetExtractor<Boolean>() {
				@Override
				public Boolean extractData(ResultSet rs) throws SQLException,
						DataAccessException {
					if (rs.next()) {
						return Boolean.TRUE;
					}
					return Boolean.FALSE;
				}
			});
			if (!result) {
				// IF NOT EXISTS keeps the statement from failing if another process creates the
				// table between the check and this create.
				String createTable = "CREATE TABLE IF NOT EXISTS `league_season_last_record` ("
						+ "  `global_id` bigint(20) NOT NULL,\n"
						+ "  `last_season_id` int(11) DEFAULT NULL,\n"
						+ "  `last_score` int(11) DEFAULT NULL,\n"
						+ "  `update_time` bigint(20) DEFAULT NULL,\n"
						+ "  PRIMARY KEY (`global_id`)\n"
						+ ") ENGINE=InnoDB DEFAULT CHARSET=utf8;";
				jdbcTemplate.update(createTable);
				exists.set(Boolean.TRUE);
			}
		}
	}

	public void saveOrUpdate(final LeagueSeasonLastRecordDTO leagueSeasonLastRecord) {
		tableIsExists();
		// global_id is the primary key, so a second save for the same id updates that row instead
		// of adding one. Placeholders 5 to 7 repeat the values of 2 to 4. For example, saving id
		// 42 with season 3 and then with season 4 leaves one row holding season 4.
		String sql = "insert into league_season_last_record(global_id,last_season_id,last_score,update_time) values (?,?,?,?) on duplicate key update last_season_id=?,last_score=?,update_time=?";
		jdbcTemplate.update(sql, new PreparedStatementSetter() {
			@Override
			public void setValues(PreparedStatement ps) throws SQLException {
				ps.setLong(1, leagueSeasonLastRecord.getGlobalId());
				ps.setInt(2, leagueSeasonLastRecord.getLastSeasonId());
				ps.setInt(3, leagueSeasonLastRecord.getLastScore());
				ps.setLong(4, leagueSeasonLastRecord.getUpdateTime());

				ps.setInt(5, leagueSeasonLastRecord.getLastSeasonId());
				ps.setInt(6, leagueSeasonLastRecord.getLastScore());
				ps.setLong(7, leagueSeasonLastRecord.getUpdateTime());
			}
		});
	}

	public LeagueSeasonLastRecordDTO findByGlobalId(long globalId) {
		tableIsExists();
		// The cast picks the ResultSetExtractor overload, because the mapper implements both
		// interfaces. The query therefore returns a single DTO, or null when no row matches.
		return jdbcTemplate.query("select * from league_season_last_record where global_id=?", (ResultSetExtractor<LeagueSeasonLastRecordDTO>) new LeagueSeasonLastRecordDTOResultSet(),globalId);
	}

    /**
     * Can be used as a per-row RowMapper or as a single-result ResultSetExtractor; both paths
     * build the DTO the same way.
     */
    public class LeagueSeasonLastRecordDTOResultSet implements RowMapper<LeagueSeasonLastRecordDTO>,ResultSetExtractor<LeagueSeasonLastRecordDTO> {

		/**
		 * JDBC getInt and getLong return 0 for SQL NULL, so a NULL column reads as 0. Any
		 * exception is logged and rethrown as an unchecked exception.
		 */
		private LeagueSeasonLastRecordDTO buildLeagueSeasonLastRecordDTO(ResultSet rs) {
			try {
				LeagueSeasonLastRecordDTO data = new LeagueSeasonLastRecordDTO();
				data.setGlobalId(rs.getLong("global_id"));
				data.setLastSeasonId(rs.getInt("last_season_id"));
				data.setLastScore(rs.getInt("last_score"));
				data.setUpdateTime(rs.getLong("update_time"));
				return data;
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new IllegalStateException(e.getMessage(), e);
			}
		}

		@Override
		public LeagueSeasonLastRecordDTO mapRow(ResultSet rs,
				int rowNumber) throws SQLException {
			return buildLeagueSeasonLastRecordDTO(rs);
		}

		@Override
		public LeagueSeasonLastRecordDTO extractData(ResultSet rs)
				throws SQLException, DataAccessException {
			// Only the first row is read. Since global_id is the primary key, the query returns at
			// most one row.
			if (rs.next()) {
				return buildLeagueSeasonLastRecordDTO(rs);
			}
			return null;
		}
	}
}
