/*
 * Stores one player count per season in the league_ranking_list_count table, creating the table
 * before the first read or write. saveOrUpdate upserts the count for a season, and findBySeasonId
 * returns it, or null when the season has no row. The table check uses the same flag-and-lock
 * pattern as the league progress repository.
 */
package com.mimetia.h5g.ladder.dao.mysql.repository;

import com.mimetia.h5g.ladder.dto.LeagueRankingListCountDTO;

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
public class MysqlLeagueRankingListCountDTORepository {
    protected final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Shared by every caller; becomes true once this instance has issued the CREATE TABLE.
     */
    private volatile AtomicBoolean exists = new AtomicBoolean(Boolean.FALSE);

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private void tableIsExists(){
        if(exists.get()){
            return;
        }
        // Locking on the flag object keeps concurrent first callers from running the check and
        // create at the same time; the inner read lets a waiting thread return once another has
        // set the flag.
        synchronized (exists){
            if(exists.get()){
                return;
            }
            boolean result = jdbcTemplate.query("SHOW TABLES LIKE 'league_ranking_list_count'", new ResultSetExtractor<Boolean>() {
                @Override
                public Boolean extractData(ResultSet rs) throws SQLException, DataAccessException {
                    if(rs.next()){
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                }
            });
            if(!result){
                String createTable = "CREATE TABLE IF NOT EXISTS `league_ranking_list_count` (" +
                        "  `season_id` int(11) NOT NULL,\n" +
                        "  `player_count` bigint(20) DEFAULT NULL,\n" +
                        "  PRIMARY KEY (`season_id`)\n" +
                        ") ENGINE=InnoDB DEFAULT CHARSET=utf8;";
                jdbcTemplate.update(createTable);
                exists.set(Boolean.TRUE);
            }
        }

    }

    public void saveOrUpdate(LeagueRankingListCountDTO dto){
        tableIsExists();
        // season_id is the primary key, so a second save for the same season replaces player_count
        // rather than adding a row.
        String sql = "insert into league_ranking_list_count(season_id,player_count) values (?,?) on duplicate key update player_count=?";
        jdbcTemplate.update(sql, new PreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps) throws SQLException {
                ps.setInt(1,dto.getSeasonId());
                ps.setLong(2,dto.getPlayerCount());
                // The third placeholder is the duplicate-key branch value and must match the
                // inserted count.
                ps.setLong(3,dto.getPlayerCount());
            }
        });
    }

    public LeagueRankingListCountDTO findBySeasonId(int seasonId){
        tableIsExists();
        try{
            String sql = "select * from league_ranking_list_count where season_id=?";
            BeanPropertyRowMapper<LeagueRankingListCountDTO> rowMapper = new BeanPropertyRowMapper<>(LeagueRankingListCountDTO.class);
            // A NULL player_count maps to 0 on a primitive property instead of failing.
            rowMapper.setPrimitivesDefaultedForNullValue(true);
            return jdbcTemplate.queryForObject(sql, rowMapper, seasonId);
        }catch (EmptyResultDataAccessException e){

        }
        return null;
    }
}
