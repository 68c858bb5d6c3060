/*
 * Builds and serves per-season leaderboard snapshots. updateLeagueRankingList first makes sure the
 * league_ranking_list_<season> table exists, then reads the top players from that season's league
 * table, numbers them 1..n by score and upserts them keyed by ranking. The read methods page
 * through, filter or look up rows in the snapshot, and updateKingLv moves the best players of one
 * level to another. SEASON_ID_CACHE remembers seasons whose snapshot table has been seen, so later
 * calls skip SHOW TABLES; a season without a table yields empty or null results instead of an
 * error.
 */
package com.mimetia.h5g.ladder.dao.mysql.repository;

import com.mimetia.h5g.ladder.dto.LeagueRankingListDTO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class MysqlLeagueRankingListDTORepository {
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Holds season ids whose ranking table was found; entries are added only after SHOW TABLES
     * confirms the table and are never removed.
     */
    private Set<Integer> SEASON_ID_CACHE = ConcurrentHashMap.newKeySet();

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Checks only, never creates. Returns true from the cache, or after a confirmed SHOW TABLES;
     * the lock keeps two threads from querying the same season at once.
     */
    private boolean tableIsExists(int seasonId){
        if(SEASON_ID_CACHE.contains(seasonId)){
            return Boolean.TRUE;
        }
        synchronized (SEASON_ID_CACHE){
            if(SEASON_ID_CACHE.contains(seasonId)){
                return Boolean.TRUE;
            }
            boolean result = jdbcTemplate.query("SHOW TABLES LIKE 'league_ranking_list_"+seasonId+"'", new ResultSetExtractor<Boolean>() {
                @Override
                public Boolean extractData(ResultSet rs) throws SQLException, DataAccessException {
                    if(rs.next()){
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                }
            });
            if(result){
                SEASON_ID_CACHE.add(seasonId);
            }
        }
        return SEASON_ID_CACHE.contains(seasonId);
    }

    /**
     * Does not add to the cache itself; the next tableIsExists call finds the new table through
     * SHOW TABLES and caches it.
     */
    private void createTable(int seasonId){
        if(tableIsExists(seasonId)){
            return;
        }
        String createTable ="CREATE TABLE IF NOT EXISTS `league_ranking_list_"+seasonId+"` (" +
                "  `ranking` int(11) NOT NULL,\n" +
                "  `global_id` bigint(20) DEFAULT NULL,\n" +
                "  `lv` int(11) DEFAULT NULL,\n" +
                "  `score` int(11) DEFAULT NULL,\n" +
                "  `kill_number` int(11) DEFAULT NULL,\n" +
                "  PRIMARY KEY (`ranking`),\n" +
                "  KEY `i_score` (`score`),\n" +
                "  KEY `i_global_id` (`global_id`)\n" +
                ") ENGINE=InnoDB DEFAULT CHARSET=utf8;";
        jdbcTemplate.update(createTable);
    }

    /**
     * Season 1 reads the plain league table; any other season, for example 3, reads league_3.
     */
    private String getLeagueTableName(int seasonId){
        if(seasonId==1){
            return "league";
        }
        return "league_"+seasonId;
    }

    private void calculateLeagueRankingList(int seasonId,int limit){
        // When called through updateLeagueRankingList the table was just created, so this check
        // passes.
        if(!tableIsExists(seasonId)){
            return;
        }
        String leagueTableName = getLeagueTableName(seasonId);

        StringBuilder buffer = new StringBuilder();
        buffer.append("select "+leagueTableName+".global_id, "+leagueTableName+".lv, "+leagueTableName+".score, "+leagueTableName+".kill_number, top.rowNo as ranking from "+leagueTableName+" ");
        // The joined one-row subquery resets @rowNum to 0. At most limit rows are picked by score
        // descending, with ties going to the lower global_id first. Rankings are then assigned
        // from the outer order, so the top row gets ranking 1.
        buffer.append("join (select global_id,(@rowNum:=@rowNum+1) as rowNo from "+leagueTableName+" as top_league,(select (@rowNum:=0)) tmp where season_id=? order by score desc,global_id limit ?) ");
        buffer.append("as top on top.global_id="+leagueTableName+".global_id ");
        buffer.append("order by "+leagueTableName+".score desc,"+leagueTableName+".global_id");
        String sql = buffer.toString();
        logger.info("league ranking list sql:{}",sql);
        // The cast picks the RowMapper overload, so every row is mapped; the class also implements
        // ResultSetExtractor.
        List<LeagueRankingListDTO> list = jdbcTemplate.query(sql, (RowMapper<LeagueRankingListDTO>) new LeagueRankingListDTOResultSet(),seasonId,limit);
        if(list==null || list.isEmpty()){
            return;
        }
        // Renumbers rankings from list order, which follows score descending then global_id,
        // overwriting the SQL row numbers: the third row gets ranking 3.
        for(int i=0;i<list.size();i++){
            list.get(i).setRanking(i+1);
        }
        // ranking is the primary key, so each rerun overwrites slot n with whoever now holds place
        // n.
        sql = "insert into league_ranking_list_"+seasonId+"(ranking,global_id,lv,score,kill_number) values (?,?,?,?,?) on duplicate key update global_id=?,lv=?,score=?,kill_number=?";
        jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                LeagueRankingListDTO dto = list.get(i);
                ps.setInt(1,dto.getRanking());
                ps.setLong(2,dto.getGlobalId());
                ps.setInt(3,dto.getLv());
                ps.setInt(4,dto.getScore());
                ps.setInt(5,dto.getKillNumber());
                ps.setLong(6,dto.getGlobalId());
                ps.setInt(7,dto.getLv());
                ps.setInt(8,dto.getScore());
                ps.setInt(9,dto.getKillNumber());
            }

            @Override
            public int getBatchSize() {
                // All rows go in one batch; an empty list already returned above, so the size is
                // at least 1.
                return list.size();
            }
        });
    }

    public void updateLeagueRankingList(int seasonId,int limit){
        // Order matters: the calculation skips its work when the table is absent, so the table is
        // created first.
        createTable(seasonId);
        calculateLeagueRankingList(seasonId,limit);
    }

    public List<LeagueRankingListDTO> findAllByKingLv(int kingLv,int seasonId){
        if(tableIsExists(seasonId)){
            String sql = "select * from league_ranking_list_"+seasonId+" where lv=?";
            return jdbcTemplate.query(sql,(RowMapper<LeagueRankingListDTO>) new LeagueRankingListDTOResultSet(),kingLv);
        }
        return Collections.emptyList();
    }

    public void updateKingLv(int kingNumber,int masterLv,int kingLv,int seasonId){
        if(tableIsExists(seasonId)){
            // Picks up to kingNumber rows at level masterLv, highest score first, and sets their
            // lv to kingLv; arguments follow placeholder order masterLv, kingNumber, kingLv. For
            // example kingNumber 10 changes at most ten players.
            String sql = "update league_ranking_list_"+seasonId+" as a,(select global_id from league_ranking_list_"+seasonId+" where lv=? order by score desc limit ?) as b set a.lv=? where a.global_id=b.global_id";
            jdbcTemplate.update(sql,masterLv,kingNumber,kingLv);
        }
    }

    public List<LeagueRankingListDTO> findByPage(int seasonId,int page,int size){
        if(tableIsExists(seasonId)){
            String sql = "select * from league_ranking_list_"+seasonId+" order by ranking asc limit ?,?";
            // page is zero-based: page 2 with size 20 skips 40 rows and returns rankings 41 to 60.
            return jdbcTemplate.query(sql,(RowMapper<LeagueRankingListDTO>) new LeagueRankingListDTOResultSet(),(page*size),size);
        }
        return Collections.emptyList();
    }

    public LeagueRankingListDTO findByGlobalId(int seasonId,long globalId){
        if(tableIsExists(seasonId)){
            String sql = "select * from league_ranking_list_"+seasonId+" where global_id=?";
            // The extractor cast returns the first matching row, or null when none match.
            return jdbcTemplate.query(sql,(ResultSetExtractor<LeagueRankingListDTO>) new LeagueRankingListDTOResultSet(),globalId);
        }
        return null;
    }

    /**
     * Non-static so both mapping paths can log through the enclosing repository's logger; one
     * builder serves per-row mapping and single-row extraction.
     */
    public class LeagueRankingListDTOResultSet implements RowMapper<LeagueRankingListDTO>, ResultSetExtractor<LeagueRankingListDTO> {
        private LeagueRankingListDTO buildLeagueRankingListDTO(ResultSet rs){
            try{
                LeagueRankingListDTO data = new LeagueRankingListDTO();
                data.setGlobalId(rs.getLong("global_id"));
                data.setLv(rs.getInt("lv"));
                data.setScore(rs.getInt("score"));
                data.setKillNumber(rs.getInt("kill_number"));
                data.setRanking(rs.getInt("ranking"));
                return data;
            }catch (Exception e){
                logger.error(e.getMessage(),e);
                throw new IllegalStateException(e.getMessage(), e);
            }
        }

        @Override
        public LeagueRankingListDTO mapRow(ResultSet rs, int i) throws SQLException {
            return buildLeagueRankingListDTO(rs);
        }

        @Override
        public LeagueRankingListDTO extractData(ResultSet rs) throws SQLException, DataAccessException {
            // Only the first row is read; any further rows are ignored.
            if(rs.next()){
                return buildLeagueRankingListDTO(rs);
            }
            return null;
        }
    }
}
