/*
 * Loads mystery-shop activity templates from a spreadsheet with three sheets into in-memory maps,
 * then draws random shelf goods and discounts from them. Sheet1 holds activities and the goods and
 * discount library ids for each shelf, Sheet2 the goods libraries and Sheet3 the discount
 * libraries. update() clears the goods and discount maps and reparses the sheets in that order.
 * init() starts a file monitor that polls every 10 seconds and calls update() on its first check
 * and whenever the file is created. Reload and every public read are synchronized on the instance,
 * so lookups wait while a reload runs.
 */
package com.mimetia.h5g.ms.service;

import com.google.gson.Gson;
import com.mimetia.dml.random.RandomPool;
import com.mimetia.h5g.ms.aggr.MysteryShopDiscountTemplate;
import com.mimetia.h5g.ms.aggr.MysteryShopGoodsTemplate;
import com.mimetia.h5g.ms.aggr.MysteryShopGridTemplate;
import com.mimetia.h5g.ms.aggr.MysteryShopMainTemplate;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import io.netty.util.concurrent.DefaultThreadFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.annotation.PreDestroy;

import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.monitor.FileAlterationListenerAdaptor;
import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;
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

/**
 * 神秘商店活动表
 * 
 *
 */
@Component
public class MysteryShopTemplateService {

	protected final Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Supplies the archive bean maps that getReward turns into rewards. It is injected by Spring,
	 * or set through setTemplateService as main does, and must already be loaded before update
	 * parses Sheet2.
	 */
	@Autowired
	private TemplateService templateService;

	/**
	 * Resolved by ResourceUtils.getFile, so the classpath resource must exist as a real file on
	 * disk; otherwise FileNotFoundException is thrown and logged by update or init.
	 */
	private String filePath = "classpath:tpl/tpl_mysteryshop.xlsx";

	/**
	 * Set by the observer's first onStart, so the initial load runs once and not on every
	 * 10-second check.
	 */
	private boolean init = false;
	private FileAlterationMonitor fileAlterationMonitor;

	/**
	 * Activity id to main template. update never clears this map, so activities whose rows are
	 * removed from Sheet1 stay until the process restarts.
	 */
	private Map<Integer, MysteryShopMainTemplate> mains = new HashMap<>();
	/**
	 * Every goods template from all libraries, keyed by the template's getId(); getGoods and
	 * getEpic resolve ids through it.
	 */
	private Map<String, MysteryShopGoodsTemplate> allGoods = new HashMap<>();
	/**
	 * Goods library id to its goods, keyed by getId(); getNormal draws from these.
	 */
	private Map<Integer, Map<String, MysteryShopGoodsTemplate>> goods = new HashMap<>();
	/**
	 * Subset of goods with xlv == 1, holding the same objects, grouped by library id for getEpic.
	 */
	private Map<Integer, Map<String, MysteryShopGoodsTemplate>> epicGoods = new HashMap<>();
	private Map<Integer, Map<String, MysteryShopDiscountTemplate>> discounts = new HashMap<>();
	/**
	 * The template from the last non-empty Sheet1 row in row order, not the one with the largest
	 * id.
	 */
	private MysteryShopMainTemplate last = null;

	public void setTemplateService(final TemplateService templateService) {
		this.templateService = templateService;
	}

	/**
	 * Row 2 is the header and data starts at row 3. Column 1 is the activity id and columns 2–8
	 * are fixed fields, followed by repeating shelf column groups.
	 */
	private void updateMain(final Workbook wb) {
		final Sheet sheet = wb.getSheet("Sheet1");
		final int length = sheet.getLastRowNum() + 1;
		final int start = 3;
		final DataFormatter format = new DataFormatter();
		// 表头行：按列名记录每个货架的shelfId/goodsLibId/discountsLibId所在列
		Row row = sheet.getRow(2);
		// One map per shelf, holding the column index of that shelf's shelfId, goodsLibId and
		// discountsLibId.
		final List<Map<String, Integer>> positions = new ArrayList<>();
		for (int i = 1; i < row.getLastCellNum(); i++) {
			String value = format.formatCellValue(row.getCell(i));
			if (StringUtils.isEmpty(value)) {
				continue;
			}
			// Strips digits so numbered headers match. For example, shelfId1 at column 9,
			// goodsLibId1 at 10 and discountsLibId1 at 11 yield the map {shelfId:9, goodsLibId:10,
			// discountsLibId:11}.
			value = value.replaceAll("\\d", "");
			if (value.equalsIgnoreCase("shelfId") || value.equalsIgnoreCase("goodsLibId")
					|| value.equalsIgnoreCase("discountsLibId")) {
				// A new group starts at each shelfId column, so a shelf's library columns must
				// come after its shelfId. A goodsLibId before any shelfId makes positions.get(-1)
				// throw.
				if (value.equalsIgnoreCase("shelfId")) {
					positions.add(new HashMap<>());
				}
				final Map<String, Integer> position = positions.get(positions.size() - 1);
				position.put(value, i);
			}
		}
		int lastId = -1;
		for (int i = start; i < length; i++) {
			row = sheet.getRow(i);
			if (row == null) {
				continue;
			}
			// Rows with an empty id cell are skipped. A non-numeric id or count throws
			// NumberFormatException, which aborts the whole update.
			String value = format.formatCellValue(row.getCell(1));
			if (StringUtils.isEmpty(value)) {
				continue;
			}
			final int id = Integer.valueOf(value);
			final String startTime = format.formatCellValue(row.getCell(2));
			final String endTime = format.formatCellValue(row.getCell(3));
			final String type = format.formatCellValue(row.getCell(4));
			final String tid = format.formatCellValue(row.getCell(5));
			final int adRefreshNum = Integer.valueOf(format.formatCellValue(row.getCell(6)));
			final int normalRefreshNum = Integer.valueOf(format.formatCellValue(row.getCell(7)));
			final int epicRefreshNum = Integer.valueOf(format.formatCellValue(row.getCell(8)));
			// 每个货架对应的商品库id和折扣库id
			final List<MysteryShopGridTemplate> grids = new ArrayList<>();
			for (final Map<String, Integer> position : positions) {
				final MysteryShopGridTemplate grid = new MysteryShopGridTemplate();
				// Every shelf cell of a data row must hold an integer, and every group needs all
				// three headers. Otherwise the parse or the unboxing of a missing index throws.
				final int shelfId = Integer.valueOf(format.formatCellValue(row.getCell(position.get("shelfId"))));
				final int goodsLibId = Integer.valueOf(format.formatCellValue(row.getCell(position.get("goodsLibId"))));
				final int discountsLibId = Integer
						.valueOf(format.formatCellValue(row.getCell(position.get("discountsLibId"))));

				grid.setShelfId(shelfId);
				grid.setGoodsLibId(goodsLibId);
				grid.setDiscountsLibId(discountsLibId);
				grids.add(grid);
			}

			// Orders grids by ascending shelfId, so getGrids() follows shelf order whatever the
			// column order is.
			Collections.sort(grids, new Comparator<MysteryShopGridTemplate>() {
				@Override
				public int compare(final MysteryShopGridTemplate o1, final MysteryShopGridTemplate o2) {
					return o1.getShelfId() - o2.getShelfId();
				}
			});

			final MysteryShopMainTemplate mysteryShopMainTemplate = new MysteryShopMainTemplate();
			mysteryShopMainTemplate.setId(id);
			mysteryShopMainTemplate.setStartTime(startTime);
			mysteryShopMainTemplate.setEndTime(endTime);
			mysteryShopMainTemplate.setType(type);
			mysteryShopMainTemplate.setTid(tid);
			mysteryShopMainTemplate.setAdRefreshNum(adRefreshNum);
			mysteryShopMainTemplate.setNormalRefreshNum(normalRefreshNum);
			mysteryShopMainTemplate.setEpicRefreshNum(epicRefreshNum);
			mysteryShopMainTemplate.setGrids(grids);
			// A repeated activity id overwrites the earlier row's template.
			mains.put(mysteryShopMainTemplate.getId(), mysteryShopMainTemplate);
			lastId = id;
		}
		// lastId stays -1 when Sheet1 has no data rows, and then last keeps its previous value.
		if (lastId != -1) {
			last = mains.get(lastId);
		}
	}

	/**
	 * Maps kind 1–8 to the matching TemplateService archive map and RewardVo factory. An unknown
	 * kind logs a warning and returns null, and any exception is logged and also yields null. The
	 * goods row is still stored, with a null reward.
	 */
	private RewardVo getReward(final int kind, final int id, final int number) {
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
			} else if (kind == 6) {
				reward = RewardVo.ofWeaponSkin(templateService.getWeaponSkinArchiveBeanMap().get(id), number, null);
			} else if (kind == 7) {
				reward = RewardVo.ofWeaponChip(templateService.getWeaponChipArchiveBeanMap().get(id), number);
			} else if (kind == 8) {
				reward = RewardVo.ofWing(templateService.getWingArchiveBeanMap().get(id), number);
			} else {
				logger.warn("kind:{} id:{} number:{} reward type failure", kind, id, number);
			}
		} catch (final Exception e) {
			logger.error("find kind:{} id:{} number:{} error", kind, id, number, e);
		}
		return reward;
	}

	/**
	 * Sheet2 rows from row 3 on. Column 1 is the goods library id and columns 2–11 are the goods
	 * fields.
	 */
	private void updateGoods(final Workbook wb) {
		final Sheet sheet = wb.getSheet("Sheet2");
		final int length = sheet.getLastRowNum() + 1;
		final int start = 3;
		final DataFormatter format = new DataFormatter();
		for (int i = start; i < length; i++) {
			final Row row = sheet.getRow(i);
			if (row == null) {
				continue;
			}
			String value = format.formatCellValue(row.getCell(1));
			if (StringUtils.isEmpty(value)) {
				continue;
			}
			// 商品库id
			final int gridId = Integer.valueOf(value);
			final int goodsId = Integer.valueOf(format.formatCellValue(row.getCell(2)));
			// 商品名称
			final String name = format.formatCellValue(row.getCell(3));
			// 商品类型，对应getReward中的kind
			final int type = Integer.valueOf(format.formatCellValue(row.getCell(4)));
			// 商品模板id
			final int tid = Integer.valueOf(format.formatCellValue(row.getCell(5)));
			// 商品数量
			final int num = Integer.valueOf(format.formatCellValue(row.getCell(6)));
			// 商品图标
			final String icon = format.formatCellValue(row.getCell(7));
			// 商品抽取权重
			final int rate = Integer.valueOf(format.formatCellValue(row.getCell(8)));
			// 购买费用类型
			final int priceType = Integer.valueOf(format.formatCellValue(row.getCell(9)));
			// 购买费用数量
			final int priceNum = Integer.valueOf(format.formatCellValue(row.getCell(10)));
			// 稀有度，用于设定是否为特殊稀有道具
			final int xlv = Integer.valueOf(format.formatCellValue(row.getCell(11)));

			// 读取完毕开始处理逻辑
			final MysteryShopGoodsTemplate mysteryShopGoodsTemplate = new MysteryShopGoodsTemplate(gridId, goodsId);
			mysteryShopGoodsTemplate.setName(name);
			mysteryShopGoodsTemplate.setType(type);
			mysteryShopGoodsTemplate.setTid(tid);
			mysteryShopGoodsTemplate.setNum(num);
			mysteryShopGoodsTemplate.setIcon(icon);
			mysteryShopGoodsTemplate.setRate(rate);
			mysteryShopGoodsTemplate.setPriceType(priceType);
			mysteryShopGoodsTemplate.setPriceNum(priceNum);
			mysteryShopGoodsTemplate.setXlv(xlv);

			// 奖励处理逻辑
			mysteryShopGoodsTemplate.setReward(getReward(type, tid, num));

			// 存入集合
			final String id = mysteryShopGoodsTemplate.getId();
			// A repeated getId() replaces the earlier template in both allGoods and its library
			// map.
			allGoods.put(id, mysteryShopGoodsTemplate);
			final Map<String, MysteryShopGoodsTemplate> groupGoods = goods.computeIfAbsent(gridId, k -> new HashMap<>());
			groupGoods.put(id, mysteryShopGoodsTemplate);

			// Only xlv == 1 marks a goods item as epic; it stays in the normal library too, so
			// getNormal can also draw it.
			if (xlv == 1) {
				final Map<String, MysteryShopGoodsTemplate> epicGroupGoods = epicGoods.computeIfAbsent(gridId,
						k -> new HashMap<>());
				epicGroupGoods.put(id, mysteryShopGoodsTemplate);
			}
		}
	}

	/**
	 * Sheet3 rows from row 3 on. The key is read from column 2, not column 1, and columns 3–5 hold
	 * the discount id, value and weight.
	 */
	private void updateDiscount(final Workbook wb) {
		final Sheet sheet = wb.getSheet("Sheet3");
		final int length = sheet.getLastRowNum() + 1;
		final int start = 3;
		final DataFormatter format = new DataFormatter();
		for (int i = start; i < length; i++) {
			final Row row = sheet.getRow(i);
			if (row == null) {
				continue;
			}
			String value = format.formatCellValue(row.getCell(2));
			if (StringUtils.isEmpty(value)) {
				continue;
			}
			// 折扣库id
			final int gridId = Integer.valueOf(value);
			final int discountId = Integer.valueOf(format.formatCellValue(row.getCell(3)));
			final int discount = Integer.valueOf(format.formatCellValue(row.getCell(4)));
			final int rate = Integer.valueOf(format.formatCellValue(row.getCell(5)));

			// 读取完毕开始处理逻辑
			final MysteryShopDiscountTemplate mysteryShopDiscountTemplate = new MysteryShopDiscountTemplate(gridId,
					discountId);
			mysteryShopDiscountTemplate.setDiscount(discount);
			mysteryShopDiscountTemplate.setRate(rate);

			// 存入集合
			final Map<String, MysteryShopDiscountTemplate> groupGoods = discounts.computeIfAbsent(gridId,
					k -> new HashMap<>());
			groupGoods.put(mysteryShopDiscountTemplate.getId(), mysteryShopDiscountTemplate);
		}
		// Logs the whole discount map as JSON on every load.
		logger.info("mysteryshop discounts:{}", new Gson().toJson(discounts));
	}

	private File getResourceFile() throws FileNotFoundException {
		return ResourceUtils.getFile(filePath);
	}

	/**
	 * Holding the instance lock makes every synchronized getter wait until the reload ends. If the
	 * file is missing, the method returns early and keeps the previous data.
	 */
	public synchronized void update() {
		logger.info("开始加载tpl_mysteryshop模板表--------------" + System.currentTimeMillis());
		Workbook wb = null;
		try {
			final File file = getResourceFile();
			if (!file.exists()) {
				logger.info("tpl_mysteryshop模板表不存在--------------" + System.currentTimeMillis());
				return;
			}
			// Opens the workbook read-only with no password.
			wb = WorkbookFactory.create(file, null, true);
			// Clears before parsing. If a parse step throws, the maps keep whatever was read up to
			// that row, and later sheets are not read at all.
			allGoods.clear();
			goods.clear();
			epicGoods.clear();
			discounts.clear();
			// Sheet1 runs first, then Sheet2, then Sheet3. Sheet2 needs templateService loaded
			// because getReward runs for each goods row.
			updateMain(wb);
			updateGoods(wb);
			updateDiscount(wb);
		} catch (final Exception e) {
			logger.error("load tpl_mysteryshop error", e);
		} finally {
			// The workbook is always closed, and any IOException raised on close is ignored.
			try {
				if (wb != null) {
					wb.close();
				}
			} catch (final IOException e) {
			}
		}
		logger.info("加载tpl_mysteryshop模板表结束--------------" + System.currentTimeMillis());
	}

	/**
	 * Watches the file's parent directory, filtered to regular files with this exact name. Nothing
	 * loads until this method or update is called.
	 */
	public void init() {
		try {
			final File tplFile = getResourceFile();
			logger.info("monitor file:{}", tplFile.getCanonicalPath());
			final FileAlterationObserver fileAlterationObserver = new FileAlterationObserver(tplFile.getParentFile(),
					FileFilterUtils.and(FileFilterUtils.fileFileFilter(),
							FileFilterUtils.nameFileFilter(tplFile.getName())),
					null);
			fileAlterationObserver.addListener(new FileAlterationListenerAdaptor() {
				@Override
				public void onStart(final FileAlterationObserver observer) {
					// onStart fires at the start of every poll, so the flag limits it to
					// triggering the initial load.
					if (!init) {
						init = true;
						update();
					}
				}

				@Override
				public void onFileCreate(final File file) {
					update();
				}
			});
			// Polls every 10000 ms on a thread from the named factory.
			fileAlterationMonitor = new FileAlterationMonitor(10000, fileAlterationObserver);
			fileAlterationMonitor.setThreadFactory(new DefaultThreadFactory("tpl-popup-rules-monitor"));
			fileAlterationMonitor.start();
		} catch (final Exception e) {
			logger.error("start tpl_popup_rules file monitor error", e);
		}
	}

	@PreDestroy
	public void destroy() {
		if (fileAlterationMonitor == null) {
			return;
		}
		try {
			fileAlterationMonitor.stop();
		} catch (final Exception e) {
			logger.error("stop tpl_popup_rules file monitor error", e);
		}
	}

	/**
	 * Returns the stored instance itself, and null for an unknown id.
	 */
	public synchronized MysteryShopMainTemplate getMysteryShopMainTemplate(final int activityId) {
		return mains.get(activityId);
	}

	/**
	 * Null until a load has read at least one Sheet1 row.
	 */
	public synchronized MysteryShopMainTemplate getLastMysteryShopMainTemplate() {
		return last;
	}

	public synchronized MysteryShopGoodsTemplate getGoods(final String goodsId) {
		return allGoods.get(goodsId);
	}

	/** 获取货架商品 */
	private Map<Integer, MysteryShopGoodsTemplate> getNormal(final MysteryShopMainTemplate mysteryShopMainTemplate,
			final List<Integer> excludeShelfIds) {
		final Map<Integer, MysteryShopGoodsTemplate> map = new HashMap<>();
		for (final MysteryShopGridTemplate grid : mysteryShopMainTemplate.getGrids()) {
			final int shelfId = grid.getShelfId();
			if (excludeShelfIds.contains(shelfId)) {
				continue;
			}

			final RandomPool<MysteryShopGoodsTemplate> randomPool = new RandomPool<>();
			final int goodsLibId = grid.getGoodsLibId();
			final Map<String, MysteryShopGoodsTemplate> values = goods.get(goodsLibId);
			for (final Entry<String, MysteryShopGoodsTemplate> value : values.entrySet()) {
				randomPool.setObject(value.getValue(), value.getValue().getRate());
			}
			MysteryShopGoodsTemplate mysteryShopGoodsTemplate = randomPool.getObject();
			// A null draw leaves that shelf out of the result map, so callers can see fewer
			// entries than grids.
			if (mysteryShopGoodsTemplate == null) {
				logger.warn("shelfId:{} goodsLibId:{} not found random goods", shelfId, goodsLibId);
				continue;
			}

			map.put(shelfId, mysteryShopGoodsTemplate);
		}
		return map;
	}

	/**
	 * Fills every shelf with a normal draw.
	 */
	public synchronized Map<Integer, MysteryShopGoodsTemplate> getNormal(final MysteryShopMainTemplate mysteryShopMainTemplate) {
		return getNormal(mysteryShopMainTemplate, Collections.emptyList());
	}

	public synchronized Map<Integer, MysteryShopGoodsTemplate> getEpic(final MysteryShopMainTemplate mysteryShopMainTemplate) {
		// 候选项格式：商品id$货架id，所有货架的史诗商品等概率抽取一个
		final RandomPool<String> epicRandomPool = new RandomPool<>();
		for (final MysteryShopGridTemplate grid : mysteryShopMainTemplate.getGrids()) {
			// This local goods hides the field of the same name; here it holds only the library's
			// epic subset.
			final Map<String, MysteryShopGoodsTemplate> goods = epicGoods.get(grid.getGoodsLibId());
			if (goods == null) {
				continue;
			}
			for (final Entry<String, MysteryShopGoodsTemplate> entry : goods.entrySet()) {
				epicRandomPool.setObject(entry.getKey() + "$" + grid.getShelfId(), 1);
			}
		}
		final String randomValue = epicRandomPool.getObject();
		final Map<Integer, MysteryShopGoodsTemplate> epicResult = new HashMap<>();
		// An empty pool gives no epic item, and every shelf then gets a normal draw.
		if (StringUtils.isNotEmpty(randomValue)) {
			final String[] values = randomValue.split("\\$");
			if (allGoods.containsKey(values[0])) {
				epicResult.put(Integer.valueOf(values[1]), allGoods.get(values[0]));
			}
		} else {
			logger.warn("epic randomValue:{} not found random goods", randomValue);
		}
		// Excludes the shelf that took the epic item, so each shelf ends up with at most one item.
		epicResult.putAll(getNormal(mysteryShopMainTemplate, new ArrayList<>(epicResult.keySet())));
		return epicResult;
	}

	/**
	 * Draws a discount weighted by rate; with rates 70 and 30, the first discount comes up about
	 * 70% of the time. The method returns -1 for an unknown library and 100 when the draw yields
	 * nothing.
	 */
	public synchronized int getDiscount(final int discountsLibId) {
		if (!discounts.containsKey(discountsLibId)) {
			logger.warn("discountsLibId:{} not found discount", discountsLibId);
			return -1;
		}
		final Map<String, MysteryShopDiscountTemplate> map = discounts.get(discountsLibId);
		final RandomPool<MysteryShopDiscountTemplate> randomPool = new RandomPool<>();
		for (final Entry<String, MysteryShopDiscountTemplate> entry : map.entrySet()) {
			randomPool.setObject(entry.getValue(), entry.getValue().getRate());
		}
		final MysteryShopDiscountTemplate mysteryShopDiscountTemplate = randomPool.getObject();
		if (mysteryShopDiscountTemplate == null) {
			logger.warn("discountsLibId:{} discount random failure", discountsLibId);
			return 100;
		}
		return mysteryShopDiscountTemplate.getDiscount();
	}

	/**
	 * Loads TemplateService and this service outside Spring and builds the last activity's
	 * shelves. It then draws a discount per shelf and prints both as JSON.
	 */
	public static void main(final String[] args) {
		final TemplateService templateService = new TemplateService();
		templateService.init();
		final MysteryShopTemplateService service = new MysteryShopTemplateService();
		service.setTemplateService(templateService);
		service.update();
		final MysteryShopMainTemplate mysteryShopMainTemplate = service.getLastMysteryShopMainTemplate();

		final Map<String, String> goods = new HashMap<>();
		final Map<Integer, MysteryShopGoodsTemplate> epic = service.getEpic(mysteryShopMainTemplate);
		for (final MysteryShopGridTemplate grid : mysteryShopMainTemplate.getGrids()) {
			final int discount = service.getDiscount(grid.getDiscountsLibId());
			// Maps each shelf's goods id to "shelfId|discount|false"; if two shelves show the same
			// goods, the later shelf overwrites the earlier one.
			goods.put(epic.get(grid.getShelfId()).getId(), grid.getShelfId() + "|" + discount + "|" + false);
		}

		System.out.println(new Gson().toJson(epic));
		System.out.println(new Gson().toJson(goods));
	}
}
