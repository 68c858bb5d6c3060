/*
 * Loads series activity templates from the classpath spreadsheet tpl/tpl_dsr_activity.xlsx into
 * in-memory lookup maps, and copies shop templates into the series goods repository. update parses
 * each data row's "@"-separated reward and goods entries, whose fields are "|"-separated, and
 * resolves each entry against the archive maps of the TemplateService. It fills four maps, keying
 * rewards, goods and raw reward parameters by "seriesId@index". The getters only read those maps,
 * so update or init must run before them. init runs update and then updateSeriesGoods, and main
 * wires the same path by hand outside Spring.
 */
package com.mimetia.h5g.sea.service;

import com.google.gson.Gson;
import com.mimetia.h5g.sea.aggr.GoodsTemplate;
import com.mimetia.h5g.sea.aggr.RewardTemplate;
import com.mimetia.h5g.sea.aggr.SeriesGoods;
import com.mimetia.h5g.sea.aggr.SeriesTemplate;
import com.mimetia.h5g.sea.repo.SeriesGoodsRepository;
import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WingArchiveBean;
import com.mimetia.h5g.template.aggr.framework.TemplateMonitorService;
import com.mimetia.h5g.template.aggr.reader.mall.ShopReader;
import com.mimetia.h5g.template.aggr.reader.mall.ShopTemplate;
import com.mimetia.h5g.vo.RewardOfCharacterVo;
import com.mimetia.h5g.vo.RewardOfGiftVo;
import com.mimetia.h5g.vo.RewardOfPropVo;
import com.mimetia.h5g.vo.RewardOfRandomGiftVo;
import com.mimetia.h5g.vo.RewardOfWeaponVo;
import com.mimetia.h5g.vo.RewardOfWingVo;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Triple;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ResourceUtils;

@Service
public class SeriesTemplateService {

	protected final Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private TemplateService templateService;

	@Autowired
	private SeriesGoodsRepository seriesGoodsRepository;

	/**
	 * Keyed by series id; LinkedHashMap keeps sheet row order, which getSeries returns. update
	 * never clears these four maps, so a second call overwrites matching keys but leaves behind
	 * keys that are no longer in the sheet.
	 */
	private Map<Integer, SeriesTemplate> seriesTemplates = new LinkedHashMap<>();
	private Map<String, RewardTemplate> rewardTemplates = new LinkedHashMap<>();
	private Map<String, GoodsTemplate> goodsTemplates = new LinkedHashMap<>();
	/**
	 * Holds kind, id and number exactly as parsed from the rewards cell, and is filled even when
	 * getReward returns null for that entry.
	 */
	private Map<String, Triple<Integer, Integer, Integer>> rewardParameters = new LinkedHashMap<>();

	/**
	 * Used by main, where there is no Spring injection.
	 */
	public void setTemplateService(TemplateService templateService) {
		this.templateService = templateService;
	}

	/**
	 * Dispatches on kind codes 1, 2, 3, 4, 5 and 8 to the matching archive map; any other code
	 * logs a warning and returns null. Exceptions are logged and also give null, so one bad entry
	 * does not stop the row; a null kind fails on unboxing in the first comparison and ends up
	 * here too.
	 */
	private RewardVo getReward(Integer kind, Integer id, Integer number) {
		RewardVo reward = null;
		try {
			if (kind == 1) {
				reward = RewardVo.ofWeapon(
						templateService.getWeaponArchiveBeanMap().get(id), number);
			} else if (kind == 2) {
				reward = RewardVo.ofCharacter(
						templateService.getCharacterArchiveBeanMap().get(id),
						number);
			} else if (kind == 3) {
				reward = RewardVo.ofProp(
						templateService.getPropArchiveBeanMap().get(id), number);
			} else if (kind == 4) {
				reward = RewardVo.ofGift(
						templateService.getPackArchiveBeanMap().get(id), number);
			} else if (kind == 5) {
				reward = RewardVo.ofRandomGift(templateService
						.getRandomPackArchiveBeanMap().get(id), number);
			} else if (kind == 8) {
				reward = RewardVo.ofWing(
						templateService.getWingArchiveBeanMap().get(id), number);
			} else {
				logger.warn("kind:{} id:{} number:{} reward type failure", kind, id, number);
			}
		} catch (Exception e) {
			logger.error("find kind:{} id:{} number:{} error", kind, id, number, e);
		}
		return reward;
	}

	/**
	 * Same kind dispatch as getReward, but builds a reward with count 0 only to read pic, res and
	 * name from its data, returned as a Triple in that order; unknown kinds or any exception give
	 * null.
	 */
	private Triple<String, String, String> getResource(Integer kind, Integer id) {
		Triple<String, String, String> resource = null;
		try {
			if (kind == 1) {
				RewardOfWeaponVo vo = (RewardOfWeaponVo) RewardVo.ofWeapon(
						templateService.getWeaponArchiveBeanMap().get(id), 0L)
						.getData();
				resource = Triple.of(vo.getPic(), vo.getRes(), vo.getName());
			} else if (kind == 2) {
				RewardOfCharacterVo vo = (RewardOfCharacterVo) RewardVo
						.ofCharacter(
								templateService.getCharacterArchiveBeanMap().get(
										id), 0L).getData();
				resource = Triple.of(vo.getPic(), vo.getRes(), vo.getName());
			} else if (kind == 3) {
				RewardOfPropVo vo = (RewardOfPropVo) RewardVo.ofProp(
						templateService.getPropArchiveBeanMap().get(id), 0L)
						.getData();
				resource = Triple.of(vo.getPic(), vo.getRes(), vo.getName());
			} else if (kind == 4) {
				RewardOfGiftVo vo = (RewardOfGiftVo) RewardVo.ofGift(
						templateService.getPackArchiveBeanMap().get(id), 0L)
						.getData();
				resource = Triple.of(vo.getPic(), vo.getRes(), vo.getName());
			} else if (kind == 5) {
				RewardOfRandomGiftVo vo = (RewardOfRandomGiftVo) RewardVo
						.ofRandomGift(
								templateService.getRandomPackArchiveBeanMap()
										.get(id), 0L).getData();
				resource = Triple.of(vo.getPic(), vo.getRes(), vo.getName());
			} else if (kind == 8) {
				RewardOfWingVo vo = (RewardOfWingVo) RewardVo.ofWing(
						templateService.getWingArchiveBeanMap().get(id), 0L)
						.getData();
				resource = Triple.of(vo.getPic(), vo.getRes(), vo.getName());
			} else {
				logger.warn("kind:{} id:{} reward resource type failure", kind, id);
			}
		} catch (Exception e) {
			logger.error("find kind:{} id:{} reward resource error", kind, id);
		}
		return resource;
	}

	public void update() {
		logger.info("开始加载tpl_dsr_activity模板表--------------"
				+ System.currentTimeMillis());

		String name = "tpl_dsr_activity";
		Workbook wb = null;
		try {
			// 创建Workbook
			java.io.File excelFile = ResourceUtils
					.getFile("classpath:tpl/" + name + ".xlsx");
			// Opens the file read-only with no password.
			wb = WorkbookFactory.create(excelFile, null, true);

			Sheet sheet = wb.getSheetAt(0);

			// The loop is bounded by the last row index, so rows after a missing row are still read.
			int length = sheet.getLastRowNum() + 1;

			// Indexes 0 and 1 are never read as data rows.
			int start = 2;
			DataFormatter format = new DataFormatter();

			for (int i = start; i < length; i++) {
				Row row = sheet.getRow(i);
				if (row == null) {
					continue;
				}
				String value = format.formatCellValue(row.getCell(0));
				// Rows with an empty first cell or series id 0 are skipped; a non-numeric id
				// throws out of the loop to the outer catch, so later rows are not loaded while
				// earlier ones stay in the maps.
				if (!StringUtils.isEmpty(value)) {
					int seriesId = Integer.valueOf(value);
					if (seriesId == 0) {
						continue;
					}

					// Columns used: 1 UI name, 3 goods, 4 rewards, 5 icons, 6 jump params; column
					// 2 is not read.
					String uiName = format.formatCellValue(row.getCell(1));
					String goods = format.formatCellValue(row.getCell(3));
					String rewards = format.formatCellValue(row.getCell(4));
					String icons = format.formatCellValue(row.getCell(5));
					String params = format.formatCellValue(row.getCell(6));

					// Icons are keyed by position, e.g. "a.png|b.png" gives {0: a.png, 1: b.png};
					// reward i takes icon i, and rewards past the last icon get null.
					Map<Integer, String> iconMap = new LinkedHashMap<>();
					if (StringUtils.isNotEmpty(icons)) {
						String[] array = icons.split("\\|");
						for (int id = 0; id < array.length; id++) {
							String icon = array[id];
							iconMap.put(id, icon);
						}
					}

					List<RewardTemplate> rewardList = new ArrayList<>();
					if (StringUtils.isNotEmpty(rewards)) {
						// For series 7, "3|1001|5@1|20|1" gives key "7@0" with kind 3, id 1001,
						// number 5 and key "7@1" with kind 1, id 20, number 1; an entry with fewer
						// than three fields throws to the outer catch.
						String[] array = rewards.split("@");
						for (int id = 0; id < array.length; id++) {
							String[] triple = array[id].split("\\|");
							RewardTemplate rewardTemplate = new RewardTemplate();
							rewardTemplate.setRewardId(id);
							rewardTemplate.setIcon(iconMap.get(id));
							rewardTemplate.setReward(getReward(Integer.valueOf(triple[0]), Integer.valueOf(triple[1]), Integer.valueOf(triple[2])));
							rewardList.add(rewardTemplate);
							rewardParameters.put(seriesId + "@" + id, Triple.of(Integer.valueOf(triple[0]), Integer.valueOf(triple[1]), Integer.valueOf(triple[2])));
							rewardTemplates.put(seriesId + "@" + id, rewardTemplate);
						}
					}

					List<GoodsTemplate> goodsList = new ArrayList<>();
					if (StringUtils.isNotEmpty(goods)) {
						// Each goods entry is category|kind|mallId|itemId, and pic, res and name
						// come from getResource using kind and itemId.
						String[] array = goods.split("@");
						for (int id = 0; id < array.length; id++) {
							String[] quadruple = array[id].split("\\|");
							GoodsTemplate goodsTemplate = new GoodsTemplate();
							goodsTemplate.setGoodsId(id);
							goodsTemplate.setCategory(Integer.valueOf(quadruple[0]));
							goodsTemplate.setKind(Integer.valueOf(quadruple[1]));
							goodsTemplate.setMallId(Integer.valueOf(quadruple[2]));
							goodsTemplate.setItemId(Integer.valueOf(quadruple[3]));
							Triple<String, String, String> resource = this.getResource(goodsTemplate.getKind(), goodsTemplate.getItemId());
							// When no resource is found, pic, res and name stay unset but the
							// goods entry is still kept.
							if (resource != null) {
								goodsTemplate.setPic(resource.getLeft());
								goodsTemplate.setRes(resource.getMiddle());
								goodsTemplate.setName(resource.getRight());
							}
							goodsList.add(goodsTemplate);
							goodsTemplates.put(seriesId + "@" + id, goodsTemplate);
						}
					}

					SeriesTemplate seriesTemplate = new SeriesTemplate();
					seriesTemplate.setId(seriesId);
					seriesTemplate.setUiName(uiName);
					seriesTemplate.setJumpParams(params);
					seriesTemplate.setRewards(rewardList);
					seriesTemplate.setGoods(goodsList);

					// A later row with the same series id replaces the series, while indexed
					// reward and goods keys from the earlier row above the new row's count stay in
					// their maps.
					seriesTemplates.put(seriesId, seriesTemplate);

					logger.info("seriesTemplate:{}", new Gson().toJson(seriesTemplate));
				}
			}
		} catch (Exception e) {
			logger.error("load " + name + " error", e);
		} finally {
			// Errors from close are ignored so that the end log line is still written.
			try {
				if (wb != null) {
					wb.close();
				}
			} catch (IOException e) {

			}
		}

		logger.info("加载tpl_dsr_activity模板表结束--------------"
				+ System.currentTimeMillis());
	}

	/**
	 * Registers a ShopReader whose callback receives the shop templates keyed by id and saves each
	 * one as a SeriesGoods copying its fields one by one; the end log line is written once
	 * register returns.
	 */
	public void updateSeriesGoods() {
		logger.info("开始修改商品" + System.currentTimeMillis());
		TemplateMonitorService templateMonitorService = new TemplateMonitorService(
				false);
		templateMonitorService.register(new ShopReader(t -> {
			for (Map.Entry<Integer, ShopTemplate> entry : t.entrySet()) {
				ShopTemplate shopTemplate = entry.getValue();
				SeriesGoods seriesGoods = new SeriesGoods();
				seriesGoods.setId(shopTemplate.getId());
				seriesGoods.setKind(shopTemplate.getKind());
				seriesGoods.setItemId(shopTemplate.getItemId());
				seriesGoods.setComment(shopTemplate.getComment());
				seriesGoods.setLabel(shopTemplate.getLabel());
				seriesGoods.setOutputWay(shopTemplate.getOutputWay());
				seriesGoods.setColorLabel(shopTemplate.getColorLabel());
				seriesGoods.setRecommend(shopTemplate.getRecommend());
				seriesGoods.setShelf(shopTemplate.isShelf());
				seriesGoods.setOnShelfTime(shopTemplate.getOnShellTime());
				seriesGoods.setOffShelfTime(shopTemplate.getOffShellTime());
				seriesGoods.setPosition(shopTemplate.getPosition());
				seriesGoods.setPriceType(shopTemplate.getPriceType());
				seriesGoods.setSaleType(shopTemplate.getSaleType());
				seriesGoods.setMerge(shopTemplate.isMerge());
				seriesGoods.setPurpose(shopTemplate.getPurpose());
				seriesGoods.setChannel(shopTemplate.getChannel());
				seriesGoods.setItemName(shopTemplate.getItemName());
				// One save call per shop template, with the shop template id as the goods id.
				seriesGoodsRepository.save(seriesGoods);
			}
		}));
		logger.info("修改商品成功" + System.currentTimeMillis());
	}

	/**
	 * Series templates are loaded before the shop goods are copied.
	 */
	public void init() {
		update();
		updateSeriesGoods();
	}

	/**
	 * Returns a new list each time, so callers cannot change the stored series through it.
	 */
	public List<SeriesTemplate> getSeries() {
		if (seriesTemplates.isEmpty()) {
			return new ArrayList<>();
		} else {
			return new ArrayList<>(seriesTemplates.values());
		}
	}

	/**
	 * Returns null for an id that was not loaded.
	 */
	public SeriesTemplate getSeriesTemplate(int seriesId) {
		return seriesTemplates.get(seriesId);
	}

	/**
	 * The key must match the "seriesId@index" format written by update; an unknown pair gives
	 * null.
	 */
	public RewardTemplate getRewardTemplate(int seriesId, int rewardId) {
		return rewardTemplates.get(seriesId + "@" + rewardId);
	}

	public GoodsTemplate getGoodsTemplate(int seriesId, int goodsId) {
		return goodsTemplates.get(seriesId + "@" + goodsId);
	}

	/**
	 * Returns the raw kind, id and number parsed from the sheet, not the resolved reward.
	 */
	public Triple<Integer, Integer, Integer> getRewardParameter(int seriesId, int rewardId) {
		return rewardParameters.get(seriesId + "@" + rewardId);
	}

	/**
	 * TemplateService is initialised before it is set and before service.init, so its archive maps
	 * are loaded before rewards and resources are looked up.
	 */
	public static void main(String[] args) {
		SeriesTemplateService service = new SeriesTemplateService();
		TemplateService templateService = new TemplateService();
		templateService.init();
		service.setTemplateService(templateService);
		service.init();
	}

}
