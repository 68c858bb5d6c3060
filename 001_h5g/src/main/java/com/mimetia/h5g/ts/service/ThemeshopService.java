/*
 * Keeps an in-memory catalogue of theme shop goods, built from templates, and sells those goods to
 * members for gold. createThemeshopGoodInfo fills goodInfo, mapping shop id to good id to good,
 * and buyGold reads it, so templates must be registered before any purchase can succeed. buyGold
 * validates the good and its sale window and loads the member's per-shop count record, whose JSON
 * detail maps good id to quantity sold. It then resets daily counts on a new day, enforces the
 * limit, withdraws gold, sends a reward message, records the trade and saves the updated counts.
 * toFindThemeshopCount saves the count record that buyGold needs to exist.
 */
package com.mimetia.h5g.ts.service;

import com.google.gson.Gson;
import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.bargain.msg.BargainProcessor;
import com.mimetia.h5g.id.Snowflake;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponChipArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponSkinArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WingArchiveBean;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.ts.aggr.Detail;
import com.mimetia.h5g.ts.aggr.ThemeshopCount;
import com.mimetia.h5g.ts.aggr.ThemeshopGood;
import com.mimetia.h5g.ts.aggr.ThemeshopTemplate;
import com.mimetia.h5g.ts.dao.ThemeshopDao;
import com.mimetia.h5g.ts.dto.ThemeshopCountDTO;
import com.mimetia.h5g.ts.msg.ThemeshopProcess;
import com.mimetia.h5g.ts.vo.ThemeshopGoodVo;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ThemeshopService {

    private static final Logger LOG = LoggerFactory.getLogger(ThemeshopService.class);

    @Autowired
    private TemplateService templateService;

    @Autowired
    private MemberGoldAccountRepository memberGoldAccountRepository;

    @Autowired
    BargainProcessor bargainProcessor;

    @Autowired
    TimesService timesService;

    @Autowired ThemeshopProcess msgProcesser;

    @Autowired ThemeshopDao themeshopDao;

    /**
     * Used only to give an order id to purchases that yield weapon skins.
     */
    private Snowflake snowflake = new Snowflake();

    /**
     *  商店id->商品id->商品信息
     */
    private Map<Integer, HashMap<Integer, ThemeshopGood>> goodInfo = new HashMap<>();

    /**
     * Converts the count record's detail between its stored JSON string and a Detail object.
     */
    Gson gson = new Gson();

    /**
     * A later template with the same shop and good id replaces the earlier good in the catalogue.
     * Only ParseException is caught here, so a malformed number in the view lists propagates to
     * the caller.
     */
    public void createThemeshopGoodInfo(ThemeshopTemplate tpl) {
        try {
            // A good whose start or end date fails to parse as yyyyMMdd is not registered, and the
            // ParseException is logged. Both dates become midnight of that day in the default
            // time zone.
            ThemeshopGood good = new ThemeshopGood(
                    tpl.getGoodId(),
                    tpl.getShopId(),
                    tpl.getGoodId(),
                    FastDateFormat.getInstance("yyyyMMdd").parse(tpl.getStartTime()).getTime(),
                    FastDateFormat.getInstance("yyyyMMdd").parse(tpl.getEndTime()).getTime(),
                    tpl.getDaily(),
                    tpl.getCount(),
                    tpl.getType(),
                    tpl.getTplId(),
                    tpl.getAmount(),
                    tpl.getPrice(),
                    tpl.getText(),
                    tpl.getSort(),
                    tpl.getColor(),
                    tpl.getPaymentMethod()
            );
            // These three lists are parallel, so index i of each forms one view reward. For
            // example, types "1|3", ids "101|205" and amounts "1|10" give weapon 101 x1 and prop
            // 205 x10. The id and amount lists need at least as many entries as the type list, or
            // indexing throws.
            final String[] viewTypes = tpl.getViewType().split("\\|");
            final String[] viewTids = tpl.getViewTid().split("\\|");
            final String[] viewAmounts = tpl.getViewAmount().split("\\|");
            for (int i = 0; i < viewTypes.length; i++) {
                // getReward may return null, so a view entry can be null.
                good.getViews().add(getReward(Integer.parseInt(viewTypes[i]),
                        Integer.parseInt(viewTids[i]),
                        Integer.parseInt(viewAmounts[i])));
            }
            // The inner map for a shop is created when its first good is registered.
            final HashMap<Integer, ThemeshopGood> shop = goodInfo.computeIfAbsent(good.getShopId(), k -> new HashMap<>());
            shop.put(good.getGoodId(), good);
        } catch (ParseException e) {
            LOG.error("themeshop good shopId:{} goodId:{} startTime:{} endTime:{} date parse error",
                    tpl.getShopId(), tpl.getGoodId(), tpl.getStartTime(), tpl.getEndTime(), e);
        }
    }

    /**
     * Resolves an item kind and template id to a display reward by looking the id up in the
     * template map that matches the kind. Kinds run from 1 to 8: weapon, character, prop, pack,
     * random pack, weapon skin, weapon chip and wing. For an unknown kind a warning is logged and
     * null is returned. Any exception thrown during lookup is logged and also yields null.
     */
    private RewardVo getReward(int kind, int id, int number) {
        RewardVo reward = null;
        // 1:武器、2:角色、3道具、4礼包
        try {
            if(kind==1){
                reward = RewardVo.ofWeapon(templateService.getWeaponArchiveBeanMap().get(id),number);
            }else if(kind==2){
                reward = RewardVo.ofCharacter(templateService.getCharacterArchiveBeanMap().get(id),number);
            }else if(kind==3){
                reward = RewardVo.ofProp(templateService.getPropArchiveBeanMap().get(id),number);
            }else if(kind==4){
                reward = RewardVo.ofGift(templateService.getPackArchiveBeanMap().get(id),number);
            }else if(kind==5){
                reward = RewardVo.ofRandomGift(templateService.getRandomPackArchiveBeanMap().get(id),number);
            }else if(kind==6){
                reward = RewardVo.ofWeaponSkin(templateService.getWeaponSkinArchiveBeanMap().get(id),number, null);
            }else if(kind==7){
                reward = RewardVo.ofWeaponChip(templateService.getWeaponChipArchiveBeanMap().get(id),number);
            } else if(kind==8){
                reward = RewardVo.ofWing(templateService.getWingArchiveBeanMap().get(id),number);
            }else {
                LOG.warn("kind:{} id:{} number:{} reward type failure",kind,id,number);
            }
        }catch (Exception e){
            LOG.error("find kind:{} id:{} number:{} error",kind,id,number,e);
        }
        return reward;
    }

    /**
     * The memberId argument keys the count record and is echoed in the response. The gold account
     * and the trade record use the id derived from globalId. Each failed check returns an
     * unsuccessful result before any gold is withdrawn.
     */
    public CommonVO buyGold(final long memberId,
                            final int shopId,
                            final int goodId,
                            final int amount,
                            final long globalId) {
        if (amount <= 0) {
            return CommonVO.unsuccess("errorAmount");
        }
        final HashMap<Integer, ThemeshopGood> shop = goodInfo.get(shopId);
        if (null == shop) {
            return CommonVO.unsuccess("shopId error");
        }
        final ThemeshopGood good = shop.get(goodId);
        if (null == good) {
            return CommonVO.unsuccess("goodId error");
        }
        // The sale window is exclusive at both ends.
        if (!checkTime(good.getStartTime(), good.getEndTime())) {
            return CommonVO.unsuccess("error Time");
        }

        // A count record must already exist for this member and shop; this method never creates
        // one.
        ThemeshopCountDTO countDto = themeshopDao.findDTO(memberId, shopId);
        if (countDto == null) {
            return CommonVO.unsuccess("Please enter the store first");
        }
        ThemeshopCount countDTO = countDto.getThemeshopCount();
        Detail detail = gson.fromJson(countDTO.getDetail(), Detail.class);
        long currentTime = timesService.getTime();
        // The current day becomes an eight-digit yyyyMMdd integer, which is compared with the
        // stored day of the last update.
        int lastTime1 = Integer.parseInt(FastDateFormat.getInstance("yyyyMMdd").format(currentTime));
        // On a new day the reset is saved at once, so it is kept even if a later check rejects the
        // purchase.
        if (lastTime1 != countDTO.getLasttime()) {
            // 跨天重置每日限购数量
            detail = resetDaily(detail, shop);
            msgProcesser.updateThemeshopDao(countDTO.getId(), lastTime1, gson.toJson(detail),countDTO.getMemberId(),countDTO.getShopId());
        }
        // Ensures the good has a sold entry, so the increment after payment never unboxes null.
        detail.getMap().computeIfAbsent(goodId, k -> 0);

        HashMap<Integer, ThemeshopGood> themeshopGoodHashMap = goodInfo.get(shopId);
        ThemeshopGood themeshopGood = themeshopGoodHashMap.get(goodId);
        // The total cost is the configured price times 10 times the quantity. For example, a price
        // of 15 and a quantity of 2 cost 300 gold.
        long price =themeshopGood.getPrice()*10*amount;
        //付费类型：1金币
        int paymentMethod = themeshopGood.getPaymentMethod();
        // Only goods with payment method 1, gold, can be bought here.
        if (paymentMethod!=1){
            LOG.info("globalId:{} memberId:{} goodsId:{} mystery shop buy failure,reason user is not gold pay",globalId,IdUtils.memberId(globalId),goodId);
            return CommonVO.unsuccess(" is not gold pay");
        }
        MemberGoldAccount memberGoldAccount = memberGoldAccountRepository.findByIdReadOnly(IdUtils.memberId(globalId));
        if (memberGoldAccount==null){
            LOG.info("globalId:{} memberId:{} goodsId:{} mystery shop buy failure,reason gold account not found",globalId,IdUtils.memberId(globalId),goodId);
            return CommonVO.unsuccess(" gold account not found");
        }
        if (themeshopGoodHashMap==null){
            LOG.info("globalId:{} memberId:{} goodsId:{} theme shop buy failure,reason shoopId is not exists",globalId,IdUtils.memberId(globalId),goodId);
            return CommonVO.unsuccess("shoopId is not exists");
        }
        if (themeshopGood==null){
            LOG.info("globalId:{} memberId:{} goodsId:{} themeshopshop  buy failure,reason themeshopGood not found",globalId,IdUtils.memberId(globalId),goodId);
            return CommonVO.unsuccess(" themeshopGood not found");
        }
        // Remaining stock is the good's count minus what has been sold. For example, a count of 5
        // with 3 sold allows at most 2 more. Goods with daily 1 are reset each new day; the sold
        // totals of other goods keep accumulating.
        if (amount>(themeshopGood.getCount()-Optional.ofNullable(detail.getMap().get(themeshopGood.getGoodId())).orElse(0))){
            LOG.info("globalId:{} memberId:{} goodsId:{} themeshopshop  buy failure,reason left not enough",globalId,IdUtils.memberId(globalId),goodId);
            return CommonVO.unsuccess(" left not enough");
        }
        // A null record means the withdrawal did not happen, which is treated as insufficient
        // gold.
        BigAccountingRecord bigAccountingRecord = memberGoldAccount.withdraw(String.valueOf(price),null,timesService.getTime());
        if (bigAccountingRecord==null){
            LOG.info("globalId:{} memberId:{} goodsId:{} gold:{} mystery shop buy failure,reason insufficient gold",globalId,IdUtils.memberId(globalId),goodId,price);
            return CommonVO.unsuccess(" gold not enough");
        }


        final List<RewardVo> rewardVos = new ArrayList<>();
        final List<UniformItemLocator> randomItems = new ArrayList<>();
        final List<UniformItemLocator> normalItems = new ArrayList<>();
        // One locator stands for the purchased item, with its amount scaled by quantity. For
        // example, a good of 10 units bought 3 times gives 30.
        UniformItemLocator uniformItemLocator = new UniformItemLocator();
        uniformItemLocator.setType(good.getType());
        uniformItemLocator.setTypeId(good.getTplId());
        uniformItemLocator.setAmount(good.getAmount() * amount);
        uniformItemLocator.setMerge(true);

        // Resolving the locator reports any random items the good expands into. These are sent
        // separately from the fixed item.
        final ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());
        final List<RewardVo> list = singleResult.getRewards();
        rewardVos.addAll(list);
        randomItems.addAll(singleResult.getRandomItems());
        //加入固定物品
        normalItems.add(uniformItemLocator);
        //生成奖励消息
        RewardsListSMO smo = new RewardsListSMO();
        smo.setGlobalId(globalId);
        smo.setSource(UniformItemSource.THEME_SHOP.name());
        // Weapon skins are moved out of randomItems into their own list. Only when there are any
        // does the message get an order id.
        List<UniformItemLocator> weaponSkins = pickWeaponSkin(randomItems);
        if (!weaponSkins.isEmpty()) {
            smo.setWeaponSkins(weaponSkins);
            smo.setOrderId(String.valueOf(snowflake.generateKey().longValue()));
        }
        //设置随机物品
        smo.setRandomItems(randomItems);
        //合并统一物品
        UniformItemLocator.mergeItems(normalItems);
        //设置固定物品
        smo.setItems(normalItems);
        smo.setSendWs(true);
        // The reward message is sent before the withdrawn account is saved and before the new
        // counts are persisted.
        msgProcesser.rewardItems(smo);

        detail.getMap().put(goodId, detail.getMap().get(goodId) + amount);
        int lastTime = Integer.parseInt(FastDateFormat.getInstance("yyyyMMdd").format(timesService.getTime()));
        // Persists the withdrawal made on the account object above.
        memberGoldAccountRepository.update(memberGoldAccount);
        // The accounting amount is negated for the trade record, e.g. "-150" becomes "150".
        String deduct =String.valueOf((Integer.parseInt(bigAccountingRecord.getAccountingAmount()))*(-1));
        bargainProcessor.trade(IdUtils.memberId(globalId),deduct,shopId,themeshopGood.getType(),goodId,amount,1, (int) price,"ThemeshopBuyForGlod");
        // Saves the incremented sold count together with today's day key.
        msgProcesser.updateThemeshopDao(countDTO.getId(), lastTime, gson.toJson(detail),countDTO.getMemberId(),countDTO.getShopId());
        final ThemeshopGoodVo themeshopGoodVo = new ThemeshopGoodVo();
        themeshopGoodVo.setGoodId(goodId);
        themeshopGoodVo.setStartTime(themeshopGood.getStartTime());
        themeshopGoodVo.setEndTime(themeshopGood.getEndTime());
        themeshopGoodVo.setDaily(themeshopGood.getDaily());
        // The price reported is the total charged for this purchase, not the unit price.
        themeshopGoodVo.setPrice((int) price);
        themeshopGoodVo.setText(themeshopGood.getText());
        Integer sold = Optional.ofNullable(detail.getMap().get(themeshopGood.getGoodId())).orElse(0);
        themeshopGoodVo.setSold(sold);
        themeshopGoodVo.setLeft(themeshopGood.getCount() - sold);
        // The displayed good uses the template's single-purchase amount, not the scaled amount.
        final RewardVo rewardVo = getReward(themeshopGood.getType(), themeshopGood.getTplId(), themeshopGood.getAmount());
        themeshopGoodVo.setGood(rewardVo);
        // The account is re-read so the response shows the balance after the update.
        memberGoldAccount = memberGoldAccountRepository.findByIdReadOnly(IdUtils.memberId(globalId));
        return  CommonVO.success()
                .append("memberId", memberId)
                .append("shopId", shopId)
                .append("themeshopGood", themeshopGoodVo)
                .append("userAccount",memberGoldAccount.getGoldAccount())
                ;
    }

    /**
     * Both bounds are strict, so a purchase at exactly the start or end time is rejected.
     */
    private boolean checkTime(long startTime, long endTime) {
        long currentTime = timesService.getTime();
        return currentTime > startTime && currentTime < endTime;
    }
    /**
     * Rebuilds the sold map. Daily goods, those with daily 1, drop to 0, others keep their counts,
     * and goods no longer in the shop are removed. For example, {7:3, 9:2, 12:1} with 7 daily, 9
     * not and 12 absent becomes {7:0, 9:2}.
     */
    private Detail resetDaily(Detail detail, HashMap<Integer, ThemeshopGood> shop) {
        Map<Integer, Integer> map = new HashMap<>();
        for (Map.Entry<Integer, Integer> entry : detail.getMap().entrySet()) {
            final ThemeshopGood good = shop.get(entry.getKey());
            if (null == good) {
                continue;
            }
            if (1 == good.getDaily()) {
                map.put(entry.getKey(), 0);
            } else {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        detail.setMap(map);
        return detail;
    }
    /**
     * Mutates the given list: the weapon skins it returns are also removed from it.
     */
    private List<UniformItemLocator> pickWeaponSkin(final List<UniformItemLocator> items) {
        final List<UniformItemLocator> weaponSkins = new ArrayList<>();
        for (UniformItemLocator uniformItemLocator : items) {
            if (uniformItemLocator.getType() == BaseItemType.weaponSkin.getType()) {
                weaponSkins.add(uniformItemLocator);
            }
        }
        items.removeAll(weaponSkins);
        return weaponSkins;
    }

    /**
     * Wraps the record in a DTO keyed by its member and shop and saves it; buyGold later reads it
     * through findDTO.
     */
    public void toFindThemeshopCount(ThemeshopCount smo){
        ThemeshopCount countDTO = smo;
        ThemeshopCountDTO themeshopCountDTO = new ThemeshopCountDTO(countDTO.getMemberId(),countDTO.getShopId(),countDTO);
        themeshopDao.save(themeshopCountDTO);
    }
}
