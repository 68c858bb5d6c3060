/*
 * Manages MySQL ranking storage through JdbcTemplate. It uses a Ranks status table keyed by rankId
 * and an append-only Player_Rank_Data_Detail log. For each rankId it also uses two tables:
 * Player_Rank_Data_<rankId>, holding one raw score row per globalId, and Player_Rank_<rankId>, a
 * ranked copy with a rank column. init must create the per-rank tables before scores are upserted.
 * calculateLeagueRankingList derives ranks from the data table, save(List, rankId) batch-inserts
 * ranked rows, and queryPlayerRanks reads them back. Two concurrent sets cache which per-rank
 * tables are known to exist.
 */
package com.mimetia.h5g.ladder.rankList.dao;

import com.mimetia.h5g.ladder.rankList.aggr.RankListConstant;
import com.mimetia.h5g.ladder.rankList.dto.PlayerRankDTO;
import com.mimetia.h5g.ladder.rankList.dto.PlayerRankDataDTO;
import com.mimetia.h5g.ladder.rankList.dto.PlayerRankDataDetailDTO;
import com.mimetia.h5g.ladder.rankList.dto.RanksDTO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.stereotype.Component;

@Component
public class RankDao {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * RankIds whose Player_Rank_Data_ table has been confirmed; entries are only ever added, so a
     * confirmed id skips the database check for the life of this object.
     */
    private Set<Integer> RANK_ID_CACHE = ConcurrentHashMap.newKeySet();

    /**
     * Same cache as RANK_ID_CACHE, for the Player_Rank_ tables.
     */
    private Set<Integer> RANK_ID_CACHE2 = ConcurrentHashMap.newKeySet();

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Safe to call repeatedly: after the first success both existence checks are answered from the
     * caches, and the CREATE statements also carry IF NOT EXISTS.
     */
    public void init(int rankId) {
        createPlayerRankDataTable(rankId);
        createPlayerRankTable(rankId);
    }

    public void createTableRanks() {
        // Not cached, so every call runs SHOW TABLES; the extractor reports true when at least one
        // row comes back.
        boolean result = jdbcTemplate.query("SHOW TABLES LIKE 'Ranks'", new ResultSetExtractor<Boolean>() {
            @Override
            public Boolean extractData(ResultSet rs) throws SQLException, DataAccessException {
                if (rs.next()) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        });
        if (!result) {
            String createTable = "CREATE TABLE Ranks (\n" +
                    "  `rankId` int(10) NOT NULL COMMENT '排行榜id',\n" +
                    "  `status` int(2) DEFAULT NULL COMMENT '状态',\n" +
                    "  `update_time` bigint(20) DEFAULT NULL COMMENT '更新时间',\n" +
                    " PRIMARY KEY (`rankId`)\n" +
                    ") ENGINE=InnoDB DEFAULT CHARSET=utf8 ROW_FORMAT=DYNAMIC;";

            jdbcTemplate.update(createTable);
        }
    }

    public void createTablePlayerRankDataDetail() {
        boolean result = jdbcTemplate.query("SHOW TABLES LIKE 'Player_Rank_Data_Detail'", new ResultSetExtractor<Boolean>() {
            @Override
            public Boolean extractData(ResultSet rs) throws SQLException, DataAccessException {
                if (rs.next()) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        });
        if (!result) {
            // This table has no primary key, so each save(PlayerRankDataDetailDTO) appends a new
            // row, and one player can have many rows per rankId.
            String createTable = "CREATE TABLE Player_Rank_Data_Detail (\n" +
                    "  `globalId` bigint(20) NOT NULL COMMENT 'gid',\n" +
                    "  `memberId` bigint(20) DEFAULT NULL COMMENT 'mid',\n" +
                    "  `rankId` int(10) DEFAULT NULL COMMENT 'rid',\n" +
                    "  `json` varchar(256) DEFAULT NULL COMMENT 'json',\n" +
                    "  `update_time` bigint(20) DEFAULT NULL COMMENT '更新时间'\n" +
                    ") ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 ROW_FORMAT=DYNAMIC;";

            jdbcTemplate.update(createTable);
        }
    }

    private void createPlayerRankDataTable(int rankId) {
        // A table created here is not added to RANK_ID_CACHE; the next tableIsExists call queries
        // again, finds it and caches it.
        if (!tableIsExists(rankId)) {
            // globalId is the primary key, which gives one row per player and is what lets the
            // score save turn a repeat insert into an ON DUPLICATE KEY update.
            String createTable = new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS `Player_Rank_Data_").append(rankId).append("` (")
                    .append("  `globalId` bigint(20) NOT NULL,\n")
                    .append("  `memberId` bigint(20) DEFAULT NULL,\n")
                    .append("  `value` bigint(20) DEFAULT NULL,\n")
                    .append("  `name` varchar(64) DEFAULT NULL,\n")
                    .append("  `avatar` varchar(1280) DEFAULT NULL,\n")
                    .append("  `appendix` varchar(256) DEFAULT NULL COMMENT 'json',\n")
                    .append("  `update_time` bigint(20) DEFAULT NULL COMMENT '更新时间',\n")
                    .append("  PRIMARY KEY (`globalId`)\n")
                    .append(") ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;")
                    .toString();
            jdbcTemplate.update(createTable);
        }
    }

    private void createPlayerRankTable(int rankId) {
        if (!playerRankTableIsExists(rankId)) {
            String createTable = new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS `Player_Rank_").append(rankId).append("` (")
                    .append("  `globalId` bigint(20) NOT NULL,\n")
                    .append("  `memberId` bigint(20) DEFAULT NULL,\n")
                    .append("  `value` bigint(20) DEFAULT NULL,\n")
                    .append("  `name` varchar(64) DEFAULT NULL,\n")
                    .append("  `avatar` varchar(1280) DEFAULT NULL,\n")
                    .append("  `rank` int(10) DEFAULT NULL COMMENT '排名',\n")
                    .append("  `appendix` varchar(256) DEFAULT NULL COMMENT 'json',\n")
                    .append("  `update_time` bigint(20) DEFAULT NULL COMMENT '更新时间',\n")
                    .append("  PRIMARY KEY (`globalId`)\n")
                    .append(") ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;")
                    .toString();
            jdbcTemplate.update(createTable);
        }
    }

    private boolean tableIsExists(int rankId) {
        // Lock-free fast path; only ids already confirmed return here.
        if (RANK_ID_CACHE.contains(rankId)) {
            return Boolean.TRUE;
        }

        // Rechecks under the lock so concurrent callers for the same new rankId run SHOW TABLES
        // once. Only a positive answer is cached, so a missing table is queried again on every
        // call.
        synchronized (RANK_ID_CACHE) {
            if (RANK_ID_CACHE.contains(rankId)) {
                return Boolean.TRUE;
            }
            boolean result = jdbcTemplate.query(new StringBuilder().append("SHOW TABLES LIKE 'Player_Rank_Data_").append(rankId).append("'").toString(), new ResultSetExtractor<Boolean>() {
                @Override
                public Boolean extractData(ResultSet rs) throws SQLException, DataAccessException {
                    if (rs.next()) {
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                }
            });
            if (result) {
                RANK_ID_CACHE.add(rankId);
            }
        }

        return RANK_ID_CACHE.contains(rankId);
    }

    private boolean playerRankTableIsExists(int rankId) {
        if (RANK_ID_CACHE2.contains(rankId)) {
            return Boolean.TRUE;
        }

        synchronized (RANK_ID_CACHE2) {
            if (RANK_ID_CACHE2.contains(rankId)) {
                return Boolean.TRUE;
            }
            boolean result = jdbcTemplate.query(new StringBuilder().append("SHOW TABLES LIKE 'Player_Rank_").append(rankId).append("'").toString(), new ResultSetExtractor<Boolean>() {
                @Override
                public Boolean extractData(ResultSet rs) throws SQLException, DataAccessException {
                    if (rs.next()) {
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                }
            });
            if (result) {
                RANK_ID_CACHE2.add(rankId);
            }
        }

        return RANK_ID_CACHE2.contains(rankId);
    }

    /**
     * Upserts on rankId: a new rankId is inserted, and an existing one has status and update_time
     * overwritten. The insert and update timestamps come from separate clock reads, and only one
     * of them takes effect.
     */
    public void save(final RanksDTO dto) {
        StringBuilder buffer = new StringBuilder("INSERT INTO Ranks (`rankId`, `status`, `update_time`) VALUES (?, ?, ? ) on duplicate key update ");
        buffer.append("status=?,update_time=?");
        jdbcTemplate.update(buffer.toString(), new PreparedStatementSetter() {
            public void setValues(PreparedStatement ps) throws SQLException {
                ps.setInt(1, dto.getRankId());
                ps.setInt(2, dto.getStatus());
                ps.setLong(3, System.currentTimeMillis());
                ps.setInt(4, dto.getStatus());
                ps.setLong(5, System.currentTimeMillis());
            }
        });
    }

    /**
     * In COVER_BEST_MODE the comparison uses the caller-supplied PlayerRankDTO, not the stored
     * data row. The write is skipped when the new value is not above a nonzero existing value:
     * with 500 existing, 480 returns and 520 overwrites, while an existing 0 always allows the
     * write. If either object is null there is no comparison. Any mode other than COVER_BEST_MODE
     * passes through unchanged.
     */
    public void save(final PlayerRankDataDTO dto, int rankId, int update, PlayerRankDTO rankTempsDto) {
        if (update == RankListConstant.COVER_BEST_MODE) {
            if (rankTempsDto != null) {
                if (dto != null) {
                    if (dto.getValue() <= rankTempsDto.getValue() && rankTempsDto.getValue() != 0) {
                        return;
                    }
                }
            }
            update = RankListConstant.COVER_MODE;
        }
        save(dto, rankId, update);
    }

    public void save(final PlayerRankDataDTO dto, int rankId, int update) {
        // COVER_MODE makes the update SET value = ?. Any other mode gives value = value + ?, so a
        // stored 100 with a new 30 becomes 30 or 130. A first insert always stores the new value
        // as is.
        String inc = " value + ";
        if (update == RankListConstant.COVER_MODE) {
            inc = "";
        }
        // rankId is an int, so only digits and a minus sign reach the table name. The SQL has 7
        // insert placeholders followed by 5 update placeholders, and setValues must fill them in
        // that order.
        StringBuilder buffer = new StringBuilder(
                new StringBuilder().append("INSERT INTO Player_Rank_Data_").append(rankId)
                        .append(" (`globalId`, `memberId`, `value` , `update_time` , `name` , `appendix`, `avatar`) VALUES (?, ?, ? ,?, ?, ? ,?) ")
                        .append("on duplicate key update ").append("name=?,value=").append(inc)
                        .append(" ?,appendix=?,update_time=?,avatar=?").toString());
        jdbcTemplate.update(buffer.toString(), new PreparedStatementSetter() {
            public void setValues(PreparedStatement ps) throws SQLException {
                // Indices 1 to 7 fill the insert and 8 to 12 fill the update. The update never
                // touches memberId, so the first memberId stays. update_time is refreshed on every
                // write, which matters because calculateLeagueRankingList ranks equal values by
                // earlier update_time.
                ps.setLong(1, dto.getGlobalId());
                ps.setLong(2, dto.getMemberId());
                ps.setLong(3, dto.getValue());
                ps.setLong(4, System.currentTimeMillis());
                ps.setString(5, dto.getName());
                ps.setString(6, dto.getAppendix());
                ps.setString(7, dto.getAvatar());
                ps.setString(8, dto.getName());
                ps.setLong(9, dto.getValue());
                ps.setString(10, dto.getAppendix());
                ps.setLong(11, System.currentTimeMillis());
                ps.setString(12, dto.getAvatar());
            }
        });
    }

    public int queryStatusByRankId(int rankId) {
        try {
            String sql = "select status from Ranks where rankId =? ";
            // queryForObject throws EmptyResultDataAccessException when no row matches, which
            // becomes the -1 sentinel here.
            return jdbcTemplate.queryForObject(sql, Integer.class, rankId);
        } catch (EmptyResultDataAccessException e) {
            logger.error("[queryStatusByRankId] rankId:{}", rankId, e);
            return -1;
        }
    }

    /**
     * Plain INSERT with no conflict handling; update_time is taken from the clock rather than from
     * the DTO.
     */
    public void save(final PlayerRankDataDetailDTO dto) {
        StringBuilder buffer = new StringBuilder("INSERT INTO Player_Rank_Data_Detail (`globalId`, `memberId`, `update_time` , `rankId` ,`json`) VALUES (?, ?, ? ,? ,?) ");
        jdbcTemplate.update(buffer.toString(), new PreparedStatementSetter() {
            public void setValues(PreparedStatement ps) throws SQLException {
                ps.setLong(1, dto.getGlobalId());
                ps.setLong(2, dto.getMemberId());
                ps.setLong(3, System.currentTimeMillis());
                ps.setInt(4, dto.getRankId());
                ps.setString(5, dto.getJson());
            }
        });
    }

    /**
     * A null or empty list returns before any SQL. The batch size equals the list size, one
     * statement per element. Because globalId is the primary key and this is a plain INSERT, a
     * globalId already in the table, or repeated in the list, fails with a duplicate-key error.
     * update_time is not written, so it stays NULL.
     */
    public void save(final List<PlayerRankDTO> list, int rankId) {
        if (list == null || list.isEmpty()) {
            return;
        }
        String sql = new StringBuilder()
                .append("insert into Player_Rank_").append(rankId).append(" (`globalId`, `memberId`, `value` , `rank` , `name` , `appendix`, `avatar`) ")
                .append("values (?,?,?,?,?,?,?)")
                .toString();
        jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                PlayerRankDTO dto = list.get(i);
                ps.setLong(1, dto.getGlobalId());
                ps.setLong(2, dto.getMemberId());
                ps.setLong(3, dto.getValue());
                ps.setLong(4, dto.getRank());
                ps.setString(5, dto.getName());
                ps.setString(6, dto.getAppendix());
                ps.setString(7, dto.getAvatar());
            }

            @Override
            public int getBatchSize() {
                return list.size();
            }
        });
    }

    /**
     * Primitive DTO properties whose columns are NULL, such as update_time on rows from the batch
     * insert, receive Java defaults instead of raising an error.
     */
    public List<PlayerRankDTO> queryPlayerRanks(int rankId, int limit) {
        try {
            BeanPropertyRowMapper<PlayerRankDTO> rowMapper = new BeanPropertyRowMapper(PlayerRankDTO.class);
            rowMapper.setPrimitivesDefaultedForNullValue(true);
            // Rows with a NULL rank never satisfy rank <= ?, so they are left out; with limit 10
            // the result holds ranks 1 to 10 in ascending order.
            String sql = new StringBuilder().append("select * from Player_Rank_").append(rankId).append(" where 1=1 and `rank` <= ? order by `rank`").toString();
            return jdbcTemplate.query(sql, rowMapper, limit);
        } catch (EmptyResultDataAccessException e) {
            logger.error("[queryPlayerRanks] rankId:{}", rankId, e);
            return null;
        }
    }

    public List<PlayerRankDTO> calculateLeagueRankingList(int rankId, int limit) {
        // Goes through the cached existence check, so a table created by init is confirmed and
        // cached here on its first use.
        if (tableIsExists(rankId)) {
            String tableName = new StringBuilder().append("Player_Rank_Data_").append(rankId).toString();
            StringBuilder buffer = new StringBuilder();
            buffer.append(
                    new StringBuilder()
                            .append("SELECT\n\t").append(tableName).append(".*,\n")
                            .append("\ttop.rowNo AS `rank`\n")
                            .append("FROM\n")
                            .append("\t").append(tableName).append("\n")
                            .append("\tJOIN (\n")
                            .append("SELECT\n")
                            .append("\tglobalId,\n")
                            .append("\t( @rowNum := @rowNum + 1 ) AS rowNo \n")
                            .append("FROM\n")
                            .append("\t").append(tableName).append(" AS top_league,\n")
                            .append("\t( SELECT ( @rowNum := 0 ) ) tmp \n")
                            .append("ORDER BY\n")
                            .append("\tvalue DESC,update_time asc,\n")
                            .append("\tglobalId \n")
                            .append("\tLIMIT ? \n")
                            .append("\t) AS top ON top.globalId = ").append(tableName).append(".globalId\n")
                            .append("\torder by rowNO asc")
                            .toString());

            String sql = buffer.toString();
            logger.info("league ranking list sql:{}", sql);
            // Unlike queryPlayerRanks, this mapper leaves primitive defaulting for NULL columns
            // switched off.
            return jdbcTemplate.query(sql, new BeanPropertyRowMapper(PlayerRankDTO.class), limit);
        }
        return null;
    }

    /**
     * Builds and prints two ranking SQL strings that use global_id, lv, score and kill_number
     * columns on league_8 and Player_Rank_Data_1. The second is the first without the season
     * filter. It writes only to stdout and touches no JdbcTemplate.
     */
    public static void main(String[] args) {
        StringBuilder buffer = new StringBuilder();
        String leagueTableName = "league_8";
        buffer.append("select " + leagueTableName + ".global_id, " + leagueTableName + ".lv, " + leagueTableName + ".score, " + leagueTableName + ".kill_number, top.rowNo as ranking from " + leagueTableName + " ");
        buffer.append("join (select global_id,(@rowNum:=@rowNum+1) as rowNo from " + leagueTableName + " as top_league,(select (@rowNum:=0)) tmp where season_id=? order by score desc,global_id limit ?) ");
        buffer.append("as top on top.global_id=" + leagueTableName + ".global_id");
        String sql = buffer.toString();
        System.out.println(sql);

        int rankId = 1;
        String tableName = new StringBuilder().append("Player_Rank_Data_").append(rankId).toString();
        buffer = new StringBuilder();
        buffer.append("select " + tableName + ".global_id, " + tableName + ".lv, " + tableName + ".score, " + tableName + ".kill_number, top.rowNo as ranking from " + tableName + " ");
        buffer.append("join (select global_id,(@rowNum:=@rowNum+1) as rowNo from " + tableName + " as top_league,(select (@rowNum:=0)) tmp order by score desc,global_id limit ?) ");
        buffer.append("as top on top.global_id=" + tableName + ".global_id");
        sql = buffer.toString();
        System.out.println(sql);
    }
}
