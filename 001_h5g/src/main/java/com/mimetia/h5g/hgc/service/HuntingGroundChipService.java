/*
 * Manages a member's weapon chips. Chips are created from archive templates, levelled up by
 * spending chip experience from a per-member account plus GP, decomposed back into experience,
 * bound to weapons, and turned into view objects. Upgrades and decompositions change several
 * stores one after another without a shared transaction. Each of those paths therefore tracks
 * which steps have already happened and undoes them by hand when a later step fails or throws. The
 * chip level is never stored; it is always recomputed from the chip's experience through the level
 * templates.
 */
package com.mimetia.h5g.hgc.service;

import com.mimetia.h5g.account.msg.AccountMsgProcesser;
import com.mimetia.h5g.account.service.HuntingGroundGPAccountService;
import com.mimetia.h5g.hgc.aggr.HuntingGroundChip;
import com.mimetia.h5g.hgc.aggr.HuntingGroundChipExpAccount;
import com.mimetia.h5g.hgc.aggr.HuntingGroundChipLevelTemplate;
import com.mimetia.h5g.hgc.aggr.HuntingGroundChipModTemplate;
import com.mimetia.h5g.hgc.aggr.HuntingGroundChipPropLevelTemplate;
import com.mimetia.h5g.hgc.aggr.HuntingGroundChipPropNameTemplate;
import com.mimetia.h5g.hgc.aggr.HuntingGroundChipPropRandomPoolTemplate;
import com.mimetia.h5g.hgc.aggr.HuntingGroundChipProperty;
import com.mimetia.h5g.hgc.dao.HuntingGroundChipExpAccountDao;
import com.mimetia.h5g.hgc.dao.mongodb.ChipLogsDao;
import com.mimetia.h5g.hgc.dao.mongodb.MongodbHuntingGroundChipDao;
import com.mimetia.h5g.hgc.dto.ChipEquipMarkDTO;
import com.mimetia.h5g.hgc.dto.ChipLogDTO;
import com.mimetia.h5g.hgc.msg.HuntingGroundChipMsgProcesser;
import com.mimetia.h5g.hgc.vo.HuntingGroundChipModVo;
import com.mimetia.h5g.hgc.vo.HuntingGroundWeaponChipPropertyVo;
import com.mimetia.h5g.hgc.vo.HuntingGroundWeaponChipVo;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.smo.hgc.HuntingGroundChipSMO;
import com.mimetia.h5g.smo.hgm.HGResLogSMO;
import com.mimetia.h5g.smo.statistics.Source;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponChipArchiveBean;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.lang3.tuple.Triple;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * A Spring singleton with no mutable state of its own. All chip, account and mark state lives
 * behind the injected DAOs and services, so concurrent calls meet only at those stores.
 */
@Service
public class HuntingGroundChipService {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private TemplateService templateService;

    @Autowired
    private IdGeneratorService idGeneratorService;

    @Autowired
    private HuntingGroundChipTemplateService huntingGroundChipTemplateService;

    /**
     * Holds each member's chip experience pool, which decomposition credits and upgrades debit.
     */
    @Autowired
    private HuntingGroundChipExpAccountDao huntingGroundChipExpAccountDao;

    @Autowired
    private MongodbHuntingGroundChipDao huntingGroundChipDao;

    /**
     * GP balance charged during upgrades at getGPCoefficient GP per point of experience actually
     * spent.
     */
    @Autowired
    private HuntingGroundGPAccountService huntingGroundGPAccountService;

    /**
     * Publishes chip change messages. Create, upgrade, decompose and sync paths all call its
     * huntingGroundChip method, with different flag positions set and a different source.
     */
    @Autowired
    private HuntingGroundChipMsgProcesser message;

    @Autowired
    private ChipLogsDao chipLogsDao;

    @Autowired
    private AccountMsgProcesser accountMsgProcesser;

    public int getGPCoefficient() {
        return huntingGroundChipTemplateService.getGPCoefficient();
    }

    /**
     * Resolves a level by looking up the level template whose experience band contains exp. The
     * result is dereferenced directly, so the template table has to cover any experience a chip
     * can hold, including 0 for new chips.
     */
    public int getLv(int exp) {
        HuntingGroundChipLevelTemplate huntingGroundChipLevelTemplate = huntingGroundChipTemplateService.getHuntingGroundChipLevelTemplateByExp(exp);
        return huntingGroundChipLevelTemplate.getLv();
    }

    /**
     * Reverses install: the weapon name becomes empty, the storage id 0 and the setup flag false.
     */
    public void unInstall(String id) {
        huntingGroundChipDao.updateSetupStatus(id, "", 0, Boolean.FALSE);
    }
    /**
     * Records an unequip event as a time-stamped mark kept apart from the chip's setup flag. The
     * first mark is inserted; later ones overwrite only when strictly newer. Example: with a
     * stored time of 1000, a call at 999 or 1000 is ignored and a call at 1001 writes.
     * Out-of-order or repeated events cannot roll the mark back.
     */
    public void unInstallMark(String id,long time) {
        ChipEquipMarkDTO dto = huntingGroundChipDao.findMark(id);
        if(null == dto) {
            dto = new ChipEquipMarkDTO();
            dto.setId(id);
            dto.setTime(time);
            dto.setEquip(false);
            huntingGroundChipDao.saveMark(dto);
        }else {
            if(time > dto.getTime()) {
                huntingGroundChipDao.updateMark(id, false, time);
            }
        }


    }
    /**
     * Mirror of unInstallMark with equip set to true, under the same newer-wins rule.
     * decomposeChip reads this mark through getEuqipMark and refuses to decompose while it reports
     * true.
     */
    public void installMark(String id,long time) {
        ChipEquipMarkDTO dto = huntingGroundChipDao.findMark(id);
        if(null == dto) {
            dto = new ChipEquipMarkDTO();
            dto.setId(id);
            dto.setTime(time);
            dto.setEquip(true);
            huntingGroundChipDao.saveMark(dto);
        }else {
            if(time > dto.getTime()) {
                huntingGroundChipDao.updateMark(id, true, time);
            }
        }


    }


    /**
     * Binds the chip to a weapon by name and storage id and sets setup to true; decomposeChip
     * rejects chips in this state.
     */
    public void install(String id, String weaponName, long weaponStorageId) {
        huntingGroundChipDao.updateSetupStatus(id, weaponName, weaponStorageId, Boolean.TRUE);
    }

    /**
     * Credits experience. A non-positive amount does nothing: no account row is created and no log
     * is sent. The account row is created lazily before the first increment so increaseExpAmount
     * has a row to update. The resource log carries the delta and the balance read back after the
     * increment.
     */
    public void increaseChipExpAccount(Long memberId, Integer exp) {
        if (exp > 0) {
            if (!huntingGroundChipExpAccountDao.isExistsByMemberId(memberId)) {
                huntingGroundChipExpAccountDao.insert(new HuntingGroundChipExpAccount(memberId));
            }
            huntingGroundChipExpAccountDao.increaseExpAmount(memberId, exp);
            try {
                accountMsgProcesser.sendGmHgResLog(new HGResLogSMO(memberId,exp,getTotalChipExpAccount(memberId),"ChipEXP",System.currentTimeMillis()));
            } catch (Exception e) {
                // resource log is best effort
            }

        }

    }

    /**
     * Debits up to exp and returns the amount the DAO reports it took; callers treat that as the
     * amount spent. It returns 0 without touching the DAO when exp is not positive or the member
     * has no account. The resource log is still sent in that case, with the negated amount,
     * possibly zero.
     */
    public int decreaseChipExpAccount(Long memberId, Integer exp) {
        int decreaseExp = exp;
        if (decreaseExp > 0 && huntingGroundChipExpAccountDao.isExistsByMemberId(memberId)) {

            decreaseExp = huntingGroundChipExpAccountDao.decreaseExpAmount(memberId, decreaseExp);
        } else {
            decreaseExp = 0;
        }
        try {
            accountMsgProcesser.sendGmHgResLog(new HGResLogSMO(memberId,-decreaseExp,getTotalChipExpAccount(memberId),"ChipEXP",System.currentTimeMillis()));
        } catch (Exception e) {
            // resource log is best effort
        }
        return decreaseExp;
    }

    /**
     * A member with no account row reads as a balance of 0.
     */
    public int getTotalChipExpAccount(Long memberId) {
        HuntingGroundChipExpAccount huntingGroundChipExpAccount = huntingGroundChipExpAccountDao.findByMemberId(memberId);
        if (huntingGroundChipExpAccount != null) {
            return huntingGroundChipExpAccount.getExpAmount();
        }
        return 0;
    }

    /**
     * Recomputes each base property for level lv. The template keyed by the property's group and
     * lv supplies the property id and a value per chip xlv. When the template is missing, or
     * getXlv returns -1 for the chip's xlv, that property is skipped with a warning and keeps its
     * previous id and value. Used at creation, after a real upgrade and in previews.
     */
    private void calculateBaseProp(HuntingGroundChip huntingGroundChip, int lv) {
        List<HuntingGroundChipProperty> baseProperties = huntingGroundChip.getBaseProperties();
        if (baseProperties != null && !baseProperties.isEmpty()) {
            for (HuntingGroundChipProperty huntingGroundChipProperty : baseProperties) {
                HuntingGroundChipPropLevelTemplate huntingGroundChipPropLevelTemplate = huntingGroundChipTemplateService.getHuntingGroundChipPropLevelTemplate(huntingGroundChipProperty.getBasePropGroup(), lv);
                if (huntingGroundChipPropLevelTemplate == null) {
                    logger.warn("calculateBaseProp id:{} baseProp:{} lv:{} failure,reason huntingGroundChipPropLevelTemplate not found", huntingGroundChip.getId(), huntingGroundChipProperty, lv);
                    continue;
                }
                int value = huntingGroundChipPropLevelTemplate.getXlv(huntingGroundChip.getXlv());
                if (value == -1) {
                    logger.warn("calculateBaseProp id:{} baseProp:{} lv:{} xlv:{} failure,reason xlv not exists", huntingGroundChip.getId(), huntingGroundChipProperty, lv, huntingGroundChip.getXlv());
                    continue;
                }
                huntingGroundChipProperty.setProperty(huntingGroundChipPropLevelTemplate.getBaseProp());
                huntingGroundChipProperty.setValue(value);
            }
        }
    }

    /**
     * Appends one new random property drawn from pool. Property ids the chip already holds are
     * excluded, so repeated calls give distinct properties while the pool still has candidates.
     * When the pool returns nothing, only a warning is logged and the chip is unchanged.
     */
    private void generateRandomProp(HuntingGroundChip huntingGroundChip, String pool) {
        List<String> excludeIds = new ArrayList<>();
        List<HuntingGroundChipProperty> randomProperties = huntingGroundChip.getRandomProperties();
        if (randomProperties != null && !randomProperties.isEmpty()) {
            for (HuntingGroundChipProperty huntingGroundChipProperty : randomProperties) {
                excludeIds.add(huntingGroundChipProperty.getProperty());
            }
        }
        HuntingGroundChipPropRandomPoolTemplate huntingGroundChipPropRandomPoolTemplate = huntingGroundChipTemplateService.getHuntingGroundChipPropRandomPoolTemplate(pool, excludeIds);
        if (huntingGroundChipPropRandomPoolTemplate != null) {
            // Slot numbers follow draw order starting at 1, so the third draw gets sortValue 3.
            // generateRandomPropValue matches these numbers against the slots a level unlocks.
            int sortValue = huntingGroundChip.getRandomProperties().size() + 1;
            String property = huntingGroundChipPropRandomPoolTemplate.getProp();
            // The pool entry's id is stored as range; generateRandomPropValue later rolls the
            // value from that entry.
            int range = huntingGroundChipPropRandomPoolTemplate.getId();
            HuntingGroundChipProperty huntingGroundChipProperty = new HuntingGroundChipProperty();
            huntingGroundChipProperty.setProperty(property);
            huntingGroundChipProperty.setValue(0);
            // New random properties start locked with value 0 and get a value only once a level
            // unlocks their slot.
            huntingGroundChipProperty.setLock(Boolean.TRUE);
            huntingGroundChipProperty.setRange(range);
            huntingGroundChipProperty.setSortValue(sortValue);
            huntingGroundChip.getRandomProperties().add(huntingGroundChipProperty);
        } else {
            logger.warn("generateRandomProp id:{} pool:{},excludeIds:{} failure,reason huntingGroundChipPropRandomPoolTemplate not found", huntingGroundChip.getId(), pool, StringUtils.join(excludeIds, ","));
        }
    }

    /**
     * unlockRandomProp(lv) yields the slot numbers open at lv. Each still-locked property in one
     * of those slots gets a value from its range and is unlocked. Already unlocked properties are
     * skipped, so their values persist across upgrades. A lookup returning -1 leaves the property
     * locked, so a later call at the same or a higher level tries it again.
     */
    private void generateRandomPropValue(HuntingGroundChip huntingGroundChip, int lv) {
        List<Integer> sortValues = huntingGroundChipTemplateService.unlockRandomProp(lv);
        if (!sortValues.isEmpty()) {
            for (HuntingGroundChipProperty huntingGroundChipProperty : huntingGroundChip.getRandomProperties()) {
                if (sortValues.contains(huntingGroundChipProperty.getSortValue()) && huntingGroundChipProperty.isLock()) {
                    int value = huntingGroundChipTemplateService.getHuntingGroundChipPropRandomPoolTemplateValue(huntingGroundChipProperty.getRange());
                    if (value != -1) {
                        huntingGroundChipProperty.setValue(value);
                        huntingGroundChipProperty.setLock(Boolean.FALSE);
                    } else {
                        logger.warn("generateRandomPropValue id:{} randomId:{} failure,reason huntingGroundChipPropRandomPoolTemplate not found", huntingGroundChip.getId(), huntingGroundChipProperty.getRange());
                    }
                }
            }
        }
    }

    /**
     * Creates number chips of archive type chipId for the member; each is initialised, inserted
     * and announced on its own. An unknown chipId creates nothing. A zero or negative number skips
     * the loop entirely.
     */
    public void initChip(Long memberId, Integer chipId, Integer number, String source) {
        if (!templateService.getWeaponChipArchiveBeanMap().containsKey(chipId)) {
            logger.warn("init memberId:{} chipId:{} number:{} source:{} weapon chip failure,reason weaponChipArchiveBean not found", memberId, chipId, number, source);
            return;
        }
        WeaponChipArchiveBean weaponChipArchiveBean = templateService.getWeaponChipArchiveBeanMap().get(chipId);
        for (int i = 0; i < number; i++) {
            // Each chip gets a freshly generated id, so chips built in one call never share an id.
            HuntingGroundChip huntingGroundChip = new HuntingGroundChip(memberId, chipId, idGeneratorService.generateId());
            huntingGroundChip.setChipName(weaponChipArchiveBean.getName());
            huntingGroundChip.setExp(0);
            huntingGroundChip.setXlv(weaponChipArchiveBean.getXlv());
            huntingGroundChip.setChipType(weaponChipArchiveBean.getChipType());
            huntingGroundChip.setSetup(Boolean.FALSE);
            huntingGroundChip.setDelete(Boolean.FALSE);
            // New chips start at 0 experience. lv is therefore the level whose template covers 0,
            // and it drives both the base values and the first random-slot unlock.
            int lv = getLv(huntingGroundChip.getExp());

            if (StringUtils.isNotEmpty(weaponChipArchiveBean.getBasePropGroup())) {
                // Base groups are pipe-separated, with one base property per group numbered in
                // order. For example, "A|B" gives two properties with sortValue 1 and 2. range is
                // -1 because base values come from calculateBaseProp, not from a pool.
                String[] basePropGroups = weaponChipArchiveBean.getBasePropGroup().split("\\|");
                for (int j = 0; j < basePropGroups.length; j++) {
                    HuntingGroundChipProperty huntingGroundChipProperty = new HuntingGroundChipProperty();
                    huntingGroundChipProperty.setBasePropGroup(basePropGroups[j]);
                    huntingGroundChipProperty.setValue(0);
                    huntingGroundChipProperty.setLock(Boolean.FALSE);
                    huntingGroundChipProperty.setRange(-1);
                    huntingGroundChipProperty.setSortValue(j + 1);
                    huntingGroundChip.getBaseProperties().add(huntingGroundChipProperty);
                }
                calculateBaseProp(huntingGroundChip, lv);
            } else {
                logger.warn("init memberId:{} chipId:{} number:{} source:{} weapon chip base property failure,reason weaponChipArchiveBean basePropGroup parameter is null", memberId, chipId, number, source);
            }

            if (StringUtils.isNotEmpty(weaponChipArchiveBean.getAttriPool())) {
                int maxAttriNum = weaponChipArchiveBean.getMaxAttriNum();
                if (maxAttriNum > 0) {
                    // Draws maxAttriNum random properties, or fewer if the pool runs out of unused
                    // entries, all locked. It then unlocks the slots the starting level allows.
                    for (int j = 0; j < maxAttriNum; j++) {
                        generateRandomProp(huntingGroundChip, weaponChipArchiveBean.getAttriPool());
                    }
                    generateRandomPropValue(huntingGroundChip, lv);
                } else {
                    logger.warn("init memberId:{} chipId:{} number:{} source:{} weapon chip random property failure,reason weaponChipArchiveBean maxAttriNum parameter is 0", memberId, chipId, number, source);
                }
            } else {
                logger.warn("init memberId:{} chipId:{} number:{} source:{} weapon chip random property failure,reason weaponChipArchiveBean attriPool parameter is null", memberId, chipId, number, source);
            }
            // The chip is inserted before the message is built from it. Creation sets the first
            // flag; upgrade, decompose and sync set the second, third and fifth.
            huntingGroundChipDao.insert(huntingGroundChip);
            message.huntingGroundChip(huntingGroundChip, Boolean.TRUE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, source,true);
        }
    }

    /**
     * Refunds experience through increaseChipExpAccount, which also sends a resource log.
     * Non-positive amounts are a no-op.
     */
    private void upgradeChipExpAmountRollback(Long memberId, String id, int finalUpgradeExpAmount) {
        if (finalUpgradeExpAmount > 0) {
            increaseChipExpAccount(memberId, finalUpgradeExpAmount);
            logger.info("upgradeChip memberId:{} id:{} finalUpgradeExpAmount:{} rollback success", memberId, id, finalUpgradeExpAmount);
        }
    }

    /**
     * Returns GP that an upgrade already charged; non-positive amounts are a no-op.
     */
    private void upgradeGPRollback(Long memberId, String id, int finalGP) {
        if (finalGP > 0) {
            huntingGroundGPAccountService.increaseHGGPAmount(memberId, finalGP);
            logger.info("upgradeChip memberId:{} id:{} finalGP:{} rollback success", memberId, id, finalGP);
        }
    }

    /**
     * Takes finalExp back off the stored chip through the DAO. It does not touch the in-memory
     * chip or any account.
     */
    private void upgradeChipExpRollback(Long memberId, String id, int finalExp) {
        if (finalExp > 0) {
            huntingGroundChipDao.updateForRollbackUpgrade(id, finalExp);
            logger.info("upgradeChip memberId:{} id:{} finalExp:{} rollback success", memberId, id, finalExp);
        }
    }

    /**
     * @return 经验、GP、chip
     */
    private Triple<Integer, Integer, HuntingGroundChip> upgradeChip(Long memberId, String id, int increaseLv) {
        // Upgrades a chip by up to increaseLv levels, paying experience from the account and GP.
        // It returns the spent experience, the spent GP and the updated chip, or null on any
        // failure. The three flags record which side effects have happened so the catch block
        // undoes exactly those. Each flag is cleared when its effect is undone inline, so nothing
        // is reversed twice.
        int useExp = 0;
        int useGp = 0;
        boolean isRollbackExpAmount = Boolean.FALSE;
        boolean isRollbackGP = Boolean.FALSE;
        boolean isRollbackUpgrade = Boolean.FALSE;
        try {
            if (increaseLv < 1) {
                logger.warn("upgradeChip memberId:{} id:{} increaseLv:{} failure,reason increaseLv lt 1", memberId, id, increaseLv);
                return null;
            }
            HuntingGroundChip huntingGroundChip = huntingGroundChipDao.findById(id);
            if (huntingGroundChip == null) {
                logger.warn("upgradeChip memberId:{} id:{} failure,reason chipId not found", memberId, id);
                return null;
            }
            // Only the owning member may upgrade. memberId must be non-null here because equals is
            // called on it.
            if (!memberId.equals(huntingGroundChip.getMemberId())) {
                logger.warn("upgradeChip memberId:{} id:{} failure,reason chipId not own", memberId, id);
                return null;
            }
            if (huntingGroundChip.isDelete()) {
                logger.warn("upgradeChip memberId:{} id:{} failure,reason current chip is delete", memberId, id);
                return null;
            }
            int chipId = huntingGroundChip.getChipId();
            if (!templateService.getWeaponChipArchiveBeanMap().containsKey(chipId)) {
                logger.warn("upgradeChip memberId:{} id:{} chipId:{} failure,reason weaponChipArchiveBean not found", memberId, id, chipId);
                return null;
            }

            WeaponChipArchiveBean weaponChipArchiveBean = templateService.getWeaponChipArchiveBeanMap().get(chipId);
            int lv = getLv(huntingGroundChip.getExp());
            int maxLv = weaponChipArchiveBean.getMaxLv();
            if (lv >= maxLv) {
                logger.warn("upgradeChip memberId:{} id:{} chipId:{} lv:{} maxLv:{} failure,reason lv gte maxLv not found", memberId, id, chipId, lv, maxLv);
                return null;
            }

            // The target is clamped to maxLv. Example: lv 3, increaseLv 5 and maxLv 6 give
            // increaseLv 3 and a target of level 6.
            if (lv + increaseLv > maxLv) {
                increaseLv = maxLv - lv;
            }
            HuntingGroundChipLevelTemplate huntingGroundChipLevelTemplate = huntingGroundChipTemplateService.getHuntingGroundChipLevelTemplateByLv(lv + increaseLv);
            if (huntingGroundChipLevelTemplate == null) {
                logger.warn("upgradeChip memberId:{} id:{} chipId:{} lv:{} increaseLv:{} maxLv:{} failure,reason huntingGroundChipLevelTemplate not found", memberId, id, chipId, lv, increaseLv, maxLv);
                return null;
            }

            // The experience needed is the target level's lower bound minus the current
            // experience. Example: a lower bound of 900 and current experience of 350 give diffExp
            // 550.
            int diffExp = huntingGroundChipLevelTemplate.getLower() - huntingGroundChip.getExp();


            // Experience is debited before the chip changes, and from here useExp is the amount
            // actually taken. The flag is set right after so an exception triggers a refund. A
            // result of 0 aborts with nothing else changed.
            useExp = decreaseChipExpAccount(memberId, diffExp);
            isRollbackExpAmount = Boolean.TRUE;
            if (useExp == 0) {
                logger.warn("upgradeChip memberId:{} id:{} chipId:{} lv:{} increaseLv:{} maxLv:{} failure,reason useExp is zero", memberId, id, chipId, lv, increaseLv, maxLv);
                return null;
            }

            // maxExp is the lower bound of maxLv. It is passed to the DAO as a cap so stored
            // experience cannot pass the start of the maximum level.
            int maxExp = huntingGroundChipTemplateService.getHuntingGroundChipLevelTemplateByLv(maxLv).getLower();
            // The DAO applies useExp to the stored chip under the maxExp cap and returns a number.
            // 0 means nothing was applied; this is treated as already being at max level, so the
            // debited experience is refunded.
            int compensateUpgradeExp = huntingGroundChipDao.updateForUpgrade(id, useExp, maxExp);
            if (compensateUpgradeExp == 0) {
                if (useExp > 0) {
                    upgradeChipExpAmountRollback(memberId, id, useExp);
                    isRollbackExpAmount = Boolean.FALSE;
                }
                logger.warn("upgradeChip memberId:{} id:{} chipId:{} lv:{} increaseLv:{} maxLv:{} failure,reason is max lv", memberId, id, chipId, lv, increaseLv, maxLv);
                return null;
            }

            isRollbackUpgrade = Boolean.TRUE;

            int exp = 0;

            // A return value different from useExp is treated as hitting the cap. The chip's
            // experience becomes maxExp, the returned amount is refunded, and the rest counts as
            // spent. Example: useExp 550 with a return of 200 refunds 200, leaves useExp at 350
            // and sets exp to maxExp. An equal return means the whole amount was applied.
            if (useExp != compensateUpgradeExp) {
                exp = maxExp;
                upgradeChipExpAmountRollback(memberId, id, compensateUpgradeExp);
                useExp -= compensateUpgradeExp;
            } else {
                exp = (huntingGroundChip.getExp() + useExp);
            }

            // GP is charged on the experience actually spent; for example, 350 with a coefficient
            // of 2 costs 700. If the charge fails, the experience is refunded, the chip's
            // experience is taken back and null is returned, with no GP charged.
            useGp = useExp * getGPCoefficient();
            if (!huntingGroundGPAccountService.decreaseHGGPAmount(memberId, useGp)) {
                upgradeChipExpAmountRollback(memberId, id, useExp);
                isRollbackExpAmount = Boolean.FALSE;
                upgradeChipExpRollback(memberId, id, useExp);
                isRollbackUpgrade = Boolean.FALSE;
                return null;
            }
            isRollbackGP = Boolean.TRUE;
            // The in-memory chip is updated and its properties recomputed for the new level only
            // after both payments succeed. An earlier failure therefore leaves the properties
            // untouched.
            huntingGroundChip.setExp(exp);
            int newLv = getLv(huntingGroundChip.getExp());

            calculateBaseProp(huntingGroundChip, newLv);
            generateRandomPropValue(huntingGroundChip, newLv);
            // Both property lists are joined with "@" from each property's string form, and an
            // empty list becomes "". They are written together with the new experience in one DAO
            // call.
            String baseProperties = "";
            if (huntingGroundChip.getBaseProperties() != null && !huntingGroundChip.getBaseProperties().isEmpty()) {
                baseProperties = StringUtils.join(huntingGroundChip.getBaseProperties(), "@");
            }

            String randomProperties = "";
            if (huntingGroundChip.getRandomProperties() != null && !huntingGroundChip.getRandomProperties().isEmpty()) {
                randomProperties = StringUtils.join(huntingGroundChip.getRandomProperties(), "@");
            }
            logger.info("upgradeChip memberId:{} id:{} chipId:{} useExp:{} useGp:{} exp:{} newLv:{} success", memberId, id, chipId, useExp, useGp, exp, newLv);
            huntingGroundChipDao.updateForUpgradeProp(id, exp, baseProperties, randomProperties);

            // The left and middle values are the experience and GP spent after any cap refund.
            return Triple.of(useExp, useGp, huntingGroundChip);
        } catch (Exception e) {
            // Undoes only the effects flagged as done (experience refund, GP refund, chip
            // experience reversal), using the useExp and useGp values at the moment of the
            // exception.
            if (useExp > 0 && isRollbackExpAmount) {
                upgradeChipExpAmountRollback(memberId, id, useExp);
            }
            if (useGp > 0 && isRollbackGP) {
                upgradeGPRollback(memberId, id, useGp);
            }
            if (isRollbackUpgrade) {
                upgradeChipExpRollback(memberId, id, useExp);
            }
            logger.error("upgradeChip memberId:{} id:{} upgradeExp:{} failure", memberId, id, useExp, e);
        }
        return null;
    }

    /**
     * Builds the client view, returning null for a null chip. Fields that depend on the archive
     * (mods, res, maxLv, decompose experience, level progress, maxGP) are filled only when the
     * chip's chipId is in the archive map. The rest comes straight from the chip.
     */
    private HuntingGroundWeaponChipVo buildHuntingGroundWeaponChipVo(HuntingGroundChip huntingGroundChip) {
        if (huntingGroundChip != null) {
            HuntingGroundWeaponChipVo huntingGroundWeaponChipVo = new HuntingGroundWeaponChipVo();
            huntingGroundWeaponChipVo.setId(huntingGroundChip.getId());
            huntingGroundWeaponChipVo.setName(huntingGroundChip.getChipName());
            huntingGroundWeaponChipVo.setWeaponName(huntingGroundChip.getWeaponName());
            huntingGroundWeaponChipVo.setWeaponStorageId(String.valueOf(huntingGroundChip.getWeaponStorageId()));
            if (templateService.getWeaponChipArchiveBeanMap().containsKey(huntingGroundChip.getChipId())) {
                WeaponChipArchiveBean weaponChipArchiveBean = templateService.getWeaponChipArchiveBeanMap().get(huntingGroundChip.getChipId());
                List<HuntingGroundChipModTemplate> huntingGroundChipModTemplates = huntingGroundChipTemplateService.getHuntingGroundChipModTemplates(weaponChipArchiveBean.getChipMod());
                // chipModName takes the first mod template's name, while each mod template is
                // added as its own entry in chipMods.
                for (HuntingGroundChipModTemplate huntingGroundChipModTemplate : huntingGroundChipModTemplates) {
                    if (StringUtils.isEmpty(huntingGroundWeaponChipVo.getChipModName())) {
                        huntingGroundWeaponChipVo.setChipModName(huntingGroundChipModTemplate.getModName());
                    }
                    HuntingGroundChipModVo huntingGroundChipMod = new HuntingGroundChipModVo();
                    huntingGroundChipMod.setName(huntingGroundChipModTemplate.getModName());
                    huntingGroundChipMod.setIcon(huntingGroundChipModTemplate.getChipMod());
                    huntingGroundChipMod.setDesc(huntingGroundChipModTemplate.getDesc());
                    huntingGroundChipMod.setNum(huntingGroundChipModTemplate.getSuitsNum());
                    huntingGroundWeaponChipVo.getChipMods().add(huntingGroundChipMod);
                }
                huntingGroundWeaponChipVo.setRes(weaponChipArchiveBean.getRes());
                huntingGroundWeaponChipVo.setMaxLv(weaponChipArchiveBean.getMaxLv());
                // The decompose value shown is the archive base plus the current level template's
                // bonus, the same sum decomposeChip credits.
                int decomposeExp = weaponChipArchiveBean.getDecomposeExp();
                int exp = huntingGroundChip.getExp();

                HuntingGroundChipLevelTemplate huntingGroundChipLevelTemplate = huntingGroundChipTemplateService.getHuntingGroundChipLevelTemplateByExp(exp);
                if (huntingGroundChipLevelTemplate != null) {
                    decomposeExp += huntingGroundChipLevelTemplate.getDecomposeExp();
                }
                huntingGroundWeaponChipVo.setDecomposeExp(decomposeExp);
                int lv = getLv(exp);
                huntingGroundWeaponChipVo.setLv(lv);
                // At max level, progress shows as 0 of 0. Otherwise the experience into the level
                // is exp minus the level's lower bound, and the maximum is the level template's
                // span. Example: exp 350, lower bound 300 and span 200 show 50 of 200, and maxGP
                // is 200 times the coefficient.
                if (lv == weaponChipArchiveBean.getMaxLv()) {
                    huntingGroundWeaponChipVo.setExp(0);
                    huntingGroundWeaponChipVo.setMaxExp(0);
                } else {
                    huntingGroundWeaponChipVo.setExp(exp - huntingGroundChipLevelTemplate.getLower());
                    huntingGroundWeaponChipVo.setMaxExp(huntingGroundChipLevelTemplate.getExp());
                }
                huntingGroundWeaponChipVo.setMaxGP(huntingGroundWeaponChipVo.getMaxExp() * getGPCoefficient());
            }

            huntingGroundWeaponChipVo.setChipType(huntingGroundChip.getChipType());
            huntingGroundWeaponChipVo.setXlv(huntingGroundChip.getXlv());
            huntingGroundWeaponChipVo.setSetup(huntingGroundChip.isSetup());

            List<HuntingGroundChipProperty> baseProperties = huntingGroundChip.getBaseProperties();
            if (baseProperties != null && !baseProperties.isEmpty()) {
                for (HuntingGroundChipProperty huntingGroundChipProperty : baseProperties) {
                    HuntingGroundWeaponChipPropertyVo pvo = new HuntingGroundWeaponChipPropertyVo();
                    pvo.setId(huntingGroundChipProperty.getProperty());
                    pvo.setLock(Boolean.FALSE);
                    pvo.setValue(huntingGroundChipProperty.getValue());

                    // A property id containing "-" is split. The part before the first "-" is
                    // looked up as the name template; the part after is parsed as an integer
                    // weapon archive key, and that weapon's name prefixes the property name and
                    // description. Example: "X-12" uses template X and weapon 12.
                    String property = huntingGroundChipProperty.getProperty();

                    String weaponName = "";
                    if(huntingGroundChipProperty.getProperty().split("\\-").length>1) {
                        property = huntingGroundChipProperty.getProperty().split("\\-")[0];
                        int wid = Integer.parseInt(huntingGroundChipProperty.getProperty().split("\\-")[1]);
                        weaponName= templateService.getWeaponArchiveBeanMap().get(wid).getName();
                    }
                    HuntingGroundChipPropNameTemplate huntingGroundChipPropNameTemplate = huntingGroundChipTemplateService.getHuntingGroundChipPropNameTemplate(property);
                    if (huntingGroundChipPropNameTemplate != null) {
                        String propertyName = huntingGroundChipPropNameTemplate.getPropName();
                        // For a weapon-specific property, the five listed weapon-class words are
                        // removed from the template name and description so the specific weapon's
                        // name in front takes their place.
                        if(!weaponName.isEmpty()) {
                            propertyName = huntingGroundChipPropNameTemplate.getPropName().replace("步枪","").replace("机枪","").replace("霰弹枪","").replace("狙击枪","").replace("冲锋枪","");
                        }
                        pvo.setPropertyName(weaponName + propertyName);
                        String desc = huntingGroundChipPropNameTemplate.getDesc();
                        if(!weaponName.isEmpty()) {
                            desc = desc.replace("步枪","").replace("机枪","").replace("霰弹枪","").replace("狙击枪","").replace("冲锋枪","");
                        }
                        pvo.setDesc(weaponName + desc);
                        pvo.setDefaultValue(huntingGroundChipPropNameTemplate.getDefaultValue());
                        pvo.setRateBase(huntingGroundChipPropNameTemplate.getRateBase());
                        pvo.setRsuffix(huntingGroundChipPropNameTemplate.getRsuffix());
                    }
                    huntingGroundWeaponChipVo.getBaseProperties().add(pvo);
                }
            }

            // Same mapping as the base properties, except the lock state is copied from the chip
            // instead of being forced to false.
            List<HuntingGroundChipProperty> randomProperties = huntingGroundChip.getRandomProperties();
            if (randomProperties != null && !randomProperties.isEmpty()) {
                for (HuntingGroundChipProperty huntingGroundChipProperty : randomProperties) {
                    HuntingGroundWeaponChipPropertyVo pvo = new HuntingGroundWeaponChipPropertyVo();
                    pvo.setId(huntingGroundChipProperty.getProperty());
                    pvo.setLock(huntingGroundChipProperty.isLock());
                    pvo.setValue(huntingGroundChipProperty.getValue());
                    String property = huntingGroundChipProperty.getProperty();

                    String weaponName = "";
                    if(huntingGroundChipProperty.getProperty().split("\\-").length>1) {
                        property = huntingGroundChipProperty.getProperty().split("\\-")[0];
                        int wid = Integer.parseInt(huntingGroundChipProperty.getProperty().split("\\-")[1]);
                        weaponName= templateService.getWeaponArchiveBeanMap().get(wid).getName();
                    }
                    HuntingGroundChipPropNameTemplate huntingGroundChipPropNameTemplate = huntingGroundChipTemplateService.getHuntingGroundChipPropNameTemplate(property);
                    if (huntingGroundChipPropNameTemplate != null) {
                        String propertyName = huntingGroundChipPropNameTemplate.getPropName();
                        if(!weaponName.isEmpty()) {
                            propertyName = huntingGroundChipPropNameTemplate.getPropName().replace("步枪","").replace("机枪","").replace("霰弹枪","").replace("狙击枪","").replace("冲锋枪","");
                        }
                        pvo.setPropertyName(weaponName+propertyName);
                        String desc = huntingGroundChipPropNameTemplate.getDesc();
                        if(!weaponName.isEmpty()) {
                            desc = desc.replace("步枪","").replace("机枪","").replace("霰弹枪","").replace("狙击枪","").replace("冲锋枪","");
                        }
                        pvo.setDesc(weaponName + desc);
                        pvo.setDefaultValue(huntingGroundChipPropNameTemplate.getDefaultValue());
                        pvo.setRateBase(huntingGroundChipPropNameTemplate.getRateBase());
                        pvo.setRsuffix(huntingGroundChipPropNameTemplate.getRsuffix());
                    }
                    huntingGroundWeaponChipVo.getRandomProperties().add(pvo);
                }
            }
            huntingGroundWeaponChipVo.setCreateTime(huntingGroundChip.getCreateTime());
            return huntingGroundWeaponChipVo;
        }
        return null;
    }

    /**
     * @return key:useExp,useGp,prevExp value:huntingGroundWeaponChipVo
     */
    public Pair<Triple<Integer, Integer, Integer>, HuntingGroundWeaponChipVo> upgradePreview(Long memberId, String id, int previewLv) {
        // Computes what upgrading to previewLv would cost and look like without writing anything.
        // The chip is loaded, its experience and properties change only in memory, and no account
        // is debited. It returns the experience needed, the GP, prevExp and the resulting view, or
        // null on failure.
        try {
            HuntingGroundChip huntingGroundChip = huntingGroundChipDao.findById(id);
            if (huntingGroundChip == null) {
                logger.warn("upgradePreview memberId:{} id:{} failure,reason chipId not found", memberId, id);
                return null;
            }
            if (huntingGroundChip.isDelete()) {
                logger.warn("upgradePreview memberId:{} id:{} failure,reason current chip is delete", memberId, id);
                return null;
            }
            int chipId = huntingGroundChip.getChipId();
            if (!templateService.getWeaponChipArchiveBeanMap().containsKey(chipId)) {
                logger.warn("upgradePreview memberId:{} id:{} chipId:{} failure,reason weaponChipArchiveBean not found", memberId, id, chipId);
                return null;
            }

            WeaponChipArchiveBean weaponChipArchiveBean = templateService.getWeaponChipArchiveBeanMap().get(chipId);
            final int oldLv = getLv(huntingGroundChip.getExp());
            int lv = oldLv;
            int maxLv = weaponChipArchiveBean.getMaxLv();
            if (lv >= maxLv) {
                logger.warn("upgradeChip memberId:{} id:{} chipId:{} lv:{} maxLv:{} failure,reason lv gte maxLv not found", memberId, id, chipId, lv, maxLv);
                return null;
            }
            // The target is clamped to maxLv. A target at or below the current level falls back to
            // the current level (increaseLv 0) with a warning, and the preview continues instead
            // of returning.
            int increaseLv = previewLv - lv;
            if (previewLv > maxLv) {
                increaseLv = maxLv - lv;
            }
            if (increaseLv <= 0) {
                increaseLv = 0;
                logger.warn("upgradeChip memberId:{} id:{} chipId:{} lv:{} previewLv:{} failure,reason previewLv lt lv", memberId, id, chipId, lv, previewLv);
            }

            HuntingGroundChipLevelTemplate lastHuntingGroundChipLevelTemplate = huntingGroundChipTemplateService.getHuntingGroundChipLevelTemplateByLv(lv + increaseLv);
            if (lastHuntingGroundChipLevelTemplate == null) {
                logger.warn("upgradeChip memberId:{} id:{} chipId:{} lv:{} increaseLv:{} maxLv:{} failure,reason huntingGroundChipLevelTemplate not found", memberId, id, chipId, lv, increaseLv, maxLv);
                return null;
            }

            // prevExp is the experience span of the level just below the target, read from that
            // level's template. Example: a target of level 5 reads the level 4 template. A missing
            // template for the level below returns null.
            int prevLv = lastHuntingGroundChipLevelTemplate.getLv() - 1;
            HuntingGroundChipLevelTemplate prevHuntingGroundChipLevelTemplate = huntingGroundChipTemplateService.getHuntingGroundChipLevelTemplateByLv(prevLv);
            if (prevHuntingGroundChipLevelTemplate == null) {
                logger.warn("upgradeChip memberId:{} id:{} chipId:{} prevLv:{} failure,reason huntingGroundChipLevelTemplate not found", memberId, id, chipId, prevLv);
                return null;
            }

            // The cost is the target's lower bound minus the current experience; for example, 900
            // minus 350 is 550, charged at 550 times the coefficient in GP. Neither the account
            // balance nor the maxExp cap used by upgradeChip is applied here.
            int useExp = lastHuntingGroundChipLevelTemplate.getLower() - huntingGroundChip.getExp();
            int useGP = useExp * getGPCoefficient();

            int prevExp = prevHuntingGroundChipLevelTemplate.getExp();
            int exp = huntingGroundChip.getExp() + useExp;
            huntingGroundChip.setExp(exp);
            int newLv = getLv(huntingGroundChip.getExp());

            // Recomputes the properties for newLv the same way upgradeChip does, so the view shows
            // base values and any newly unlocked random slots at that level.
            calculateBaseProp(huntingGroundChip, newLv);
            generateRandomPropValue(huntingGroundChip, newLv);

            Triple<Integer, Integer, Integer> triple = Triple.of(useExp, useGP, prevExp);

            return Pair.of(triple, buildHuntingGroundWeaponChipVo(huntingGroundChip));
        } catch (Exception e) {
            logger.error("upgradePreview memberId:{} id:{} previewLv:{} failure", memberId, id, previewLv, e);
        }
        return null;
    }

    /**
     * Runs upgradeChip and, on success, announces the chip with the second flag set and the
     * UPGRADE source. It returns the spent experience, the spent GP and a freshly built view; null
     * means the upgrade did not happen.
     */
    public Triple<Integer, Integer, HuntingGroundWeaponChipVo> upgrade(Long memberId, String id, int increaseLv) {
        Triple<Integer, Integer, HuntingGroundChip> result = upgradeChip(memberId, id, increaseLv);
        if (result != null) {
            HuntingGroundChip huntingGroundChip = result.getRight();
            message.huntingGroundChip(huntingGroundChip, Boolean.FALSE, Boolean.TRUE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Source.ItemSource.UPGRADE.getValue(),true);
            return Triple.of(result.getLeft(), result.getMiddle(), buildHuntingGroundWeaponChipVo(result.getRight()));
        }
        return null;
    }

    /**
     * Undoes a decompose credit by debiting the same amount, and warns when the debit took
     * nothing.
     */
    private void decomposeChipRollback(Long memberId, String id, int decomposeExp) {
        int number = decreaseChipExpAccount(memberId, decomposeExp);
        if (number > 0) {
            logger.info("decomposeChip memberId:{} id:{} decomposeExp:{} rollback success", memberId, id, decomposeExp);
        } else {
            logger.warn("decomposeChip memberId:{} id:{} decomposeExp:{} rollback failure", memberId, id, decomposeExp);
        }
    }

    /**
     * Turns an owned chip that is not set up, not marked as equipped and not deleted into
     * experience: the archive base plus the level template bonus. The account is credited first,
     * then the chip is updated in the database; if that update reports false, the credit is
     * debited back. It returns success, the experience credited and the chip marked deleted; every
     * failure returns false, 0 and null.
     */
    private Triple<Boolean, Integer, HuntingGroundChip> decomposeChip(Long memberId, String id) {
        int decomposeExp = 0;
        boolean increaseChipExpResult = Boolean.FALSE;
        try {
            HuntingGroundChip huntingGroundChip = huntingGroundChipDao.findById(id);
            if (huntingGroundChip == null) {
                logger.warn("decomposeChip memberId:{} id:{} failure,reason chipId not found", memberId, id);
                return Triple.of(Boolean.FALSE, 0, null);
            }
            if (!memberId.equals(huntingGroundChip.getMemberId())) {
                logger.warn("decomposeChip memberId:{} id:{} failure,reason chipId not own", memberId, id);
                return Triple.of(Boolean.FALSE, 0, null);
            }
            if (huntingGroundChip.isSetup()) {
                logger.warn("decomposeChip memberId:{} id:{} failure,reason current chip is setup", memberId, id);
                return Triple.of(Boolean.FALSE, 0, null);
            }
            if (huntingGroundChipDao.getEuqipMark(id)) {
                logger.warn("decomposeChip memberId:{} id:{} failure,reason current chip is setupMark", memberId, id);
                return Triple.of(Boolean.FALSE, 0, null);
            }
            if (huntingGroundChip.isDelete()) {
                logger.warn("decomposeChip memberId:{} id:{} failure,reason current chip is delete", memberId, id);
                return Triple.of(Boolean.FALSE, 0, null);
            }

            int chipId = huntingGroundChip.getChipId();
            if (!templateService.getWeaponChipArchiveBeanMap().containsKey(chipId)) {
                logger.warn("decomposeChip memberId:{} id:{} chipId:{} failure,reason weaponChipArchiveBean not found", memberId, id, chipId);
                return Triple.of(Boolean.FALSE, 0, null);
            }

            WeaponChipArchiveBean weaponChipArchiveBean = templateService.getWeaponChipArchiveBeanMap().get(chipId);
            decomposeExp = weaponChipArchiveBean.getDecomposeExp();

            HuntingGroundChipLevelTemplate huntingGroundChipLevelTemplate = huntingGroundChipTemplateService.getHuntingGroundChipLevelTemplateByExp(huntingGroundChip.getExp());
            if (huntingGroundChipLevelTemplate == null) {
                logger.warn("decomposeChip memberId:{} id:{} chipId:{} exp:{} failure,reason huntingGroundChipLevelTemplate not found", memberId, id, chipId, huntingGroundChip.getExp());
                return Triple.of(Boolean.FALSE, 0, null);
            }
            decomposeExp += huntingGroundChipLevelTemplate.getDecomposeExp();
            increaseChipExpAccount(memberId, decomposeExp);
            increaseChipExpResult = Boolean.TRUE;

            // The flag is set in memory before the database call so the chip returned and
            // announced carries delete as true.
            huntingGroundChip.setDelete(Boolean.TRUE);
            // A false result means the store did not mark the chip, so the credit is reversed. On
            // true, the document is then removed by id.
            boolean result = huntingGroundChipDao.updateForDecompose(id);
            if (result) {
                huntingGroundChipDao.deleteById(id);
                logger.info("decomposeChip memberId:{} id:{} chipId:{} decomposeExp:{} delete success", memberId, id, chipId, decomposeExp);
                try {
                    // Only decompositions worth more than 50 experience are written to the chip
                    // log collection. A failure there is only logged as a warning and does not
                    // change the result.
                    if (decomposeExp>50) {
                        ChipLogDTO chipLogDTO = new ChipLogDTO(id, memberId, chipId,decomposeExp , huntingGroundChip, System.currentTimeMillis());
                        chipLogsDao.insert(chipLogDTO);
                    }
                } catch (Exception e) {
                    logger.warn("recoard chip decompose fail decomposeChip memberId:{} id:{} chipId:{} decomposeExp:{} delete success", memberId, id, chipId, decomposeExp,e);
                }
                return Triple.of(Boolean.TRUE, decomposeExp, huntingGroundChip);
            }
            decomposeChipRollback(memberId, id, decomposeExp);
            return Triple.of(Boolean.FALSE, 0, null);
        } catch (Exception e) {
            // The experience is debited back only if the credit had already happened before the
            // exception.
            if (increaseChipExpResult && decomposeExp > 0) {
                decomposeChipRollback(memberId, id, decomposeExp);
            }
            logger.error("decomposeChip memberId:{} id:{} decomposeExp:{} failure", memberId, id, decomposeExp, e);
        }
        return Triple.of(Boolean.FALSE, 0, null);
    }

    /**
     * Announces the chip only on success, with the third flag set and the DECOMPOSE source. It
     * returns the success flag and the experience gained, which is 0 on failure.
     */
    public Pair<Boolean, Integer> decompose(Long memberId, String id) {
        Triple<Boolean, Integer, HuntingGroundChip> result = decomposeChip(memberId, id);
        if (result.getLeft()) {
            HuntingGroundChip huntingGroundChip = result.getRight();
            message.huntingGroundChip(huntingGroundChip, Boolean.FALSE, Boolean.FALSE, Boolean.TRUE, Boolean.FALSE, Boolean.FALSE, Source.ItemSource.DECOMPOSE.getValue(),true);
        }
        return Pair.of(result.getLeft(), result.getMiddle());
    }

    /**
     * Pages the member's chips of chipType, newest first, with lv and then xlv descending as
     * tie-breakers. The page index goes to PageRequest.of, which Spring Data treats as zero-based.
     * Each chip is mapped to a view and wrapped in a new PageImpl that keeps the DAO's total
     * count.
     */
    public Page<HuntingGroundWeaponChipVo> list(Long memberId, int chipType, int page, int pageSize) {
        Sort sort = Sort.by(new Sort.Order[]{Sort.Order.desc("createTime")}).and(Sort.by(new Sort.Order[]{Sort.Order.desc("lv")})).and(Sort.by(new Sort.Order[]{Sort.Order.desc("xlv")}));
        PageRequest pageRequest = PageRequest.of(page, pageSize, sort);
        Page<HuntingGroundChip> result = huntingGroundChipDao.findByPage(memberId, chipType, pageRequest);
        List<HuntingGroundWeaponChipVo> list = new ArrayList<>();
        for (HuntingGroundChip huntingGroundChip : result) {
            HuntingGroundWeaponChipVo vo = buildHuntingGroundWeaponChipVo(huntingGroundChip);
            try {
                // wids come from the archive entry keyed by the integer after the first "@" in the
                // chip id; for example, id "abc@42" gives key 42. Any failure (no "@", a
                // non-numeric part or a missing entry) is only logged, and the view is still added
                // without wids.
                vo.setWids(templateService.getWeaponChipArchiveBeanMap().get(Integer.valueOf(huntingGroundChip.getId().split("@")[1])).getWids());
            } catch (Exception e) {
                logger.warn("hgc list error",e);
            }

            list.add(vo);
        }
        return new PageImpl<>(list, pageRequest, result.getTotalElements());
    }

    /**
     * memberId is used only in the log message; the lookup is by chip id alone.
     */
    public HuntingGroundWeaponChipVo detail(Long memberId, String id) {
        HuntingGroundChip huntingGroundChip = huntingGroundChipDao.findById(id);
        if (huntingGroundChip != null) {
            return buildHuntingGroundWeaponChipVo(huntingGroundChip);
        }
        logger.warn("detail memberId:{} id:{} failure,reason chip not found", memberId, id);
        return null;
    }

    /**
     * Re-announces the stored chip with the fifth flag set and the SYN source. It returns false
     * when no chip has that id.
     */
    public boolean syncChip(String chipId) {
        HuntingGroundChip huntingGroundChip = huntingGroundChipDao.findById(chipId);
        if (huntingGroundChip != null) {
            message.huntingGroundChip(huntingGroundChip, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.TRUE, Source.ItemSource.SYN.getValue(),true);
            return true;
        }
        return false;
    }

    /**
     * Makes the same call as syncChip but with the final argument false, returning the message
     * object it builds; null when the chip is not found.
     */
    public HuntingGroundChipSMO getSyncChipSMO(String chipId) {
        HuntingGroundChip huntingGroundChip = huntingGroundChipDao.findById(chipId);
        if (huntingGroundChip != null) {
            return message.huntingGroundChip(huntingGroundChip, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.TRUE, Source.ItemSource.SYN.getValue(),false);

        }
        return null;
    }
}
