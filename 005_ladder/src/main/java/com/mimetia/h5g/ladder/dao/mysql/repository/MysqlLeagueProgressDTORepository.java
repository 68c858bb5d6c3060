/*
 * Persists one league progress row per player, keyed by global_id, in a single league_progress
 * table that is created on first use. Both public methods call tableIsExists before touching the
 * table, so the check always runs ahead of any insert or select. saveOrUpdate writes a DTO with a
 * MySQL upsert, and findByGlobalId reads it back through a bean mapper, turning a missing row into
 * null. The exists flag is shared by every caller of the component.
 */
package com.mimetia.h5g.ladder.dao.mysql.repository;

import com.mimetia.h5g.ladder.dto.LeagueProgressDTO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.stereotype.Component;

@Component
public class MysqlLeagueProgressDTORepository {
    protected final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Set to true after the CREATE TABLE runs; it is read outside the lock on the fast path and
     * read again inside it.
     */
    private volatile AtomicBoolean exists = new AtomicBoolean(Boolean.FALSE);

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Double-checked: the first read skips the lock once the flag is set, and the second read
     * inside the lock stops a waiting thread from repeating work that another thread just
     * finished.
     */
    private void tableIsExists(){
        if(exists.get()){
            return;
        }
        synchronized (exists){
            if(exists.get()){
                return;
            }
            // The extractor reports only whether SHOW TABLES returned any row; an empty result
            // means the table is absent.
            boolean result = jdbcTemplate.query("SHOW TABLES LIKE 'league_progress'", new ResultSetExtractor<Boolean>() {
                @Override
                public Boolean extractData(ResultSet rs) throws SQLException, DataAccessException {
                    if(rs.next()){
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                }
            });
            if(!result){
                String createTable ="CREATE TABLE IF NOT EXISTS `league_progress` (" +
                        "  `global_id` bigint(20) NOT NULL,\n" +
                        "  `lv` int(11) DEFAULT NULL,\n" +
                        "  `progress` varchar(500) DEFAULT NULL,\n" +
                        "  `score` int(11) DEFAULT NULL,\n" +
                        "  `season_id` int(11) DEFAULT NULL,\n" +
                        "  `update_time` bigint(20) DEFAULT NULL,\n" +
                        "  `master_star_count` int(11) NOT NULL,\n" +
                        "  `master_star_season_id` int(11) DEFAULT NULL,\n" +
                        "  PRIMARY KEY (`global_id`)\n" +
                        ") ENGINE=InnoDB DEFAULT CHARSET=utf8;";
                // IF NOT EXISTS keeps the statement harmless if the table appeared between the
                // check and this call.
                jdbcTemplate.update(createTable);
                exists.set(Boolean.TRUE);
            }
        }
    }

    public void saveOrUpdate(LeagueProgressDTO leagueProgress){
        tableIsExists();
        StringBuilder buffer = new StringBuilder();
        buffer.append("insert into league_progress(");
        buffer.append("global_id,lv,progress,score,season_id,");
        buffer.append("update_time,master_star_count,master_star_season_id");
        // Placeholders 1-8 fill the insert; 9-15 repeat every column except the key global_id for
        // the duplicate-key branch, so both sets must be bound.
        buffer.append(") values (?,?,?,?,?,?,?,?) on duplicate key update ");
        buffer.append("lv=?,progress=?,score=?,season_id=?,update_time=?,master_star_count=?,master_star_season_id=?");
        jdbcTemplate.update(buffer.toString(), new PreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps) throws SQLException {
                ps.setLong(1,leagueProgress.getGlobalId());
                ps.setInt(2,leagueProgress.getLv());
                ps.setString(3,leagueProgress.getProgress());
                ps.setInt(4,leagueProgress.getScore());
                ps.setInt(5,leagueProgress.getSeasonId());
                ps.setLong(6,leagueProgress.getUpdateTime());
                ps.setInt(7,leagueProgress.getMasterStarCount());
                ps.setInt(8, leagueProgress.getMasterStarSeasonId());

                ps.setInt(9,leagueProgress.getLv());
                ps.setString(10,leagueProgress.getProgress());
                ps.setInt(11,leagueProgress.getScore());
                ps.setInt(12,leagueProgress.getSeasonId());
                ps.setLong(13,leagueProgress.getUpdateTime());
                ps.setInt(14,leagueProgress.getMasterStarCount());
                ps.setInt(15, leagueProgress.getMasterStarSeasonId());
            }
        });
    }

    public LeagueProgressDTO findByGlobalId(long globalId){
        tableIsExists();
        try{
            String sql = "select * from league_progress where global_id=?";
            BeanPropertyRowMapper<LeagueProgressDTO> rowMapper = new BeanPropertyRowMapper<>(LeagueProgressDTO.class);
            // A NULL column becomes the primitive default, for example 0 for an int property,
            // instead of failing the mapping.
            rowMapper.setPrimitivesDefaultedForNullValue(true);
            // global_id is the primary key, so at most one row matches; zero rows make
            // queryForObject throw EmptyResultDataAccessException.
            return jdbcTemplate.queryForObject(sql, rowMapper, globalId);
        }catch (EmptyResultDataAccessException e){

        }
        // Reached only when no row exists for the id.
        return null;
    }
}
