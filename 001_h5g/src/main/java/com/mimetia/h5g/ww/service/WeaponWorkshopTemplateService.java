/*
 * Copies template data held by TemplateService into the ww-side repositories and builds the
 * workshop rule from a spreadsheet. init runs the copy steps in a fixed order: weapons,
 * characters, wings, props, prop rewards, random-pack follow rules, then the workshop rule. The
 * workshop rule comes last because it reads weapons by code, and reward items by id, from
 * repositories the earlier steps fill. Each reset method reloads one template group through
 * TemplateService, and all of them except resetPack then re-run the matching copy step. The class
 * keeps no state of its own beyond the logger and the injected repositories and services.
 */
package com.mimetia.h5g.ww.service;

import com.mimetia.h5g.cst.repo.PropBeanRepository;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponPropertyArchiveBean;
import com.mimetia.h5g.template.service.RandomPackFollowService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.bean.AcquiredItemBean;
import com.mimetia.h5g.ww.bean.CharacterArchiveBean;
import com.mimetia.h5g.ww.bean.LevelRewardRuleBean;
import com.mimetia.h5g.ww.bean.LevelWeaponBean;
import com.mimetia.h5g.ww.bean.PropArchiveBean;
import com.mimetia.h5g.ww.bean.WeaponArchiveBean;
import com.mimetia.h5g.ww.bean.WingArchiveBean;
import com.mimetia.h5g.ww.bean.WorkshopRuleBean;
import com.mimetia.h5g.ww.repo.CharacterArchiveBeanRepository;
import com.mimetia.h5g.ww.repo.LevelWeaponBeanRepository;
import com.mimetia.h5g.ww.repo.PropArchiveBeanRepository;
import com.mimetia.h5g.ww.repo.WeaponArchiveBeanRepository;
import com.mimetia.h5g.ww.repo.WingArchiveBeanRepository;
import com.mimetia.h5g.ww.repo.WorkshopRuleBeanRepository;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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
 * Spring bean whose collaborators are all field-injected, so its public methods may only be called
 * once the container has wired it.
 */
@Component
public class WeaponWorkshopTemplateService {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Source of the template maps (weapons, weapon properties, characters, wings, props, packs,
     * random packs) and of the init* reload calls used by the reset methods.
     */
    @Autowired
    private TemplateService templateService;

    @Autowired
    private PropArchiveBeanRepository propArchiveBeanRepository;
    @Autowired
    private CharacterArchiveBeanRepository characterArchiveBeanRepository;
    @Autowired
    private WingArchiveBeanRepository wingArchiveBeanRepository;
    @Autowired
    private WeaponArchiveBeanRepository weaponArchiveBeanRepository;
    @Autowired
    private LevelWeaponBeanRepository levelWeaponBeanRepository;
    @Autowired
    private WorkshopRuleBeanRepository workshopRuleBeanRepository;

    @Autowired
    private RandomPackFollowService randomPackFollowService;

    /**
     * Receives RewardVo entries built from props, separate from the archive copies kept in
     * propArchiveBeanRepository.
     */
    @Autowired
    private PropBeanRepository propBeanRepository;

    /**
     * Maps a spreadsheet reward type to the matching lookup and wraps the result, with the time
     * value, in an AcquiredItemBean. Props, characters, wings and weapons come from the ww
     * repositories, so those copy steps must run first; packs and random packs come straight from
     * TemplateService maps. The lookup result is not checked before the bean is built. A type
     * matching none of the six BaseItemType entries gives null, which the caller reads as no
     * reward for that level.
     */
    private AcquiredItemBean getRewardItem(int rewardType, int itemId, int time) {
        if (rewardType == BaseItemType.prop.getType()) {//道具
            PropArchiveBean propArchive = propArchiveBeanRepository.get(itemId);
            return new AcquiredItemBean(propArchive, time);
        } else if (rewardType == BaseItemType.gameCharacter.getType()) {//角色
            CharacterArchiveBean characterArchive = characterArchiveBeanRepository.get(itemId);
            return new AcquiredItemBean(characterArchive, time);
        } else if (rewardType == BaseItemType.wing.getType()) {//羽翼
            WingArchiveBean wingArchive = wingArchiveBeanRepository.get(itemId);
            return new AcquiredItemBean(wingArchive, time);
        } else if (rewardType == BaseItemType.weapon.getType()) {//武器
            WeaponArchiveBean weaponArchiveBean = weaponArchiveBeanRepository.get(itemId);
            return new AcquiredItemBean(weaponArchiveBean, time);
        } else if (rewardType == BaseItemType.pack.getType()) {//礼包
            PackArchiveBean packArchiveBean = templateService.getPackArchiveBeanMap().get(itemId);
            return new AcquiredItemBean(packArchiveBean, time);
        } else if (rewardType == BaseItemType.randomPack.getType()) {//随机包
            RandomPackArchiveBean randomPackArchiveBean = templateService.getRandomPackArchiveBeanMap().get(itemId);
            return new AcquiredItemBean(randomPackArchiveBean, time);
        }

        return null;
    }

    /**
     * Builds the single workshop rule (id 1) with fixed slot, reduction, repeat-buy and fund
     * values, fills its per-level maps from the first sheet of tpl_workshop.xlsx and saves it.
     * Each data row also saves a LevelWeaponBean for its level. An exception on any row is logged
     * and the rule is not saved, but LevelWeaponBeans saved for earlier rows stay saved.
     */
    public void updateWorkshopRule() {
        WorkshopRuleBean workshopRuleBean = new WorkshopRuleBean();
        workshopRuleBean.setId(1);
        workshopRuleBean.setSlotsSize(12);
        workshopRuleBean.setBuyLevelReduction(4);
        workshopRuleBean.setLowestBuyLevelReduction(9);
        workshopRuleBean.setRepeatBuyRatio(1.1);
        workshopRuleBean.setResearchFund(10800);

        // Five level-keyed maps, created empty and filled row by row in the loop below.
        Map<Integer, String> levelPrice = new HashMap<>();
        Map<Integer, Long> levelInterest = new HashMap<>();
        Map<Integer, Integer> levelDailyInterestActionCount = new HashMap<>();
        Map<Integer, LevelRewardRuleBean> levelRewardRules = new HashMap<>();
        Map<Integer, Long> levelCrystalPrice = new HashMap<>();
        workshopRuleBean.setLevelDailyInterestActionCount(levelDailyInterestActionCount);
        workshopRuleBean.setLevelInterest(levelInterest);
        workshopRuleBean.setLevelPrice(levelPrice);
        workshopRuleBean.setLevelRewardRules(levelRewardRules);
        workshopRuleBean.setLevelCrystalPrice(levelCrystalPrice);

        Workbook wb = null;
        try {
            // Opened read-only (last argument true) with no password. getFile needs the classpath
            // resource to exist as a file on disk; if it doesn't, the catch below logs the error
            // and nothing is saved.
            wb = WorkbookFactory.create(ResourceUtils.getFile("classpath:tpl/tpl_workshop.xlsx"), null, true);
            Sheet sheet = wb.getSheetAt(0);
            // Rows 0 to 2 are headers, so the highest level is the count of data rows; e.g. 3
            // header rows plus 50 level rows give 53 physical rows and a highest level of 50.
            int rownum = sheet.getPhysicalNumberOfRows();
            int dataStartRownum = 3;
            workshopRuleBean.setHighestLevel(rownum - dataStartRownum);
            for (int rn = dataStartRownum; rn < rownum; rn++) {
                Row row = sheet.getRow(rn);
                // Columns are read by index: 0 level, 2 weapon code, 3 price, 4 crystal price, 5
                // interest, 6 daily count, 10 reward type, 11 item id, 12 time. Columns 1, 7, 8
                // and 9 are not read, and the casts truncate numeric cells toward zero.
                int level = (int) row.getCell(0).getNumericCellValue();
                String weaponCode = row.getCell(2).getStringCellValue();
                // The price is stored as a string through BigDecimal.toPlainString so a large
                // double keeps no exponent; e.g. 1.5E7 becomes 15000000. A fraction such as 0.1
                // keeps the full binary expansion of the double.
                String price = new BigDecimal(row.getCell(3).getNumericCellValue()).toPlainString();
                long interest = (long) row.getCell(5).getNumericCellValue();
                int dailyCount = (int) row.getCell(6).getNumericCellValue();
                int rewardType = (int) row.getCell(10).getNumericCellValue();
                int itemId = (int) row.getCell(11).getNumericCellValue();
                int time = (int) row.getCell(12).getNumericCellValue();

                long crystalPrice = (long) row.getCell(4).getNumericCellValue();

                // The weapon is looked up by code, so updateWeapon must already have saved it. The
                // level from column 0 is stamped on the LevelWeaponBean before it is saved.
                WeaponArchiveBean weaponArchive = weaponArchiveBeanRepository.get(weaponCode);
                LevelWeaponBean levelWeapon = new LevelWeaponBean(weaponArchive);
                levelWeapon.setwLevel(level);
                levelWeaponBeanRepository.save(levelWeapon);

                // A repeated level overwrites the earlier row's value in each of these maps.
                levelPrice.put(level, price);
                levelInterest.put(level, interest);
                levelDailyInterestActionCount.put(level, dailyCount);
                levelCrystalPrice.put(level, crystalPrice);

                // A row whose reward type matches no known item gets no reward rule. Otherwise the
                // level holds a rule with exactly one reward item, replacing any earlier rule for
                // the same level.
                AcquiredItemBean item = getRewardItem(rewardType, itemId, time);
                if (item != null) {
                    LevelRewardRuleBean levelRewardRuleBean = new LevelRewardRuleBean();
                    levelRewardRuleBean.setLevel(level);
                    levelRewardRuleBean.addRewardItem(item);
                    levelRewardRules.put(level, levelRewardRuleBean);
                }
            }
            // Saved only after every row has been read, so a failure on any row leaves the stored
            // rule as it was.
            workshopRuleBeanRepository.save(workshopRuleBean);
        } catch (Exception e) {
            logger.error("update workshop archives error", e);
        } finally {
            // A failure while closing is ignored because the rows have already been read and the
            // rule handled.
            try {
                if (wb != null) {
                    wb.close();
                }
            } catch (IOException e) {
                //nothing to do
            }
        }
    }

    /**
     * Copies each template weapon into a ww WeaponArchiveBean with the same id, code and display
     * fields, then adds combat stats from the weapon property map under the same id when one
     * exists; without one, the stat fields stay at the new bean's defaults. Each entry is saved
     * inside its own try, so one failing weapon is logged and the loop moves on to the next.
     */
    public void updateWeapon() {
        Map<Integer, com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean> weaponArchiveBeans = templateService.getWeaponArchiveBeanMap();
        Iterator<Map.Entry<Integer, com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean>> entryIterator = weaponArchiveBeans.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry<Integer, com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean> entry = entryIterator.next();
            com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean weaponArchiveBean = entry.getValue();
            try {
                WeaponArchiveBean bean = new WeaponArchiveBean();
                bean.setCode(weaponArchiveBean.getCode());
                bean.setEquipType(weaponArchiveBean.getEquipType());
                bean.setId(weaponArchiveBean.getId());
                bean.setLevel(weaponArchiveBean.getLevel());
                bean.setName(weaponArchiveBean.getName());
                bean.setPermanent(weaponArchiveBean.isPermanent());
                bean.setPic(weaponArchiveBean.getPic());
                bean.setType(weaponArchiveBean.getType());
                bean.setDesc(weaponArchiveBean.getDesc());

                WeaponPropertyArchiveBean weaponPropertyArchiveBean = templateService.getWeaponPropertyArchiveBeanMap().get(weaponArchiveBean.getId());
                if (weaponPropertyArchiveBean != null) {
                    bean.setBullet(weaponPropertyArchiveBean.getBullet());
                    bean.setBulletMax(weaponPropertyArchiveBean.getBulletMax());
                    bean.setPower(weaponPropertyArchiveBean.getPower());
                    bean.setLimitCycle(weaponPropertyArchiveBean.getLimitCycle());
                    bean.setAccurate(weaponPropertyArchiveBean.getAccurate());
                    bean.setWeight(weaponPropertyArchiveBean.getWeight());
                    bean.setStability(weaponPropertyArchiveBean.getStability());
                    bean.setPenetrate(weaponPropertyArchiveBean.getPenetrate());
                }

                weaponArchiveBeanRepository.save(bean);
            } catch (Exception e) {
                logger.error("update weapon error", e);
            }
        }
    }

    /**
     * Copies the id, name, picture, camp and sex of each template character and saves the copy.
     * There is no per-entry catch here, so an exception stops the loop and propagates, which also
     * skips the later steps of init.
     */
    public void updateCharacter() {
        Map<Integer, com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean> characterArchiveBeans = templateService.getCharacterArchiveBeanMap();
        Iterator<Map.Entry<Integer, com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean>> entryIterator = characterArchiveBeans.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<Integer, com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean> entry = entryIterator.next();
            com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean characterArchiveBean = entry.getValue();
            CharacterArchiveBean bean = new CharacterArchiveBean();
            bean.setCamp(characterArchiveBean.getCamp());
            bean.setId(characterArchiveBean.getId());
            bean.setName(characterArchiveBean.getName());
            bean.setPic(characterArchiveBean.getPic());
            bean.setSex(characterArchiveBean.getSex());
            characterArchiveBeanRepository.save(bean);
        }
    }

    /**
     * Copies the id, name and picture of each template wing. As in updateCharacter, an exception
     * ends the whole loop and propagates.
     */
    public void updateWing() {
        Map<Integer, com.mimetia.h5g.template.aggr.bean.WingArchiveBean> wingArchiveBeans = templateService.getWingArchiveBeanMap();
        Iterator<Map.Entry<Integer, com.mimetia.h5g.template.aggr.bean.WingArchiveBean>> entryIterator = wingArchiveBeans.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<Integer, com.mimetia.h5g.template.aggr.bean.WingArchiveBean> entry = entryIterator.next();
            com.mimetia.h5g.template.aggr.bean.WingArchiveBean wingArchiveBean = entry.getValue();
            WingArchiveBean bean = new WingArchiveBean();
            bean.setId(wingArchiveBean.getId());
            bean.setName(wingArchiveBean.getName());
            bean.setPic(wingArchiveBean.getPic());
            wingArchiveBeanRepository.save(bean);
        }
    }

    /**
     * Copies the id, name, count type, permanence and picture of each template prop into the ww
     * prop archive that getRewardItem reads for prop rewards.
     */
    public void updateProp() {
        Map<Integer, com.mimetia.h5g.template.aggr.bean.PropArchiveBean> propArchiveBeans = templateService.getPropArchiveBeanMap();
        Iterator<Map.Entry<Integer, com.mimetia.h5g.template.aggr.bean.PropArchiveBean>> entryIterator = propArchiveBeans.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<Integer, com.mimetia.h5g.template.aggr.bean.PropArchiveBean> entry = entryIterator.next();
            com.mimetia.h5g.template.aggr.bean.PropArchiveBean propArchiveBean = entry.getValue();
            PropArchiveBean bean = new PropArchiveBean();
            bean.setId(propArchiveBean.getId());
            bean.setName(propArchiveBean.getName());
            bean.setCountType(propArchiveBean.getCountType());
            bean.setPermanent(propArchiveBean.isPermanent());
            bean.setPic(propArchiveBean.getPic());
            propArchiveBeanRepository.save(bean);
        }
    }

    /**
     * Reads the same prop template map as updateProp but saves each prop as a RewardVo, built by
     * RewardVo.ofProp with 0L as its second argument, into the separate prop bean repository.
     */
    public void updatePropBean() {
        Map<Integer, com.mimetia.h5g.template.aggr.bean.PropArchiveBean> propArchiveBeans = templateService.getPropArchiveBeanMap();
        Iterator<Map.Entry<Integer, com.mimetia.h5g.template.aggr.bean.PropArchiveBean>> entryIterator = propArchiveBeans.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<Integer, com.mimetia.h5g.template.aggr.bean.PropArchiveBean> entry = entryIterator.next();
            com.mimetia.h5g.template.aggr.bean.PropArchiveBean propArchiveBean = entry.getValue();
            RewardVo rewardVo = RewardVo.ofProp(propArchiveBean, 0L);
            propBeanRepository.save(rewardVo);
        }
    }

    /**
     * Registers a follow rule only for random packs whose num and next are both positive; e.g. num
     * 10 and next 3 register the rule (id, 10, 3), while num 0 or next 0 register nothing. This
     * method never removes rules, so rules added on an earlier run stay registered.
     */
    public void updateRandomPack() {
        Map<Integer, RandomPackArchiveBean> randomPackArchiveBeans = templateService.getRandomPackArchiveBeanMap();
        Iterator<Map.Entry<Integer, RandomPackArchiveBean>> entryIterator = randomPackArchiveBeans.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<Integer, RandomPackArchiveBean> entry = entryIterator.next();
            RandomPackArchiveBean randomPackArchiveBean = entry.getValue();
            if (randomPackArchiveBean.getNum() > 0 && randomPackArchiveBean.getNext() > 0) {
                randomPackFollowService.addRule(randomPackArchiveBean.getId(), randomPackArchiveBean.getNum(), randomPackArchiveBean.getNext());
            }
        }
    }

    /**
     * Reloads weapon templates and copies them again; the level weapons and the workshop rule are
     * not rebuilt here.
     */
    public void resetWeapon() {
        templateService.initWeapon();
        updateWeapon();
    }

    public void resetCharacter() {
        templateService.initCharacter();
        updateCharacter();
    }

    public void resetWing() {
        templateService.initWing();
        updateWing();
    }

    public void resetProp() {
        templateService.initProp();
        updateProp();
    }

    /**
     * Only reloads packs, with no copy step, because getRewardItem reads packs straight from
     * TemplateService. Reloaded packs reach the reward rules only when updateWorkshopRule runs
     * again.
     */
    public void resetPack() {
        templateService.initPack();
    }

    /**
     * Reloads random packs and re-registers follow rules for those with a positive num and next.
     */
    public void resetRandomPack() {
        templateService.initRandomPack();
        updateRandomPack();
    }

    /**
     * updateWeapon and updateWorkshopRule catch and log their own errors. An exception from
     * updateCharacter, updateWing, updateProp, updatePropBean or updateRandomPack ends init early,
     * so the workshop rule is not built.
     */
    public void init() {
        updateWeapon();
        updateCharacter();
        updateWing();
        updateProp();
        updatePropBean();
        updateRandomPack();
        updateWorkshopRule();
    }
}
