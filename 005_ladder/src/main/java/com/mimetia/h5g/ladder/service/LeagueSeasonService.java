/*
 * Loads the ranked-season sheet from an Excel workbook on the classpath into memory and answers
 * lookups of seasons by id, by time and by page. update reads a numbered header row to learn which
 * columns belong to each reward tier. It then turns every exported data row into a LeagueSeason
 * whose tier rewards are resolved through TemplateService. Results go into three shared
 * structures: a map by id, a list sorted by descending id, and a map from id to ascending rank,
 * which the time and paging queries read. update runs after injection via init, so templateService
 * must be set before it.
 */
package com.mimetia.h5g.ladder.service;

import com.mimetia.h5g.ladder.aggr.LeagueSeason;
import com.mimetia.h5g.ladder.aggr.LeagueSeasonReward;
import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WingArchiveBean;
import com.mimetia.h5g.vo.RewardVo;

import java.io.IOException;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.ResourceUtils;

@Component
public class LeagueSeasonService {
	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Lazily skips leading letters and captures everything from the first digit on, so a header
	 * such as "rewardShow2" yields "2" and tier number 2.
	 */
	private final Pattern pattern = Pattern.compile("[a-zA-z]*?(\\d.*)");

	@Autowired
	private TemplateService templateService;

	/**
	 * Seasons keyed by sheet id; being a HashMap, its iteration order is unspecified.
	 */
	private Map<Integer, LeagueSeason> leagueSeasons = new HashMap<>();

	/**
	 * Every loaded season, sorted by descending id at the end of update, so index 0 holds the
	 * highest id.
	 */
	private List<LeagueSeason> seasonList = new ArrayList<>();

	/**
	 * Maps a season id to its rank in ascending id order, starting at 0 for the lowest id; paging
	 * uses it to find the page a season falls on.
	 */
	private Map<Integer, Integer> seasonRowNumbers = new HashMap<>();

	public void setTemplateService(TemplateService templateService) {
		this.templateService = templateService;
	}

	/**
	 * Picks the template map for the reward kind (1 weapon, 2 character, 3 prop, 4 pack, 5 random
	 * pack, 8 wing) and builds a RewardVo from the looked-up bean and count. Any other kind is
	 * logged and yields null, and an exception during lookup is logged and also yields null, so
	 * callers must accept a null reward.
	 */
	private RewardVo getReward(Integer kind, Integer id, Integer number) {
		RewardVo reward = null;

		try {
			if (kind == 1) {
				reward = RewardVo.ofWeapon(templateService.getWeaponArchiveBeanMap().get(id), number);
			} else if (kind == 2) {
				reward = RewardVo.ofCharacter(templateService.getCharacterArchiveBeanMap().get(id), number);
			} else if (kind == 3) {
				reward = RewardVo.ofProp(templateService.getPropArchiveBeanMap().get(id), number);
			} else if (kind == 4) {
				reward = RewardVo.ofGift(templateService.getPackArchiveBeanMap().get(id), number);
			} else if (kind == 5) {
				reward = RewardVo.ofRandomGift(templateService.getRandomPackArchiveBeanMap().get(id), number);
			} else if (kind == 8) {
				reward = RewardVo.ofWing(templateService.getWingArchiveBeanMap().get(id), number);
			} else {
				logger.warn("kind:{} id:{} number:{} reward type failure", kind, id, number);
			}
		} catch (Exception e) {
			logger.error("find kind:{} id:{} number:{} error", kind, id, number, e);
		}

		return reward;
	}

	/**
	 * Failures anywhere in the load are logged, not thrown; rows read before a failure stay in
	 * leagueSeasons, but the sort and the rank map are then skipped.
	 */
	public void update() {
		logger.info("开始加载tpl_rankSeason模板表--------------" + System.currentTimeMillis());
		Workbook wb = null;

		try {
			// Opens the workbook read-only with no password; the finally block closes it.
			wb = WorkbookFactory.create(ResourceUtils.getFile("classpath:tpl/tpl_rankSeason.xlsx"), null, true);
			Sheet sheet = wb.getSheetAt(0);
			// getLastRowNum is zero-based, so one is added to get a loop bound; data rows begin at
			// index 4, after the header rows.
			int length = sheet.getLastRowNum() + 1;
			int start = 4;

			// 表头行：按列名末尾的序号把列归入各档奖励
			List<Map<String, Integer>> position = new ArrayList<>();
			// The third row holds column names; the scan starts at column 1, and column 0 of data
			// rows is read only for the noexport marker.
			Row row = sheet.getRow(2);
			int columnLength = row.getLastCellNum();
			DataFormatter format = new DataFormatter();
			// no is not reset per column, so a header without a numeric suffix is filed under the
			// last tier seen, keyed by its full name; columns before the first numbered header are
			// ignored.
			int no = 0;
			for (int i = 1; i < columnLength; i++) {
				String name = format.formatCellValue(row.getCell(i));
				if (StringUtils.isEmpty(name)) {
					continue;
				}

				Matcher matcher = pattern.matcher(name);
				if (matcher.find()) {
					String group = matcher.group(1);
					if (StringUtils.isNumeric(group)) {
						no = Integer.valueOf(group);
					}
				}

				if (no != 0) {
					Map<String, Integer> parameter = null;

					// A missing index makes a new tier map appended at the end, not placed at no -
					// 1, so tier numbers are taken to first appear in order 1, 2, 3 across the
					// header row.
					try {
						parameter = position.get(no - 1);
					} catch (IndexOutOfBoundsException e) {
						parameter = new HashMap<>();
						position.add(parameter);
					}

					// Stripping the suffix gives the generic key: "description1" with no 1 is
					// stored as "description" mapped to that column index.
					parameter.put(StringUtils.removeEnd(name, String.valueOf(no)), i);
				}
			}

			for (int i = start; i < length; i++) {
				row = sheet.getRow(i);
				if (row == null) {
					continue;
				}
				String value = format.formatCellValue(row.getCell(0));
				// Rows marked noexport in column 0, blank ids and id 0 are skipped; a non-numeric
				// id throws and ends the load through the outer catch.
				if (StringUtils.isNotEmpty(value) && "noexport".equals(value)) {
					continue;
				}

				value = format.formatCellValue(row.getCell(1));
				if (StringUtils.isEmpty(value)) {
					continue;
				}

				int id = Integer.valueOf(value);
				if (id == 0) {
					continue;
				}

				String name = format.formatCellValue(row.getCell(2));
				String startTime = format.formatCellValue(row.getCell(3));
				String endTime = format.formatCellValue(row.getCell(4));

				LeagueSeason leagueSeason = new LeagueSeason();
				leagueSeason.setId(id);
				leagueSeason.setName(name);
				leagueSeason.setStartTime(startTime);
				leagueSeason.setEndTime(endTime);

				List<LeagueSeasonReward> rewards = new ArrayList<>();
				// Builds one reward per tier in header order, with the zero-based tier index as
				// its id; each tier map is looked up for description, rewardShow and params, so
				// every tier needs all three columns.
				for (int x = 0; x < position.size(); x++) {
					Map<String, Integer> parameter = position.get(x);

					LeagueSeasonReward leagueSeasonReward = new LeagueSeasonReward();
					leagueSeasonReward.setId(x);

					String description = format.formatCellValue(row.getCell(parameter.get("description")));
					leagueSeasonReward.setDescription(description);

					// 奖励
					String rewardShow = format.formatCellValue(row.getCell(parameter.get("rewardShow")));
					// rewardShow is "type|id|count", e.g. "3|1001|5" becomes kind 3 (prop),
					// template id 1001, count 5; any other number of parts leaves the reward
					// fields unset.
					String[] values = rewardShow.split("\\|");
					if (values.length == 3) {
						int rewardType = Integer.valueOf(values[0]);
						int rewardId = Integer.valueOf(values[1]);
						int rewardNumber = Integer.valueOf(values[2]);

						leagueSeasonReward.setRewardType(rewardType);
						leagueSeasonReward.setRewardId(rewardId);
						leagueSeasonReward.setRewardNumber(rewardNumber);

						RewardVo reward = getReward(rewardType, rewardId, rewardNumber);
						leagueSeasonReward.setReward(reward);
					}

					// 商城模板id
					String params = format.formatCellValue(row.getCell(parameter.get("params")));
					// params follows the same three-part pattern as category, kind and mall id,
					// and is likewise ignored unless it splits into exactly three parts.
					values = params.split("\\|");
					if (values.length == 3) {
						int category = Integer.valueOf(values[0]);
						int kind = Integer.valueOf(values[1]);
						int mallId = Integer.valueOf(values[2]);

						leagueSeasonReward.setCategory(category);
						leagueSeasonReward.setKind(kind);
						leagueSeasonReward.setMallId(mallId);
					}

					rewards.add(leagueSeasonReward);
				}

				leagueSeason.setRewards(rewards);
				leagueSeasons.put(id, leagueSeason);

				seasonList.add(leagueSeason);
			}

			// Descending id order makes getPreviousLeagueSeason return the highest-id season that
			// has ended.
			seasonList.sort(new Comparator<LeagueSeason>() {

				@Override
				public int compare(LeagueSeason o1, LeagueSeason o2) {
					return o2.getId() - o1.getId();
				}
			});

			// Walking from the end gives the lowest id rank 0: ids 1, 2, 3 sort to [3, 2, 1], and
			// i = 2, 1, 0 give ranks 0, 1, 2 to ids 1, 2, 3.
			for (int i = seasonList.size() - 1; i >= 0; i--) {
				int id = seasonList.get(i).getId();
				int rowNo = seasonList.size() - i - 1;

				seasonRowNumbers.put(id, rowNo);
			}
		} catch (Exception e) {
			logger.error("load tpl_rankSeason error", e);
		} finally {
			// A failure while closing is ignored.
			try {
				if (wb != null) {
					wb.close();
				}
			} catch (IOException e) {
			}
		}

		logger.info("加载tpl_rankSeason模板表结束--------------" + System.currentTimeMillis());
	}

	@PostConstruct
	public void init() {
		update();
	}

	/**
	 * Formats the time in the system zone as a yyyyMMddHHmmss number and returns the first season
	 * whose start and end, each padded with four trailing zeros, enclose it inclusively. Since the
	 * scan walks a HashMap, which of several overlapping seasons is returned is unspecified; null
	 * means none matches, and a non-numeric start or end time throws.
	 */
	public LeagueSeason getCurrentLeagueSeason(long currTime) {
		DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(ZoneId.systemDefault());
		Long date = Long.valueOf(dateFormat.format(new Date(currTime).toInstant()));

		for (Map.Entry<Integer, LeagueSeason> entry : leagueSeasons.entrySet()) {
			Long startTime = Long.valueOf(entry.getValue().getStartTime() + "0000");
			Long endTime = Long.valueOf(entry.getValue().getEndTime() + "0000");

			if (date >= startTime && date <= endTime) {
				return entry.getValue();
			}
		}

		return null;
	}

	public LeagueSeason getLeagueSeason(int seasonId) {
		return leagueSeasons.get(seasonId);
	}

	/**
	 * Walks seasonList from the highest id down and returns the first whose padded end time is at
	 * or before the given time, or null; a season ending exactly then counts as both current and
	 * previous.
	 */
	public LeagueSeason getPreviousLeagueSeason(long currTime) {
		DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(ZoneId.systemDefault());
		Long date = Long.valueOf(dateFormat.format(new Date(currTime).toInstant()));

		for (LeagueSeason leagueSeasonDTO : seasonList) {
			Long endTime = Long.valueOf(leagueSeasonDTO.getEndTime() + "0000");

			if (endTime <= date) {
				return leagueSeasonDTO;
			}
		}

		return null;
	}

	/**
	 * Prefers a running season and falls back to the latest ended one, giving null only when none
	 * is running and none has ended.
	 */
	public LeagueSeason getValidLeagueSeason(long currTime) {
		LeagueSeason leagueSeason = getCurrentLeagueSeason(currTime);
		if (leagueSeason == null) {
			leagueSeason = getPreviousLeagueSeason(currTime);
		}

		return leagueSeason;
	}

	/**
	 * -1 marks an id that was not loaded.
	 */
	private int getSeasonRowIndex(int seasonId) {
		if (seasonRowNumbers.containsKey(seasonId)) {
			return seasonRowNumbers.get(seasonId);
		}

		return -1;
	}

	/**
	 * Returns the page of pageSize seasons, in ascending id order, that contains seasonId, or an
	 * empty list for an unknown id; a pageSize of zero throws ArithmeticException.
	 */
	public List<LeagueSeason> getLeagueSeasonByPage(int seasonId, int pageSize) {
		List<LeagueSeason> list = new ArrayList<LeagueSeason>();

		int row = getSeasonRowIndex(seasonId);
		if(row < 0) {
			return list;
		}

		// With ids 1 to 5 and pageSize 2, id 3 has rank 2, page 1, rows 2 to 3, giving ids 3 and
		// 4; id 5 has rank 4, so endRow 6 is cut to 5 and only id 5 returns.
		int page = row / pageSize;
		int startRow = page * pageSize;
		int endRow = startRow + pageSize;
		if(startRow > seasonList.size()) {
			return list;
		}

		if(endRow > seasonList.size()) {
			endRow = startRow + (seasonList.size() - startRow);
		}

		for(int i = startRow; i < endRow; i++) {
			// Rank i sits at index size - i - 1 of the descending list, so the page comes out in
			// ascending id order.
			list.add(seasonList.get(seasonList.size() - i - 1));
		}

		return list;
	}

	/**
	 * Runs a load outside the Spring container, wiring TemplateService by hand because no
	 * injection or PostConstruct happens here.
	 */
	public static void main(String[] args) {
		TemplateService templateService = new TemplateService();
		templateService.init();

		LeagueSeasonService service = new LeagueSeasonService();
		service.setTemplateService(templateService);
		service.update();
	}
}
