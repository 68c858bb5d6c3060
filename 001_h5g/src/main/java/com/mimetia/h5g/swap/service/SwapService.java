/*
 * Runs swap activities, in which a member trades a held amount of a prop material for a configured
 * reward. Each entry is limited by a loop count and by time windows. Rules come from the in-memory
 * SwapRuleRepository, and per-member progress is a SwapMbrData stored under memberId@activityId,
 * created lazily from counts read through SwapDao. swap validates, lets the DAO record the trade,
 * copies the new material amount to entries sharing that material, then sends messages through
 * SwapProcessor and logs. Equip syncs and item-change messages overwrite stored amounts of
 * matching prop entries in every open activity.
 */
package com.mimetia.h5g.swap.service;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ld.common.LdActivity;
import com.mimetia.h5g.ld.service.LuckDrawService;
import com.mimetia.h5g.log.service.LogService;
import com.mimetia.h5g.smo.items.LogItemChangeSMO;
import com.mimetia.h5g.smo.items.PlayerEquipItemSMO;
import com.mimetia.h5g.smo.items.PlayerEquipSMO;
import com.mimetia.h5g.swap.aggr.SwapActiInfo;
import com.mimetia.h5g.swap.aggr.SwapData;
import com.mimetia.h5g.swap.aggr.SwapInfo;
import com.mimetia.h5g.swap.aggr.SwapMbrData;
import com.mimetia.h5g.swap.dao.SwapDao;
import com.mimetia.h5g.swap.dto.SeriesAllEquipDTO;
import com.mimetia.h5g.swap.msg.SwapProcessor;
import com.mimetia.h5g.swap.repo.SwapDataRepository;
import com.mimetia.h5g.swap.repo.SwapRuleRepository;
import com.mimetia.h5g.swap.vo.SwapActiVo;
import com.mimetia.h5g.swap.vo.SwapVo;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.template.service.RandomPackFollowService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardOfWeaponVo;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SwapService {
    @Autowired
    private SwapDataRepository swapDataRepository;

    @Autowired
    private SwapRuleRepository swapRuleRepository;

    @Autowired
    private TimesService timesService;
    @Autowired
    private SwapProcessor swapProcessor;
    @Autowired
    private LogService logService;

    @Autowired
    private SwapDao swapDao;

    @Autowired
    private TemplateService templateService;

    @Autowired
    private RandomPackFollowService randomPackFollowService;

    @Autowired
    private LuckDrawService luckDrawService;

    /**
     * Writes the member data through the repository as given, with no rule or time check.
     */
    public void save(SwapMbrData swapMbrData) {
        swapDataRepository.put(swapMbrData);
    }


    /**
     * Maps a numeric kind to a template archive map and a RewardVo factory: 1 weapon, 2 character,
     * 3 prop, 4 gift pack, 5 random pack, 6 weapon skin, 7 weapon chip, 8 wing. Any other kind, or
     * any exception thrown while building, leaves the result null.
     */
    public RewardVo getReward(int kind, int id, int number) {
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
                reward =
                        RewardVo.ofProp(templateService.getPropArchiveBeanMap().get(id),
                                number);
            } else if (kind == 4) {
                reward =
                        RewardVo.ofGift(templateService.getPackArchiveBeanMap().get(id),
                                number);
            } else if (kind == 5) {
                reward = RewardVo.ofRandomGift(
                        templateService.getRandomPackArchiveBeanMap().get(id),
                        number);
            } else if (kind == 6) {
                reward = RewardVo.ofWeaponSkin(
                        templateService.getWeaponSkinArchiveBeanMap().get(id),
                        number, null);
            } else if (kind == 7) {
                reward = RewardVo.ofWeaponChip(
                        templateService.getWeaponChipArchiveBeanMap().get(id),
                        number);
            } else if (kind == 8) {
                reward =
                        RewardVo.ofWing(templateService.getWingArchiveBeanMap().get(id),
                                number);
            }
        } catch (Exception e) {
        }

        return reward;
    }

    /**
     * memberId selects the stored progress, while the exposure log derives its member id from
     * globalId instead.
     */
    public CommonVO swapMain(Long memberId, int id, long globalId) {
        SwapActiInfo swapActiInfo = queryRuleInfo(id);
        if (null == swapActiInfo) {
            return CommonVO.unsuccess("ErrorSwapActivity");
        }
        if (!checkTime(swapActiInfo)) {
            return CommonVO.unsuccess("ErrorTime");
        }
        SwapMbrData swapMbrData = queryMemberData(memberId, id);
        // The view can be null when an open entry has no member data, and it is still wrapped as a
        // success.
        SwapActiVo swapActiVo = doSwapActiVo(swapActiInfo, swapMbrData, new SwapActiVo());
        // 曝光
        logService.exposure(IdUtils.memberId(Long.valueOf(globalId)), id);
        return CommonVO.success(swapActiVo);
    }


    /**
     * Fills the given view with the activity window and one SwapVo per entry open at the current
     * time, then returns it; entries outside their own window are left out.
     */
    public SwapActiVo doSwapActiVo(SwapActiInfo swapActiInfo, SwapMbrData swapMbrData,
                                   SwapActiVo swapActiVo) {
        swapActiVo.setStartTime(swapActiInfo.getStartTime());
        swapActiVo.setEndTime(swapActiInfo.getEndTime());
        for (SwapInfo swapInfo : swapActiInfo.getSwapInfoMap().values()) {
            // Both bounds are inclusive, and the clock is read once for each comparison.
            if (swapInfo.getStartTime() <= timesService.getTime()
                    && swapInfo.getEndTime() >= timesService.getTime()) {
                SwapData swapData = swapMbrData.getSwapdataMap().get(swapInfo.getSwId());
                // One open entry without member data makes the whole result null, even if other
                // entries were already added.
                if (null == swapData) {
                    return null;
                }
                int status = 0;
                // Status 1 means the entry can be swapped now. Example: cost 5, held 6, and counts
                // 2 of 3 loops gives 1; held 4 or counts 3 gives 0.
                if (swapData.getItemAmount() >= swapInfo.getItemAmount()
                        && swapData.getCounts() < swapInfo.getLoops()) {
                    status = 1;
                }
                // A non-zero sort is used as the map key, otherwise the swId; entries sharing a
                // key overwrite one another, and the later one is kept.
                if (swapInfo.getSort() != 0) {
                    swapActiVo.getSwapdataMap().put(swapInfo.getSort(),
                            new SwapVo(swapInfo.getSwId(), swapData.getItemAmount(),
                                    swapData.getCounts(), swapInfo.getLoops(), status, swapInfo.getJumpParams(),
                                    swapInfo.getItem(), swapInfo.getReward(), swapInfo.getText()));
                } else {
                    swapActiVo.getSwapdataMap().put(swapInfo.getSwId(),
                            new SwapVo(swapInfo.getSwId(), swapData.getItemAmount(),
                                    swapData.getCounts(), swapInfo.getLoops(), status, swapInfo.getJumpParams(),
                                    swapInfo.getItem(), swapInfo.getReward(), swapInfo.getText()));
                }

            }
        }
        return swapActiVo;
    }

    /**
     * Performs one trade for entry swid of activity id. The checks run in order, each returning
     * its own error code: rule exists, activity open, member data and entry present, enough
     * material, loops left. Only after all of them pass does the DAO record the trade.
     */
    public CommonVO swap(Long globalId, int id, int swid) {

        SwapActiInfo swapActiInfo = queryRuleInfo(id);
        if (null == swapActiInfo) {
            return CommonVO.unsuccess("ErrorSwapActivity");
        }
        if (!checkTime(swapActiInfo)) {
            return CommonVO.unsuccess("ErrorTime");
        }
        // A first access here also creates and saves the member's data for this activity.
        SwapMbrData swapMbrData = queryMemberData(IdUtils.memberId(globalId), id);
        if (null == swapMbrData) {
            return CommonVO.unsuccess("ErrorSwapActivity");
        }
        SwapData swapData = swapMbrData.getSwapdataMap().get(swid);
        if (null == swapData) {
            return CommonVO.unsuccess("ErrorSwapActivity");
        }
        SwapInfo swapInfo = swapActiInfo.getSwapInfoMap().get(swid);
        if (null == swapInfo) {
            return CommonVO.unsuccess("ErrorSwapActivity");
        }
        // Example: with a cost of 5, holding 4 fails here and holding 5 passes.
        if (swapData.getItemAmount() < swapInfo.getItemAmount()) {
            return CommonVO.unsuccess("ItemInsufficient");
        }
        // With loops 3 and counts already at 3, the trade stops here.
        if (swapData.getCounts() >= swapInfo.getLoops()) {
            return CommonVO.unsuccess("MaxLoop");
        }
        // 更新次数和数量
        boolean success =
                swapDao.doSwap(IdUtils.memberId(globalId), id, swid, swapInfo.getItemAmount(), swapInfo.getLoops());
        // doSwap is given the cost and the loop limit; a false result ends the request before any
        // message is sent or any reward is computed.
        if (!success) {
            return CommonVO.unsuccess("database over time,try again");
        }
        // The stored amount is read back after the deduction. Example: 12 held, cost 5, gives 7.
        // The 7 is written to every entry that uses the same material.
        int amount = swapDataRepository.findByIdReadOnly(IdUtils.memberId(globalId) + "@" + id)
                .getSwapdataMap().get(swid).getItemAmount();
        // Runs after the read-back, so other entries with the same itemTid get the post-trade
        // amount; otherwise their status would be computed from the old amount.
        this.updateSwapAmount(IdUtils.memberId(globalId), id, amount, swapInfo.getItemTid());

        // A value of 0 tells SwapProcessor to use the entry's configured tid.
        int randomId = 0;
        List<RewardVo> list = new ArrayList<>(Collections.singleton(swapInfo.getReward()));
        // Only type 5 rewards that RandomPackFollowService marks as following advance the member's
        // pack sequence. When the returned id is positive, SwapProcessor uses it as the locator
        // id.
        if (5 == swapInfo.getType() &&
                randomPackFollowService.isFollowPack(swapInfo.getTid())) {
            randomId = randomPackFollowService.updateAndGetNextPid(IdUtils.memberId(globalId), swapInfo.getTid());
            // When the next pack differs from the configured one, the returned reward is rebuilt
            // from that pack with the entry's amount; otherwise the configured reward stays.
            if (swapInfo.getTid() != randomId) {
                list = new ArrayList<>(Collections.singleton(
                        getReward(5, randomId, swapInfo.getAmount())));
            }
        }

        // The consumption and reward messages go out only after the DAO has recorded the trade.
        swapProcessor.swap(globalId, swapInfo, randomId);

        // 礼包由于要返回具体的奖励物品id，因此需要获取
        if ("gift".equals(swapInfo.getReward().getType())) {
            // A gift reward is expanded to its contents by resolving the pack as a merged locator,
            // and that list replaces any list chosen above.
            UniformItemLocator uniformItemLocator = new UniformItemLocator();
            uniformItemLocator.setType(BaseItemType.pack.getType());
            uniformItemLocator.setTypeId(swapInfo.getReward().getData().getArchiveId());
            uniformItemLocator.setAmount(swapInfo.getReward().getData().getAmount());
            uniformItemLocator.setMerge(true);

            ItemDisplayResult singleResult =
                    ItemDisplayService.resolveItemDisplay(uniformItemLocator,
                            templateService.getiItemDisplayMap());
            list = singleResult.getRewards();
        }

        // 特殊更新材料
        for (RewardVo rewardVo : list) {
            // Applies only to entry tid 15030: each reward's data is read as a weapon reward, and
            // a permanent one updates the member's BROKEN_STAR material.
            if (swapInfo.getTid() == 15030
                    && ((RewardOfWeaponVo) rewardVo.getData()).isPermanent()) {
                luckDrawService.updateMateria(LdActivity.BROKEN_STAR, IdUtils.memberId(globalId));
            }
        }

        // Both logs use the final reward list, after any pack or gift replacement.
        logService.itemConsume(IdUtils.memberId(globalId), id, BaseItemType.prop.getType(),
                swapInfo.getItemTid(), swapInfo.getItemAmount());
        logService.reward(IdUtils.memberId(globalId), id, list);

        return CommonVO.success().append("rewards", list);
    }

    private SwapActiInfo queryRuleInfo(int id) {
        return swapRuleRepository.get(id);
    }

    /**
     * Loads progress under memberId@activityId; for example, member 1001 in activity 7 reads
     * 1001@7. The rule for id must exist, because its entries are read directly.
     */
    private SwapMbrData queryMemberData(Long memberId, int id) {
        SwapMbrData swapActiData = swapDataRepository.findByIdReadOnly(memberId + "@" + id);
        // On first access, one SwapData is built per rule entry, seeded with the member's current
        // count of its material and 0 trades, then saved.
        if (swapActiData == null) {
            swapActiData = new SwapMbrData(id, memberId);
            for (SwapInfo swapInfo : swapRuleRepository.get(id).getSwapInfoMap().values()) {
                SwapData swapData = new SwapData(swapInfo.getSwId(),
                        findAmount(memberId, swapInfo.getItemTid(), 3), 0);
                swapActiData.getSwapdataMap().put(swapInfo.getSwId(), swapData);
            }
            swapDataRepository.put(swapActiData);
        } else {
            // When the rule's entry count differs, only missing swIds are added with fresh counts,
            // and existing entries keep their amounts and trades.
            if (swapActiData.getSwapdataMap().size() != swapRuleRepository.get(id).getSwapInfoMap()
                    .size()) {
                for (SwapInfo swapInfo : swapRuleRepository.get(id).getSwapInfoMap().values()) {
                    SwapData swapData = new SwapData(swapInfo.getSwId(),
                            findAmount(memberId, swapInfo.getItemTid(), 3), 0);
                    swapActiData.getSwapdataMap().putIfAbsent(swapInfo.getSwId(), swapData);
                }
                swapDataRepository.put(swapActiData);
            }
        }
        return swapActiData;
    }



    /**
     * Reads the member's full count map through SwapDao on each call, so seeding costs one lookup
     * per entry. The key is tid@type; for example, tid 200 with type 3 reads 200@3. A missing DTO
     * or key gives 0.
     */
    private int findAmount(Long memberId, int tid, int type) {
        SeriesAllEquipDTO dto = swapDao.findDto(memberId);
        if (dto == null) {
            return 0;
        } else {
            if (null == dto.getEquipCount().get(tid + "@" + type)) {
                return 0;
            } else {
                return dto.getEquipCount().get(tid + "@" + type);
            }
        }


    }

    /**
     * Inclusive on both ends: with start 100 and end 200, time 200 is still open and 201 is not.
     */
    private boolean checkTime(SwapActiInfo swapActiInfo) {
        if (timesService.getTime() >= swapActiInfo.getStartTime()
                && timesService.getTime() <= swapActiInfo.getEndTime()) {
            return true;
        }
        return false;
    }

    /**
     * For each open activity, overwrites the stored amount of every entry whose material matches a
     * prop in the sync, using that equip's count. Activities whose window is closed are skipped.
     */
    public void syncSwap(PlayerEquipSMO smo) {
        Long memberId = smo.getMemberId();
        for (int id : swapRuleRepository.ids()) {
            SwapActiInfo swapActiInfo = queryRuleInfo(id);
            if (!checkTime(swapActiInfo)) {
                continue;
            }
            SwapMbrData swapMbrData = queryMemberData(memberId, id);
            // A null here stops the whole sync, not just this activity.
            if (null == swapMbrData) {
                return;
            }
            for (SwapInfo swapInfo : swapActiInfo.getSwapInfoMap().values()) {
                for (PlayerEquipItemSMO equip : smo.getEquips()) {
                    // Only kind 3, the prop kind from getKind, can match a material; other types
                    // are ignored.
                    int kind = getKind(equip.getType());
                    if (3 == kind
                            && equip.getId() == swapInfo.getItemTid()) {
                        int swid = swapInfo.getSwId();
                        swapDao.updateSwapAmount(memberId, id, swid, equip.getCount());
                    }
                }

            }
        }


    }

    /**
     * Applies the same overwrite as syncSwap, but for a single item change message.
     */
    public void logItemChangeForSwap(LogItemChangeSMO smo) {
        // Zero or negative changes return early without touching any activity.
        if (smo.getChangeValue() <= 0) {
            return;
        }
        Long memberId = smo.getMemberId();
        for (int id : swapRuleRepository.ids()) {
            SwapActiInfo swapActiInfo = queryRuleInfo(id);
            if (!checkTime(swapActiInfo)) {
                continue;
            }
            SwapMbrData swapMbrData = queryMemberData(memberId, id);
            if (null == swapMbrData) {
                return;
            }
            for (SwapInfo swapInfo : swapActiInfo.getSwapInfoMap().values()) {
                if (3 == smo.getItemType()
                        && smo.getItemTplId() == swapInfo.getItemTid()) {
                    int swid = swapInfo.getSwId();
                    // The message's current value replaces the stored amount; the change value
                    // serves only as the gate above.
                    swapDao.updateSwapAmount(memberId, id, swid, smo.getCurrentValue());
                }
            }
        }
    }

    /**
     * Maps type names case-insensitively to the kinds used by getReward; unknown names give -1 and
     * match no material.
     */
    private int getKind(String type) {
        if (type.equalsIgnoreCase("weapon")) {
            return 1;
        } else if (type.equalsIgnoreCase("gameCharacter")) {
            return 2;
        } else if (type.equalsIgnoreCase("prop")) {
            return 3;
        } else if (type.equalsIgnoreCase("weaponSkin")) {
            return 6;
        }
        return -1;
    }

    /**
     * Writes amount to every entry in activity id whose material is tid, so entries sharing one
     * material stay in step; it does nothing when the activity is closed.
     */
    public void updateSwapAmount(Long memberId, int id, int amount, int tid) {
        SwapActiInfo swapActiInfo = queryRuleInfo(id);
        if (!checkTime(swapActiInfo)) {
            return;
        }
        // Calling queryMemberData first creates the member's data if it is absent, before the DAO
        // update.
        SwapMbrData swapMbrData = queryMemberData(memberId, id);
        if (null == swapMbrData) {
            return;
        }
        for (SwapInfo swapInfo : swapActiInfo.getSwapInfoMap().values()) {
            if (tid == swapInfo.getItemTid()) {
                int swid = swapInfo.getSwId();
                swapDao.updateSwapAmount(memberId, id, swid, amount);
            }
        }
    }

}
