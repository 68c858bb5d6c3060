/*
 * Exposes HTTP endpoints for setting up and exercising the weapon workshop. One endpoint builds
 * the shared workshop rule from the first sheet of the bundled tpl/tpl_workshop.xlsx and saves it
 * along with per-level weapon records. Several endpoints pass per-member settings straight to
 * WeaponWorkshopService, and one drives a member's workshop up to a target level by repeatedly
 * buying and merging weapons. Another checks the same spreadsheet for duplicate levels and unknown
 * reward items. In the upgrade path, buyAndComposeWeapon, buyReturn and composeReturn call each
 * other recursively, and each pass through buyAndComposeWeapon re-reads the workshop before
 * choosing its next step.
 */
package com.mimetia.h5g.ww.web.controller;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.ww.aggr.result.BuyWeaponResult;
import com.mimetia.h5g.ww.aggr.result.ComposeWeaponResult;
import com.mimetia.h5g.ww.aggr.result.SellWeaponResult;
import com.mimetia.h5g.ww.aggr.result.SetLowestBuyLevelReductionResult;
import com.mimetia.h5g.ww.aggr.result.SetResearchFundResult;
import com.mimetia.h5g.ww.aggr.result.SetWorkshopBuyLevelReductionResult;
import com.mimetia.h5g.ww.aggr.result.SetWorkshopLevelResult;
import com.mimetia.h5g.ww.aggr.result.SetWorkshopRepeatBuyRatioResult;
import com.mimetia.h5g.ww.bean.AcquiredItemBean;
import com.mimetia.h5g.ww.bean.CharacterArchiveBean;
import com.mimetia.h5g.ww.bean.CustomLevelRewardBean;
import com.mimetia.h5g.ww.bean.CustomWorkShopTempleBean;
import com.mimetia.h5g.ww.bean.LevelCompositePanelSlotBean;
import com.mimetia.h5g.ww.bean.LevelRewardRuleBean;
import com.mimetia.h5g.ww.bean.LevelWeaponBean;
import com.mimetia.h5g.ww.bean.PropArchiveBean;
import com.mimetia.h5g.ww.bean.WeaponArchiveBean;
import com.mimetia.h5g.ww.bean.WeaponWorkshopBean;
import com.mimetia.h5g.ww.bean.WorkshopRuleBean;
import com.mimetia.h5g.ww.repo.CharacterArchiveBeanRepository;
import com.mimetia.h5g.ww.repo.LevelWeaponBeanRepository;
import com.mimetia.h5g.ww.repo.PropArchiveBeanRepository;
import com.mimetia.h5g.ww.repo.WeaponArchiveBeanRepository;
import com.mimetia.h5g.ww.repo.WorkshopRuleBeanRepository;
import com.mimetia.h5g.ww.service.TemplateService;
import com.mimetia.h5g.ww.service.WeaponWorkshopQueryService;
import com.mimetia.h5g.ww.service.WeaponWorkshopService;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ResourceUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 描述：武器工坊测试接口类
 */
@RestController
@RequestMapping("/weaponWorkshopAutomation")
public class WeaponWorkshopAutomationController {
    /**
     * Used only for the start and end timing lines of the upgrade and template-check endpoints and
     * for the per-round level log of the upgrade loop.
     */
    private final Logger logger = LoggerFactory.getLogger( getClass());
    /**
     * Read side of the workshop: the upgrade flow fetches a member's WeaponWorkshopBean here
     * before each decision, so it sees the state left by the previous buy, merge or sale.
     */
    @Autowired
    private WeaponWorkshopQueryService weaponWorkshopQueryService;
    /**
     * Write side: the level and reduction setters, buying, merging, selling and research-fund
     * updates all go through this service.
     */
    @Autowired
    private WeaponWorkshopService weaponWorkshopService;
    /**
     * Archive lookup for reward kind 3; characterArchiveBeanRepository serves kind 2, and
     * weaponArchiveBeanRepository serves kind 1 as well as the weapon code of each spreadsheet
     * row.
     */
    @Autowired
    private PropArchiveBeanRepository propArchiveBeanRepository;
    @Autowired
    private CharacterArchiveBeanRepository characterArchiveBeanRepository;
    @Autowired
    private WeaponArchiveBeanRepository weaponArchiveBeanRepository;
    /**
     * Receives the single rule record built by updateWorkshopRule.
     */
    @Autowired
    private WorkshopRuleBeanRepository workshopRuleBeanRepository;
    /**
     * Receives one LevelWeaponBean per spreadsheet row, tagged with that row's workshop level.
     */
    @Autowired
    private LevelWeaponBeanRepository levelWeaponBeanRepository;
    /**
     * Supplies the pack and random-pack maps used for reward kinds 4 and 5.
     */
    @Autowired
    private TemplateService templateService;


    /** 设置游戏世界公共武器工坊规则（初始化） */
    @PostMapping( "/setGlobalWorkshopRule")
    public @ResponseBody CommonVO updateWorkshopRule(@RequestBody WorkshopRuleBean customWorkshopRuleBean){
        // Id 1, 12 slots, both reductions and the repeat ratio are fixed here whatever the request
        // holds; only the research fund and the level-interest map are taken from the body.
        WorkshopRuleBean workshopRuleBean = new WorkshopRuleBean();
        workshopRuleBean.setId( 1);
        workshopRuleBean.setSlotsSize( 12);
        workshopRuleBean.setBuyLevelReduction( 4);
        workshopRuleBean.setLowestBuyLevelReduction( 9);
        workshopRuleBean.setRepeatBuyRatio( 1.1);
        // A body research fund of 0 falls back to 350000; any other value is kept as sent.
        workshopRuleBean.setResearchFund(customWorkshopRuleBean.getResearchFund() ==0L?350000L:customWorkshopRuleBean.getResearchFund() );
        // 初始化购买等级-价格MAP、利息MAP、日利息到达次数MAP
        Map<Integer, String> levelPrice = new HashMap<>();
        Map<Integer, Long> levelInterest = new HashMap<>();
        Map<Integer, Integer> levelDailyInterestActionCount = new HashMap<>();
        Map<Integer, LevelRewardRuleBean> levelRewardRules = new HashMap<>();
        Map<Integer, Long> levelCrystalPrice = new HashMap<>();

        // These maps are handed to the rule before the row loop below fills them.
        workshopRuleBean.setLevelDailyInterestActionCount( levelDailyInterestActionCount);
        // A non-null levelInterest in the body replaces the sheet-built interest map on the rule;
        // otherwise the map filled from column 5 is used.
        workshopRuleBean.setLevelInterest( customWorkshopRuleBean.getLevelInterest() !=null ?customWorkshopRuleBean.getLevelInterest():levelInterest );
        workshopRuleBean.setLevelPrice( levelPrice);
        workshopRuleBean.setLevelRewardRules( levelRewardRules);
        workshopRuleBean.setLevelCrystalPrice( levelCrystalPrice);

        Workbook wb = null;
        try {
            // Opens the bundled workbook read-only with no password; the finally block closes it
            // whether or not parsing succeeds.
            wb = WorkbookFactory.create( ResourceUtils.getFile( "classpath:tpl/tpl_workshop.xlsx"), null, true);

            // 获取数据
            Sheet sheet = wb.getSheetAt( 0);
            // Rows 0 to 2 are headers, so data rows run from index 3 to rownum - 1.
            int rownum = sheet.getPhysicalNumberOfRows();
            Row row;
            int dataStartRownum = 3;

            // The highest level is the count of data rows: a sheet with 53 physical rows yields
            // data rows 3 to 52 and a highest level of 50.
            workshopRuleBean.setHighestLevel( rownum - dataStartRownum);
            for (int rn = dataStartRownum; rn < rownum; rn++) {
                row = sheet.getRow( rn);

                // Column 0 holds the level, column 2 the weapon code, column 3 the price, column 5
                // the interest and column 6 the daily count; reward type, item id and time come
                // from columns 10 to 12, and the crystal price from column 4.
                int level = (int) row.getCell( 0).getNumericCellValue();
                String weaponCode = row.getCell( 2).getStringCellValue();
                // The price goes through BigDecimal so that a large double such as 12000000.0
                // becomes the plain string 12000000 rather than scientific notation.
                String price = new BigDecimal( row.getCell( 3).getNumericCellValue()).toPlainString();
                long interest = (long) row.getCell( 5).getNumericCellValue();
                int dailyCount = (int) row.getCell( 6).getNumericCellValue();
                // 奖励
                int rewardType = (int) row.getCell( 10).getNumericCellValue();
                int itemId = (int) row.getCell( 11).getNumericCellValue();
                int time = (int) row.getCell( 12).getNumericCellValue();
                //水晶购买
                long crystalPrice = (long) row.getCell( 4).getNumericCellValue();
                // 设置等级-武器wid对应关系 level
                WeaponArchiveBean weaponArchive = weaponArchiveBeanRepository.get( weaponCode);
                LevelWeaponBean levelWeapon = new LevelWeaponBean( weaponArchive);
                levelWeapon.setwLevel( level);
                levelWeaponBeanRepository.save( levelWeapon);
                // 设置等级-购买价格MAP
                levelPrice.put( level, price);
                // 设置等级-利息MAP
                levelInterest.put( level, interest);
                // 设置等级-日利息到达次数MAP
                levelDailyInterestActionCount.put( level, dailyCount);

                //设置水晶购买价格
                levelCrystalPrice.put( level, crystalPrice);


                // 设置等级-奖励规则MAP
                AcquiredItemBean item =getRewardItem(rewardType,itemId,time);

                // Only rows whose reward type is 1 to 5 get a reward rule; any other type makes
                // getRewardItem return null, and that level then has no entry in levelRewardRules.
                if( item != null) {
                    LevelRewardRuleBean levelRewardRuleBean = new LevelRewardRuleBean();
                    levelRewardRuleBean.setLevel( level);
                    levelRewardRuleBean.addRewardItem( item);
                    levelRewardRules.put( level, levelRewardRuleBean);
                }
            }
            // The rule is saved only after every row has been read without an exception.
            workshopRuleBeanRepository.save( workshopRuleBean);
        } catch (Exception e) {
            // Any failure, such as a missing cell or a non-numeric value, returns the exception
            // message instead of propagating.
            return CommonVO.unsuccess(e.getMessage());
        } finally {
            try {
                if (wb != null)
                    wb.close();
            } catch (IOException e) {
                // A failure to close the workbook is ignored so it cannot replace the result
                // already chosen.
                ;
            }
        }

        return CommonVO.success();
    }

    /**
     * 根据奖励类型、奖励物品id和时间生成奖励物品
     * @param rewardType 奖励类型
     * @param itemId 奖励物品id
     * @param time 时间
     * @return 奖励物品，奖励类型未知时返回null
     */
    private AcquiredItemBean getRewardItem(int rewardType, int itemId, int time) {
            // Each kind picks its own lookup (3 prop, 2 character, 1 weapon, 4 pack, 5 random
            // pack), and whatever that lookup returns is wrapped together with the time value.
            if (rewardType ==3 ) {
                PropArchiveBean propArchive = propArchiveBeanRepository.get(itemId);
                return new AcquiredItemBean(propArchive, time);
            }
            if (rewardType ==2) {
                CharacterArchiveBean characterArchive = characterArchiveBeanRepository.get(itemId);
                return new AcquiredItemBean(characterArchive, time);
            }
            if (rewardType ==1) {
                WeaponArchiveBean weaponArchiveBean = weaponArchiveBeanRepository.get(itemId);
                return new AcquiredItemBean(weaponArchiveBean, time);
            }
            if (rewardType ==4) {
                PackArchiveBean packArchiveBean = templateService.getPackArchiveBeanMap().get(itemId);
                return new AcquiredItemBean(packArchiveBean, time);
            }
            if (rewardType ==5) {
                RandomPackArchiveBean randomPackArchiveBean = templateService.getRandomPackArchiveBeanMap().get(itemId);
                return new AcquiredItemBean(randomPackArchiveBean, time);
            }
            // Any other kind, including 0, yields null, which updateWorkshopRule treats as no
            // reward for that level.
            return null;
    }

    /** 设置 从0级直接升到 任意一级的等级 */
    @GetMapping( "/setWorkshopLevel")
    public @ResponseBody CommonVO setWorkshopLevel(Long mid,  int level){
        // Passes the member id and target level straight to the service; a failed result is
        // reported with a fixed message, and a successful one is returned whole.
        SetWorkshopLevelResult setWorkshopLevelResult = weaponWorkshopService.setWorkshopLevel( mid, level);

        if( !setWorkshopLevelResult.isSuccess()) {
            return CommonVO.unsuccess("setUserWorkshopLevel failed");
        } else {
            return CommonVO.success( setWorkshopLevelResult);
        }
    }

    /** 设置 工坊购买等级减免 */
    @GetMapping( "/setWorkshopBuyLevelReduction")
    public @ResponseBody CommonVO setWorkshopBuyLevelReduction(Long mid,  int buyLevelReduction){
        // Same pattern as setWorkshopLevel, applied to the buy-level reduction of one member's
        // workshop.
        SetWorkshopBuyLevelReductionResult setWorkshopBuyLevelReductionResult = weaponWorkshopService.setWorkshopBuyLevelReduction( mid, buyLevelReduction);

        if( !setWorkshopBuyLevelReductionResult.isSuccess()) {
            return CommonVO.unsuccess("setWorkshopBuyLevelReduction failed");
        } else {
            return CommonVO.success( setWorkshopBuyLevelReductionResult);
        }
    }

    /** 设置 工坊最低购买等级减免 */
    @GetMapping( "/setLowestBuyLevelReduction")
    public @ResponseBody CommonVO setLowestBuyLevelReduction(Long mid,  int lowestBuyLevelReduction){
        // Same pattern, applied to the lowest buy-level reduction.
        SetLowestBuyLevelReductionResult setLowestBuyLevelReductionResult = weaponWorkshopService.setLowestBuyLevelReduction( mid, lowestBuyLevelReduction);

        if( !setLowestBuyLevelReductionResult.isSuccess()) {
            return CommonVO.unsuccess("setWorkshopBuyLevelReduction failed");
        } else {
            return CommonVO.success( setLowestBuyLevelReductionResult);
        }
    }

    /** 设置 工坊重复购买价格增加比率 */
    @GetMapping( "/setWorkshopRepeatBuyRatio")
    public @ResponseBody CommonVO setWorkshopRepeatBuyRatio( Long mid,  double repeatBuyRatio){
        // Same pattern, applied to the repeat-buy ratio, which arrives as a double.
        SetWorkshopRepeatBuyRatioResult setWorkshopRepeatBuyRatioResult = weaponWorkshopService.setWorkshopRepeatBuyRatioResult( mid, repeatBuyRatio);

        if( !setWorkshopRepeatBuyRatioResult.isSuccess()) {
            return CommonVO.unsuccess("setWorkshopRepeatBuyRatio failed");
        } else {
            return CommonVO.success( setWorkshopRepeatBuyRatioResult);
        }
    }

    /** 自动购买合成武器直到指定等级，之后回收所有武器 */
    @RequestMapping("/workshopUpgradeMaximum")
    public @ResponseBody CommonVO workshopUpgradeMaximum( Long globalId,  int level) {
        // Start and end times are logged in epoch milliseconds so the run length can be read from
        // the log.
        logger.info("开始时间---------------"+System.currentTimeMillis());
        // The level is re-read after each round because buyAndComposeWeapon returns only a success
        // flag; a target at or below the current level skips the loop and goes straight to
        // selling.
        int i = weaponWorkshopQueryService.findWeaponWorkshop( IdUtils.memberId( globalId)).getLevel();
        while (i<level){
            // A round ends only after a merge yields a weapon above the workshop level read just
            // before that merge, or on the first failure, which aborts the whole endpoint with
            // that message.
            CommonVO commonVO = buyAndComposeWeapon(globalId);
            if (!commonVO.isSuccess()){
               return CommonVO.unsuccess(commonVO.getMsg());
            }
            i = weaponWorkshopQueryService.findWeaponWorkshop( IdUtils.memberId( globalId)).getLevel();
            logger.info("当前等级level-----------"+i);
        }
        // Once the target is reached, every non-empty slot is sold with one service call per slot,
        // and the first failed sale stops the loop with the slot index in its message.
        WeaponWorkshopBean weaponWorkshopBean = weaponWorkshopQueryService.findWeaponWorkshop( IdUtils.memberId( globalId));
        List<LevelCompositePanelSlotBean> slotBeans = weaponWorkshopBean.getSlots();
        for (LevelCompositePanelSlotBean levelCompositePanelSlotBean : slotBeans) {
            if (!levelCompositePanelSlotBean.isEmpty()) {
                SellWeaponResult sellWeaponResult = weaponWorkshopService.sellWeapon(IdUtils.memberId(globalId), levelCompositePanelSlotBean.getIndex(), System.currentTimeMillis());
                if (!sellWeaponResult.isSuccess()) {
                    return CommonVO.unsuccess("回收格位上为" + levelCompositePanelSlotBean.getIndex() + "的枪失败！！");
                }
            }
        }
        logger.info("结束时间---------------"+System.currentTimeMillis());
        // The returned level is the last value read inside the loop, or the starting level when no
        // rounds ran.
        return CommonVO.success().append("level",i);
    }

    //购买并且合成
    private CommonVO buyAndComposeWeapon(Long globalId) {
        // 首先判断是不是可以合成
        WeaponWorkshopBean weaponWorkshopBean = weaponWorkshopQueryService.findWeaponWorkshop( IdUtils.memberId( globalId));
        // A pair of same-level slots means a merge is possible; null means no two slots share a
        // level, so a weapon is bought instead.
        Pair<LevelCompositePanelSlotBean, LevelCompositePanelSlotBean> valuePair= getComposeWeapon(weaponWorkshopBean);
        // 有组合直接合成
        CommonVO commonVO;
        if (valuePair!=null){
            commonVO = composeReturn(globalId, valuePair, weaponWorkshopBean);
        }else {
            //满格先回收武器再购买，否则直接购买
            commonVO = buyReturn(globalId, weaponWorkshopBean);
        }
        // Failure messages from the nested calls are passed up unchanged; success carries no data.
        if (!commonVO.isSuccess()){
            return CommonVO.unsuccess(commonVO.getMsg());
        }
        return CommonVO.success();
    }

    /**
     * Buys one weapon, first selling the weapon in the first listed slot when the list holds 12 or
     * more slots, then raises the research fund and recurses into buyAndComposeWeapon; on success
     * it therefore returns only once a merge has ended the round.
     */
    private CommonVO buyReturn(Long globalId, WeaponWorkshopBean weaponWorkshopBean) {
        List<LevelCompositePanelSlotBean> levelCompositePanelSlotBeans = weaponWorkshopBean.getSlots();
        // 12 matches the slot count set in the global rule; at that size the first slot's weapon
        // is sold to make room, whatever its level.
        if (levelCompositePanelSlotBeans.size() >= 12){
            SellWeaponResult sellWeaponResult = weaponWorkshopService.sellWeapon(IdUtils.memberId(globalId),  levelCompositePanelSlotBeans.get(0).getIndex(), System.currentTimeMillis());
            if (!sellWeaponResult.isSuccess()){
                return CommonVO.unsuccess("回收格位上为" + levelCompositePanelSlotBeans.get(0).getIndex() + "的枪失败！！");
            }
            // buyWeapon takes the global id directly, while sellWeapon and setResearchFund take
            // the member id derived from it.
            BuyWeaponResult buyWeaponResult = weaponWorkshopService.buyWeapon( globalId, System.currentTimeMillis());
            if (!buyWeaponResult.isSuccess()){
                return CommonVO.unsuccess("回收之后，购买枪失败！！");
            }
            // The stored fund is the research fund read before this buy plus the next buy price
            // reported by the purchase, added as exact decimals: a fund of 1000 and a next price
            // of 250 store 1250.
            BigDecimal researchFund = new BigDecimal(weaponWorkshopBean.getResearchFund());
            BigDecimal nextBuyPrice = new BigDecimal(buyWeaponResult.getNextBuyPrice());
            String fund = researchFund.add(nextBuyPrice).toPlainString();
            SetResearchFundResult setResearchFundResult = weaponWorkshopService.setResearchFund(IdUtils.memberId(globalId), fund);
            if (!setResearchFundResult.isSuccess()){
                return CommonVO.unsuccess("回收之后，添加研究经费失败！！");
            }
        }else {
            // With free room the weapon is bought directly; the fund update that follows matches
            // the one in the full-panel branch.
            BuyWeaponResult buyWeaponResult = weaponWorkshopService.buyWeapon( globalId, System.currentTimeMillis());
            if (!buyWeaponResult.isSuccess()){
                return CommonVO.unsuccess("购买失败！！");
            }
            BigDecimal researchFund = new BigDecimal(weaponWorkshopBean.getResearchFund());
            BigDecimal nextBuyPrice = new BigDecimal(buyWeaponResult.getNextBuyPrice());
            String fund = researchFund.add(nextBuyPrice).toPlainString();
            SetResearchFundResult setResearchFundResult = weaponWorkshopService.setResearchFund(IdUtils.memberId(globalId), fund);
            if (!setResearchFundResult.isSuccess()){
                return CommonVO.unsuccess("添加研究经费失败！！");
            }
        }
        // Recursion continues the round: the next call re-reads the panel and either merges the
        // new weapon or buys again.
        return  buyAndComposeWeapon(globalId);
    }

    /**
     * Merges the first slot of the pair into the second, both identified by slot index.
     */
    private CommonVO composeReturn(Long globalId, Pair<LevelCompositePanelSlotBean, LevelCompositePanelSlotBean> valuePair, WeaponWorkshopBean weaponWorkshopBean) {
        LevelCompositePanelSlotBean fromLevelBean= valuePair.getKey();
        LevelCompositePanelSlotBean toLevelBean= valuePair.getValue();
        ComposeWeaponResult composeResult = weaponWorkshopService.composeWeapon(globalId, fromLevelBean.getIndex(), toLevelBean.getIndex(), System.currentTimeMillis());
        if (!composeResult.isSuccess()) {
            return CommonVO.unsuccess("合成失败！！");
        }
        // A composedLevel of 8 against a workshop level of 7 ends the round with success; a
        // composedLevel of 4 against 7 continues the round with another buy-or-merge step.
        if (composeResult.getComposedLevel() > weaponWorkshopBean.getLevel()) {
            return CommonVO.success();
        }
        return buyAndComposeWeapon(globalId);
    }

    // 根据规则返回可以合成的武器
    private Pair<LevelCompositePanelSlotBean, LevelCompositePanelSlotBean> getComposeWeapon(WeaponWorkshopBean weaponWorkshopBean) {
        // Scans the slots in list order, remembering the first slot seen at each weapon level; the
        // first later slot at an already-seen level forms the pair. Levels [3, 5, 3, 5] give the
        // pair (slot 0, slot 2), and [1, 2, 3] give null.
        List<LevelCompositePanelSlotBean> levelCompositePanelSlotBeans= weaponWorkshopBean.getSlots();
        Map<Integer, LevelCompositePanelSlotBean> newSlotBeanMap = new HashMap<>();
        Pair<LevelCompositePanelSlotBean, LevelCompositePanelSlotBean> valuePair= null;
        for (LevelCompositePanelSlotBean levelCompositePanelSlotBean : levelCompositePanelSlotBeans) {
            int level = levelCompositePanelSlotBean.getwLevel();
            if (newSlotBeanMap.containsKey(level)) {
                valuePair=Pair.of(newSlotBeanMap.get(level), levelCompositePanelSlotBean);
                break;
            }
            newSlotBeanMap.put(level, levelCompositePanelSlotBean);
        }
        return valuePair;
    }


    /** 描述：检验tpl/tpl_workshop.xlsx工坊合成模板表规则*/
    @RequestMapping("/checkTplWorkShopTemplates")
    public @ResponseBody CommonVO checkTplWorkShopTemplates(){
        logger.info("校验tpl/tpl_workshop.xlsx模板表开始！！--------------"+System.currentTimeMillis());
        Workbook wb = null;
        Map<Integer,CustomWorkShopTempleBean > customWorkShopTempleBeanMap = new HashMap<>();
        try {
            // Same workbook and header offset as updateWorkshopRule, but here every column from 0
            // to 12 is read and nothing is saved; the parsed rows are only checked.
            wb = WorkbookFactory.create( ResourceUtils.getFile( "classpath:tpl/tpl_workshop.xlsx"), null, true);
            Sheet sheet = wb.getSheetAt( 0);
            int rowNum = sheet.getPhysicalNumberOfRows();
            Row row;
            int dataStartRowNum = 3;
            for (int rn = dataStartRowNum; rn < rowNum; rn++) {
                row = sheet.getRow( rn);
                // Columns 7 to 9 hold a first reward and columns 10 to 12 a second; price and
                // crystal price are cast from double to long, dropping any fraction.
                int level = (int) row.getCell( 0).getNumericCellValue();
                String commentName = row.getCell( 1).getStringCellValue();
                String weaponCode = row.getCell( 2).getStringCellValue();
                long price =  (long)row.getCell( 3).getNumericCellValue();
                long crystalPrice =  (long)row.getCell( 4).getNumericCellValue();
                long interest = (long) row.getCell( 5).getNumericCellValue();
                int dailyCount = (int) row.getCell( 6).getNumericCellValue();
                int kind = (int) row.getCell( 7).getNumericCellValue();
                int itemId = (int) row.getCell( 8).getNumericCellValue();
                int time = (int) row.getCell( 9).getNumericCellValue();
                int kind1 = (int) row.getCell( 10).getNumericCellValue();
                int itemId1 = (int) row.getCell( 11).getNumericCellValue();
                int time1 = (int) row.getCell( 12).getNumericCellValue();

                CustomWorkShopTempleBean customWorkShopTempleBean = new CustomWorkShopTempleBean();
                customWorkShopTempleBean.setId(level);
                customWorkShopTempleBean.setCommentName(commentName);
                customWorkShopTempleBean.setCodeName(weaponCode);
                customWorkShopTempleBean.setPrice(price);
                customWorkShopTempleBean.setCrystalPrice(crystalPrice);
                customWorkShopTempleBean.setMoney(interest);
                customWorkShopTempleBean.setClickMax(dailyCount);

                // The first reward is always added, even when its cells are zero, so a row with
                // kind 0 in column 7 fails the kind check later; the second reward is added only
                // when its item, kind and time are all non-zero.
                List<CustomLevelRewardBean> customLevelRewardBeans = new ArrayList<>();
                CustomLevelRewardBean customLevelRewardBean = new CustomLevelRewardBean();
                customLevelRewardBean.setItem(itemId);
                customLevelRewardBean.setKind(kind);
                customLevelRewardBean.setTime(time);
                customLevelRewardBeans.add(customLevelRewardBean);
                if (itemId1 != 0 && kind1 !=0 && time1 !=0){
                    CustomLevelRewardBean customLevelRewardBean1 = new CustomLevelRewardBean();
                    customLevelRewardBean1.setItem(itemId1);
                    customLevelRewardBean1.setKind(kind1);
                    customLevelRewardBean1.setTime(time1);
                    customLevelRewardBeans.add(customLevelRewardBean1);
                }
                customWorkShopTempleBean.setCustomLevelRewardBeanList(customLevelRewardBeans);

                // A level seen twice stops the check at once with that level in the message,
                // before any reward is validated.
                if (customWorkShopTempleBeanMap.get(level) !=null){
                    return CommonVO.unsuccess(String.format("枪械工坊等级 id: %s 不唯一！！",level));
                }
                customWorkShopTempleBeanMap.put(level,customWorkShopTempleBean);
            }
            // Rewards are checked only after all rows have parsed without a duplicate level.
            CommonVO commonVO = checkTplWorkShopTemplatesLogic(customWorkShopTempleBeanMap);
            if (!commonVO.isSuccess()){
                return CommonVO.unsuccess(commonVO.getMsg());
            }
        } catch (Exception e) {
            // The stack trace goes to standard error, and the exception message becomes the
            // failure text.
            e.printStackTrace();
            return CommonVO.unsuccess(e.getMessage());
        } finally {
            try {
                if (wb != null)
                    wb.close();
            } catch (IOException e) {
                ;
            }
        }
        logger.info("校验tpl/tpl_workshop.xlsx模板表成功结束！！--------------"+System.currentTimeMillis());
        return CommonVO.success();
    }

    /**
     * Walks every parsed level and each of its rewards, returning the first problem found in
     * HashMap iteration order: either a kind outside 1 to 5, or an item id that its kind's lookup
     * cannot find.
     */
    private CommonVO checkTplWorkShopTemplatesLogic(Map<Integer,CustomWorkShopTempleBean > customWorkShopTempleBeanMap) {
        for (Map.Entry<Integer, CustomWorkShopTempleBean> entry : customWorkShopTempleBeanMap.entrySet()){
            CustomWorkShopTempleBean customWorkShopTempleBean = entry.getValue();
            int id = customWorkShopTempleBean.getId();
            String name = customWorkShopTempleBean.getCommentName();
            List<CustomLevelRewardBean> customLevelRewardBeans = customWorkShopTempleBean.getCustomLevelRewardBeanList();
            for (CustomLevelRewardBean customLevelRewardBean : customLevelRewardBeans) {
                int kind = customLevelRewardBean.getKind();
                int item = customLevelRewardBean.getItem();
                // Kinds 1 to 5 are the same types getRewardItem accepts; any other kind is
                // reported with the row's id and name.
                if (kind !=1 && kind !=2 && kind !=3 && kind !=4 && kind !=5){
                    return CommonVO.unsuccess(String.format("id：%s,name：%s,kind: %s 物品类型kind字段填写有误！",id,name,kind));
                }
                // Each kind looks up its item in the same source getRewardItem uses, and a null
                // result is reported as a missing item.
                if (kind ==1){
                    WeaponArchiveBean weaponArchiveBean = weaponArchiveBeanRepository.get(item);
                    if (weaponArchiveBean ==null){
                        return CommonVO.unsuccess(String.format("武器：id：%s,name：%s,kind: %s,itemId: %s ItemId字段在对应表不存在！",id,name,kind,item));
                    }
                }
                if (kind ==2){
                    CharacterArchiveBean characterArchive = characterArchiveBeanRepository.get(item);
                    if (characterArchive ==null){
                        return CommonVO.unsuccess(String.format("角色：id：%s,name：%s,kind: %s,itemId: %s ItemId字段在对应表不存在！",id,name,kind,item));
                    }
                }
                if (kind ==3){
                    PropArchiveBean propArchive = propArchiveBeanRepository.get(item);
                    if (propArchive ==null){
                        return CommonVO.unsuccess(String.format("道具：id：%s,name：%s,kind: %s,itemId: %s ItemId字段在对应表不存在！",id,name,kind,item));
                    }
                }
                if (kind ==4){
                    PackArchiveBean packArchiveBean = templateService.getPackArchiveBeanMap().get(item);
                    if (packArchiveBean ==null){
                        return CommonVO.unsuccess(String.format("礼包：id：%s,name：%s,kind: %s,itemId: %s ItemId字段在对应表不存在！",id,name,kind,item));
                    }

                }
                if (kind ==5){
                    RandomPackArchiveBean randomPackArchiveBean = templateService.getRandomPackArchiveBeanMap().get(item);
                    if (randomPackArchiveBean ==null){
                        return CommonVO.unsuccess(String.format("随机礼包：id：%s,name：%s,kind: %s,itemId: %s ItemId字段在对应表不存在！",id,name,kind,item));
                    }
                }
            }
        }
        // Reached only when every reward of every level has a valid kind and an item its lookup
        // can find.
        return CommonVO.success();
    }
}
