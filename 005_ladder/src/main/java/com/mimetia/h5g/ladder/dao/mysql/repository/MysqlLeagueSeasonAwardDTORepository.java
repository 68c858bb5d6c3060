/*
 * Stores per-season award records, one row per player keyed by global_id, in a table named
 * league_season_award_<season>. Unlike the ranking list repository, tableIsExists here creates the
 * table when SHOW TABLES finds nothing and then caches the season, so saveOrUpdate and
 * findByGlobalId proceed past their check. saveOrUpdate upserts a DTO into its own season's table,
 * and findByGlobalId maps the single row back through the inner result-set class or returns null.
 */
package com.mimetia.h5g.ladder.dao.mysql.repository;

import com.mimetia.h5g.ladder.dto.LeagueSeasonAwardDTO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class MysqlLeagueSeasonAwardDTORepository {
    protected final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Season ids whose table is known to exist or was just created; shared by all callers and
     * never cleared.
     */
    private Set<Integer> SEASON_ID_CACHE = ConcurrentHashMap.newKeySet();

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Double-checked under the set's lock so only one thread checks and creates a given season's
     * table; after the block the season is always cached, so the method returns true whenever it
     * returns normally.
     */
    private boolean tableIsExists(int seasonId){
        if(SEASON_ID_CACHE.contains(seasonId)){
            return Boolean.TRUE;
        }
        synchronized (SEASON_ID_CACHE){
            if(SEASON_ID_CACHE.contains(seasonId)){
                return Boolean.TRUE;
            }
            boolean result = jdbcTemplate.query("SHOW TABLES LIKE 'league_season_award_"+seasonId+"'", new ResultSetExtractor<Boolean>() {
                @Override
                public Boolean extractData(ResultSet rs) throws SQLException, DataAccessException {
                    if(rs.next()){
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                }
            });
            if(!result){
                String createTable ="CREATE TABLE IF NOT EXISTS `league_season_award_"+seasonId+"` (" +
                        "  `global_id` bigint(20) NOT NULL,\n" +
                        "  `season_id` int(11) DEFAULT NULL,\n" +
                        "  `lv` int(11) DEFAULT NULL,\n" +
                        "  `score` int(11) DEFAULT NULL,\n" +
                        "  `progress` varchar(500) DEFAULT NULL,\n" +
                        "  `king_progress` int(11) DEFAULT NULL,\n" +
                        "  `update_time` bigint(20) DEFAULT NULL,\n" +
                        "  PRIMARY KEY (`global_id`)\n" +
                        ") ENGINE=InnoDB DEFAULT CHARSET=utf8;";
                // IF NOT EXISTS keeps this harmless if the table was made elsewhere after the
                // check.
                jdbcTemplate.update(createTable);
            }
            // Runs on both branches, so a table found by SHOW TABLES and one just created are
            // cached alike.
            SEASON_ID_CACHE.add(seasonId);
        }
        return SEASON_ID_CACHE.contains(seasonId);
    }

    public void saveOrUpdate(LeagueSeasonAwardDTO leagueSeasonAward){
        // The target table follows the DTO's own season id, for example season 5 writes
        // league_season_award_5.
        if(tableIsExists(leagueSeasonAward.getSeasonId())){
            String sql = "insert into league_season_award_"+leagueSeasonAward.getSeasonId()+
                    "(global_id,season_id,lv,score,progress,king_progress,update_time) values (?,?,?,?,?,?,?) " +
                    "on duplicate key update season_id=?,lv=?,score=?,progress=?,king_progress=?,update_time=?";
            jdbcTemplate.update(sql, new PreparedStatementSetter() {
                @Override
                public void setValues(PreparedStatement ps) throws SQLException {
                    ps.setLong(1,leagueSeasonAward.getGlobalId());
                    ps.setInt(2,leagueSeasonAward.getSeasonId());
                    ps.setInt(3,leagueSeasonAward.getLv());
                    ps.setInt(4,leagueSeasonAward.getScore());
                    ps.setString(5,leagueSeasonAward.getProgress());
                    ps.setInt(6,leagueSeasonAward.getKingProgress());
                    ps.setLong(7,leagueSeasonAward.getUpdateTime());

                    // Placeholders 8-13 repeat 2-7 for the duplicate-key branch; global_id is not
                    // rewritten.
                    ps.setInt(8,leagueSeasonAward.getSeasonId());
                    ps.setInt(9,leagueSeasonAward.getLv());
                    ps.setInt(10,leagueSeasonAward.getScore());
                    ps.setString(11,leagueSeasonAward.getProgress());
                    ps.setInt(12,leagueSeasonAward.getKingProgress());
                    ps.setLong(13,leagueSeasonAward.getUpdateTime());
                }
            });
        }
    }

    public LeagueSeasonAwardDTO findByGlobalId(long globalId,int seasonId){
        if(tableIsExists(seasonId)){
            String sql = "select * from league_season_award_"+seasonId+" where global_id=?";
            // The cast selects the extractor overload, giving the first row or null rather than a
            // list.
            return jdbcTemplate.query(sql,(ResultSetExtractor<LeagueSeasonAwardDTO>) new LeagueSeasonAwardDTOResultSet(),globalId);
        }
        return null;
    }

    /**
     * Non-static so it can log through the repository's logger; it serves both list mapping and
     * single-row extraction.
     */
    public class LeagueSeasonAwardDTOResultSet implements RowMapper<LeagueSeasonAwardDTO>, ResultSetExtractor<LeagueSeasonAwardDTO> {
        private LeagueSeasonAwardDTO buildLeagueSeasonAwardDTO(ResultSet rs){
            try{
                LeagueSeasonAwardDTO data = new LeagueSeasonAwardDTO();
                data.setGlobalId(rs.getLong("global_id"));
                data.setSeasonId(rs.getInt("season_id"));
                data.setLv(rs.getInt("lv"));
                data.setScore(rs.getInt("score"));
                data.setProgress(rs.getString("progress"));
                data.setKingProgress(rs.getInt("king_progress"));
                data.setUpdateTime(rs.getLong("update_time"));
                return data;
            }catch (Exception e){
                logger.error(e.getMessage(),e);
                throw new DataRetrievalFailureException(e.getMessage(), e);
            }
        }

        @Override
        public LeagueSeasonAwardDTO mapRow(ResultSet rs, int i) throws SQLException {
            return buildLeagueSeasonAwardDTO(rs);
        }

        @Override
        public LeagueSeasonAwardDTO extractData(ResultSet rs) throws SQLException, DataAccessException {
            // Only the first row is read; with global_id as primary key there is at most one.
            if(rs.next()){
                return buildLeagueSeasonAwardDTO(rs);
            }
            return null;
        }
    }
}
