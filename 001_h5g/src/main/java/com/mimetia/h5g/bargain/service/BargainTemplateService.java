/*
 * Loads bargain templates from the classpath, attaches to each the display reward for its item,
 * and stores them in BargainRuleRepository. update clears the repository and reads every template.
 * It skips id 0, gives each remaining template its own Random, and saves it through
 * createBargainRule. init runs one such load. getReward turns a template's item type, id and
 * amount into a RewardVo built from TemplateService's archive maps.
 */
package com.mimetia.h5g.bargain.service;

import com.mimetia.h5g.bargain.aggr.BargainTemplate;
import com.mimetia.h5g.bargain.repo.BargainRuleRepository;
import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponChipArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponSkinArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WingArchiveBean;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

/**
 * 砍价模板的服务类
 */
@Component
public class BargainTemplateService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private TemplateService templateService;
    @Autowired
    private BargainRuleRepository bargainRuleRepository;

    /**
     * 获取奖励model
     *
     * @param itemType
     * @param itemId
     * @param amount
     * @return
     */
    private RewardVo getReward(int itemType, int itemId, int amount) {
        // Item types 1 to 8 select weapon, character, prop, pack, random pack, weapon skin, weapon
        // chip and wing. Any other type is logged and yields null, as does any exception thrown
        // during the lookup.
        RewardVo reward = null;
        try {
            if (itemType == 1) {
                WeaponArchiveBean weapon = templateService.getWeaponArchiveBeanMap().get(itemId);
                reward = RewardVo.ofWeapon(weapon, amount);
            } else if (itemType == 2) {
                CharacterArchiveBean character = templateService.getCharacterArchiveBeanMap().get(itemId);
                reward = RewardVo.ofCharacter(character, amount);
            } else if (itemType == 3) {
                PropArchiveBean prop = templateService.getPropArchiveBeanMap().get(itemId);
                reward = RewardVo.ofProp(prop, amount);
            } else if (itemType == 4) {
                PackArchiveBean pack = templateService.getPackArchiveBeanMap().get(itemId);
                reward = RewardVo.ofGift(pack, amount);
            } else if (itemType == 5) {
                RandomPackArchiveBean randomPack = templateService.getRandomPackArchiveBeanMap().get(itemId);
                reward = RewardVo.ofRandomGift(randomPack, amount);
            } else if (itemType == 6) {
                WeaponSkinArchiveBean weaponSkin = templateService.getWeaponSkinArchiveBeanMap().get(itemId);
                reward = RewardVo.ofWeaponSkin(weaponSkin, amount, null);
            } else if (itemType == 7) {
                WeaponChipArchiveBean weaponChip = templateService.getWeaponChipArchiveBeanMap().get(itemId);
                reward = RewardVo.ofWeaponChip(weaponChip, amount);
            } else if (itemType == 8) {
                WingArchiveBean wing = templateService.getWingArchiveBeanMap().get(itemId);
                reward = RewardVo.ofWing(wing, amount);
            } else {
                logger.warn("kind:{} id:{} number:{} reward type failure", itemType, itemId, amount);
            }
        } catch (Exception e) {
            logger.error("find kind:{} id:{} number:{} error", itemType, itemId, amount, e);
        }
        return reward;
    }

    /**
     * 创建bargainrule
     *
     * @param bargainTemplate
     */
    public void createBargainRule(BargainTemplate bargainTemplate) {
        List<RewardVo> itemList = new ArrayList<>();
        // The list holds exactly one entry, which is null when getReward found no reward.
        itemList.add(getReward(bargainTemplate.getType(), bargainTemplate.getTid(), bargainTemplate.getNum()));
        bargainTemplate.setItemList(itemList);
        bargainRuleRepository.save(bargainTemplate);
    }

    public boolean update() {
        try {
            // Clearing first means lookups return null until each template is saved again. On
            // failure, the templates saved before it stay and false is returned.
            bargainRuleRepository.clear();
            // Reads BargainTemplate records from the classpath "tpl" directory with the
            // StructWorker library.
            StructWorker<BargainTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/", BargainTemplate.class);
            ArrayList<BargainTemplate> items = worker.load(ArrayList::new);
            for (BargainTemplate tpl : items) {
                // Rows with id 0 are skipped, so this load never stores a template under id 0.
                if (0 == tpl.getId()) {
                    continue;
                }
                tpl.setRandom(new Random());
                createBargainRule(tpl);
            }
        } catch (Exception e) {
            logger.error("update BargainTemplate error", e);
            return false;
        }
        return true;
    }

    /**
     * Runs one full load and discards its result, so a failed load shows only in the error log.
     */
    public void init() {
        update();
    }
}
