/*
 * Stores league rows in one MySQL table per season, named league_<seasonId>, and creates each
 * table on first use. Reads first call tableIsExists, which checks a shared in-memory set of known
 * seasons and otherwise queries for and creates the table. save skips that check, so a season's
 * table must exist before writing. saveOrUpdate upserts the row and then moves the player's
 * last-season record to that season and score. findLastByGlobalId follows that record, backfilling
 * it from battle reports or season 1 when it is missing.
 */
package com.mimetia.h5g.ladder.dao.mysql.repository;

import com.mimetia.h5g.ladder.bean.LeagueBattleReportBean;
import com.mimetia.h5g.ladder.dao.LeagueBattleReportBeanDao;
import com.mimetia.h5g.ladder.dao.LeagueSeasonLastRecordDao;
import com.mimetia.h5g.ladder.dto.LeagueDTO;
import com.mimetia.h5g.ladder.dto.LeagueSeasonLastRecordDTO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.SingleColumnRowMapper;
import org.springframework.stereotype.Component;

@Component("jpaLeagueRepository")
public class MysqlLeagueDTORepository {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Season ids whose table is known to exist. It is a concurrent set so that the unlocked fast
     * path in tableIsExists can read it while another thread adds to it. Entries are never
     * removed, so a table dropped after caching is not recreated by this instance.
     */
    private Set<Integer> SEASON_ID_CACHE = ConcurrentHashMap.newKeySet();

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private LeagueSeasonLastRecordDao leagueSeasonLastRecordDao;

    @Autowired
    private LeagueBattleReportBeanDao leagueBattleReportBeanDao;

    /**
     * Season 3 maps to table league_3; every query in this class builds its table name here.
     */
    private String getLeagueTableName(int seasonId) {
        return "league_" + seasonId;
    }

    /**
     * Double-checked: the first test avoids locking once a season is cached, and the second,
     * inside the lock, stops two threads from both querying and creating the same table. After the
     * block the season is always in the set, so the method returns true unless a query or the
     * create statement throws.
     */
    private boolean tableIsExists(int seasonId) {
        if(SEASON_ID_CACHE.contains(seasonId)) {
            return Boolean.TRUE;
        }

        synchronized (SEASON_ID_CACHE) {
            if (SEASON_ID_CACHE.contains(seasonId)) {
                return Boolean.TRUE;
            }
            // The extractor yields true when SHOW TABLES returns any row.
            boolean result = jdbcTemplate.query("SHOW TABLES LIKE '" + getLeagueTableName(seasonId) + "'", new ResultSetExtractor<Boolean>() {
                @Override
                public Boolean extractData(ResultSet rs) throws SQLException, DataAccessException {
                    if (rs.next()) {
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                }
            });

            if (!result) {
                // IF NOT EXISTS keeps the create harmless if the table appeared between the check
                // and here. The column list must stay in step with save and LeagueDTOResultSet; id
                // is the primary key that the upsert in save relies on.
                String createTable = "CREATE TABLE IF NOT EXISTS `"+getLeagueTableName(seasonId)+"` (" +
                        "  `id` varchar(500) NOT NULL,\n" +
                        "  `continuous_loss_times` int(11) DEFAULT NULL,\n" +
                        "  `continuous_win_times` int(11) DEFAULT NULL,\n" +
                        "  `create_time` bigint(20) DEFAULT NULL,\n" +
                        "  `death_number` int(11) DEFAULT NULL,\n" +
                        "  `kill_and_death_ratio` double DEFAULT NULL,\n" +
                        "  `kill_number` int(11) DEFAULT NULL,\n" +
                        "  `loss_times` int(11) DEFAULT NULL,\n" +
                        "  `lv` int(11) DEFAULT NULL,\n" +
                        "  `global_id` bigint(20) DEFAULT NULL,\n" +
                        "  `promotion` int(11) DEFAULT NULL,\n" +
                        "  `promotion_result` varchar(255) DEFAULT NULL,\n" +
                        "  `promotion_score` varchar(255) DEFAULT NULL,\n" +
                        "  `promotion_step` int(11) DEFAULT NULL,\n" +
                        "  `rank_level` int(11) DEFAULT NULL,\n" +
                        "  `score` int(11) DEFAULT NULL,\n" +
                        "  `season_id` int(11) DEFAULT NULL,\n" +
                        "  `update_time` bigint(20) DEFAULT NULL,\n" +
                        "  `win_times` int(11) DEFAULT NULL,\n" +
                        "  `protect_times` int(11) DEFAULT NULL,\n" +
                        "  PRIMARY KEY (`id`),\n" +
                        "  KEY `i_globalId_seasonId_score` (`global_id`,`season_id`,`score`),\n" +
                        "  KEY `i_seasonId` (`season_id`)\n" +
                        ") ENGINE=InnoDB DEFAULT CHARSET=utf8;";

                jdbcTemplate.update(createTable);
            }
            // Added whether the table was found or just created, so later calls skip the database.
            SEASON_ID_CACHE.add(seasonId);
        }

        return SEASON_ID_CACHE.contains(seasonId);
    }

    /**
     * Public way to make sure a season's table exists, for example before save, which does not
     * check by itself.
     */
    public void checkLeagueTable(int seasonId) {
        tableIsExists(seasonId);
    }

    /**
     * Finds the player's row in their most recent season. The season comes from the last-season
     * record. When that record is missing, it is rebuilt from the latest battle report, or failing
     * that from a season-1 row, and saved so later calls take the direct path.
     */
    public LeagueDTO findLastByGlobalId(long globalId) {
        LeagueSeasonLastRecordDTO leagueSeasonLastRecord = leagueSeasonLastRecordDao.findByGlobalId(globalId);
        if (leagueSeasonLastRecord == null) {
            //旧数据
            LeagueBattleReportBean leagueBattleReportBean = leagueBattleReportBeanDao.findLastByGlobalId(globalId);
            if (leagueBattleReportBean == null) {
                //旧数据
                LeagueDTO league = findByGlobalIdAndSeasonId(globalId, 1);
                if (league == null) {
                    return null;
                }
                leagueSeasonLastRecord = new LeagueSeasonLastRecordDTO();
                leagueSeasonLastRecord.setGlobalId(globalId);
                leagueSeasonLastRecord.setLastSeasonId(league.getSeasonId());
                leagueSeasonLastRecord.setLastScore(league.getScore());
                leagueSeasonLastRecordDao.saveOrUpdate(leagueSeasonLastRecord);
            }else {
                leagueSeasonLastRecord = new LeagueSeasonLastRecordDTO();
                leagueSeasonLastRecord.setGlobalId(globalId);
                leagueSeasonLastRecord.setLastSeasonId(leagueBattleReportBean.getSeasonId());
                leagueSeasonLastRecord.setLastScore(leagueBattleReportBean.getScore());
                leagueSeasonLastRecordDao.saveOrUpdate(leagueSeasonLastRecord);
            }

        }
        int seasonId = leagueSeasonLastRecord.getLastSeasonId();
        // Creates the table if needed, because a season taken from a battle report may have no
        // table yet; a freshly created table holds no row, so the query then returns null.
        tableIsExists(seasonId);
        // Filters on global_id only, since the table already belongs to one season; the extractor
        // returns the first matching row or null.
        return jdbcTemplate.query("select * from " + getLeagueTableName(seasonId) + " where global_id=?", (ResultSetExtractor<LeagueDTO>) new LeagueDTOResultSet(), new Object[]{globalId});
    }

    public LeagueDTO findByGlobalIdAndSeasonId(long globalId, int seasonId) {
        // For example, globalId 12345 with seasonId 2 queries league_2 for that player; the
        // extractor returns the first row or null.
        tableIsExists(seasonId);
        return jdbcTemplate.query("select * from " + getLeagueTableName(seasonId) + " where global_id=? and season_id=?", (ResultSetExtractor<LeagueDTO>) new LeagueDTOResultSet(), new Object[]{globalId, seasonId});
    }

    public Long countBySeasonId(int seasonId) {
        tableIsExists(seasonId);
        // count(*) always yields exactly one row, so queryForObject returns a number here even for
        // an empty table.
        return jdbcTemplate.queryForObject("select count(*) from " + getLeagueTableName(seasonId) + " where season_id=?", Long.class, new Object[]{seasonId});
    }

    /**
     * Upserts one row with MySQL's INSERT ... ON DUPLICATE KEY UPDATE, keyed on id. It does not
     * call tableIsExists, so the season's table must already exist. It also mutates the passed DTO
     * by filling in a missing id.
     */
    private void save(LeagueDTO league) {
        if (StringUtils.isEmpty(league.getId())) {
            // A blank id becomes globalId@seasonId: globalId 12345 in season 3 gets id 12345@3 and
            // lands in table league_3.
            String id = league.getGlobalId() + "@" + league.getSeasonId();
            league.setId(id);
        }
        StringBuilder buffer = new StringBuilder("insert into " + getLeagueTableName(league.getSeasonId()) + "(");

        buffer.append("id,");
        buffer.append("continuous_loss_times,");
        buffer.append("continuous_win_times,");
        buffer.append("create_time,");
        buffer.append("death_number,");
        buffer.append("kill_and_death_ratio,");
        buffer.append("kill_number,");
        buffer.append("loss_times,");
        buffer.append("lv,");
        buffer.append("global_id,");
        buffer.append("promotion,");
        buffer.append("promotion_result,");
        buffer.append("promotion_score,");
        buffer.append("promotion_step,");
        buffer.append("rank_level,");
        buffer.append("score,");
        buffer.append("season_id,");
        buffer.append("update_time,");
        buffer.append("win_times,");
        buffer.append("protect_times");

        // Twenty placeholders for the insert columns; the update clause that follows has nineteen,
        // one per column except id, making 39 parameters in all.
        buffer.append(") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) on duplicate key update ");

        buffer.append("continuous_loss_times=?,");
        buffer.append("continuous_win_times=?,");
        buffer.append("create_time=?,");
        buffer.append("death_number=?,");
        buffer.append("kill_and_death_ratio=?,");
        buffer.append("kill_number=?,");
        buffer.append("loss_times=?,");
        buffer.append("lv=?,");
        buffer.append("global_id=?,");
        buffer.append("promotion=?,");
        buffer.append("promotion_result=?,");
        buffer.append("promotion_score=?,");
        buffer.append("promotion_step=?,");
        buffer.append("rank_level=?,");
        buffer.append("score=?,");
        buffer.append("season_id=?,");
        buffer.append("update_time=?,");
        buffer.append("win_times=?,");
        buffer.append("protect_times=? ");


        // Parameters 1 to 20 follow the insert column order; 21 to 39 repeat the same values in
        // the update clause's order, which is the insert order without id. Adding a column means
        // adding it to both lists and both parameter runs, and shifting every later index.
        this.jdbcTemplate.update(buffer.toString(), new PreparedStatementSetter(){
            public void setValues(PreparedStatement ps) throws SQLException {
                ps.setString(1, league.getId());
                ps.setInt(2, league.getContinuousLossTimes());
                ps.setInt(3, league.getContinuousWinTimes());
                ps.setLong(4, league.getCreateTime());
                ps.setInt(5, league.getDeathNumber());
                ps.setDouble(6, league.getKillAndDeathRatio());
                ps.setInt(7, league.getKillNumber());
                ps.setInt(8, league.getLossTimes());
                ps.setInt(9, league.getLv());
                ps.setLong(10, league.getGlobalId());
                ps.setInt(11, league.getPromotion());
                ps.setString(12, league.getPromotionResult());
                ps.setString(13, league.getPromotionScore());
                ps.setInt(14, league.getPromotionStep());
                ps.setInt(15, league.getRankLevel());
                ps.setInt(16, league.getScore());
                ps.setInt(17, league.getSeasonId());
                ps.setLong(18, league.getUpdateTime());
                ps.setInt(19, league.getWinTimes());
                ps.setInt(20, league.getProtectTimes());

                // From here the values feed the update clause, so an existing row is overwritten
                // with every field of the DTO, including create_time.
                ps.setInt(21, league.getContinuousLossTimes());
                ps.setInt(22, league.getContinuousWinTimes());
                ps.setLong(23, league.getCreateTime());
                ps.setInt(24, league.getDeathNumber());
                ps.setDouble(25, league.getKillAndDeathRatio());
                ps.setInt(26, league.getKillNumber());
                ps.setInt(27, league.getLossTimes());
                ps.setInt(28, league.getLv());
                ps.setLong(29, league.getGlobalId());
                ps.setInt(30, league.getPromotion());
                ps.setString(31, league.getPromotionResult());
                ps.setString(32, league.getPromotionScore());
                ps.setInt(33, league.getPromotionStep());
                ps.setInt(34, league.getRankLevel());
                ps.setInt(35, league.getScore());
                ps.setInt(36, league.getSeasonId());
                ps.setLong(37, league.getUpdateTime());
                ps.setInt(38, league.getWinTimes());
                ps.setInt(39, league.getProtectTimes());
            }
        });
    }

    /**
     * Writes the league row, then points the player's last-season record at this row's season and
     * score, creating the record if it is absent. Whichever season is saved last becomes the
     * player's last season, even if it is older than one saved before.
     */
    public LeagueDTO saveOrUpdate(LeagueDTO league) {
        save(league);

        LeagueSeasonLastRecordDTO leagueSeasonLastRecord = leagueSeasonLastRecordDao.findByGlobalId(league.getGlobalId());
        if(leagueSeasonLastRecord == null) {
            leagueSeasonLastRecord = new LeagueSeasonLastRecordDTO();
            leagueSeasonLastRecord.setGlobalId(league.getGlobalId());
        }
        leagueSeasonLastRecord.setLastSeasonId(league.getSeasonId());
        leagueSeasonLastRecord.setLastScore(league.getScore());
        leagueSeasonLastRecordDao.saveOrUpdate(leagueSeasonLastRecord);

        return league;
    }

    /**
     * An inner (non-static) class, so it can use the repository's logger. As a ResultSetExtractor
     * it reads only the first row and returns null when there is none; as a RowMapper it maps
     * whichever row the cursor is on.
     */
    public class LeagueDTOResultSet implements RowMapper<LeagueDTO>, ResultSetExtractor<LeagueDTO> {

        private LeagueDTO buildLeagueDTO(ResultSet rs) {
            // A failure reading any column is logged and rethrown.
            try {
                LeagueDTO data = new LeagueDTO();
                data.setId(rs.getString("id"));
                data.setGlobalId(rs.getLong("global_id"));
                data.setSeasonId(rs.getInt("season_id"));
                data.setScore(rs.getInt("score"));
                data.setLv(rs.getInt("lv"));
                data.setRankLevel(rs.getInt("rank_level"));
                data.setWinTimes(rs.getInt("win_times"));
                data.setContinuousWinTimes(rs.getInt("continuous_win_times"));
                data.setLossTimes(rs.getInt("loss_times"));
                data.setContinuousLossTimes(rs.getInt("continuous_loss_times"));
                data.setKillNumber(rs.getInt("kill_number"));
                data.setDeathNumber(rs.getInt("death_number"));
                data.setKillAndDeathRatio(rs.getDouble("kill_and_death_ratio"));
                data.setPromotion(rs.getInt("promotion"));
                data.setPromotionResult(rs.getString("promotion_result"));
                data.setPromotionScore(rs.getString("promotion_score"));
                data.setPromotionStep(rs.getInt("promotion_step"));
                data.setProtectTimes(rs.getInt("protect_times"));
                data.setUpdateTime(rs.getLong("update_time"));
                data.setCreateTime(rs.getLong("create_time"));
                return data;
            }catch (Exception e) {
                logger.error(e.getMessage(), e);
                throw new IllegalStateException(e.getMessage(), e);
            }
        }


        @Override
        public LeagueDTO mapRow(ResultSet rs, int rowNumber) throws SQLException {
            return buildLeagueDTO(rs);
        }

        @Override
        public LeagueDTO extractData(ResultSet rs) throws SQLException, DataAccessException {
            // Any rows after the first are ignored.
            if (rs.next()) {
                return buildLeagueDTO(rs);
            }
            return null;
        }
    }

    /**
     * Returns the score of the row in that season whose global_id, masked to its low 40 bits,
     * equals memberId. queryForObject throws EmptyResultDataAccessException when nothing matches,
     * which the DAO turns into null, and throws a size exception when several rows match. It does
     * not call tableIsExists, so a season with no table fails with a database error rather than
     * being created.
     */
    public Integer findSocreByMemberIdAndSeasonId(long memberId, int seasonId) {
        return jdbcTemplate.queryForObject("select score from " + getLeagueTableName(seasonId) + " where global_id & 0xFFFFFFFFFF = ? and season_id= ?", new SingleColumnRowMapper<Integer>(Integer.class),  new Object[]{memberId, seasonId});
    }



}
