/*
 * Serves each member's mystery shop: a per-member row holding an activity id, a day stamp, a daily
 * ad-refresh count and a goods map from goods id to a "grid|discount|buy" status string.
 * findMysteryShop loads or creates the row, and refresh(MysteryShop) then resets it when the
 * latest main template or the day has changed; getMysteryShop chains the two. The public actions
 * (view, ad refresh, gold refresh, buy) start from that row and regenerate goods from templates.
 * The paid actions withdraw gold on the in-memory account first and persist it only after the shop
 * row has been written, then notify MysteryShopProcessor.
 */
package com.mimetia.h5g.ms.service;

import com.google.gson.Gson;
import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.ms.aggr.MysteryShop;
import com.mimetia.h5g.ms.aggr.MysteryShopGoodsTemplate;
import com.mimetia.h5g.ms.aggr.MysteryShopGridTemplate;
import com.mimetia.h5g.ms.aggr.MysteryShopMainTemplate;
import com.mimetia.h5g.ms.aggr.MysteryShopTrade;
import com.mimetia.h5g.ms.msg.MysteryShopProcessor;
import com.mimetia.h5g.ms.repo.MysteryShopRepository;
import com.mimetia.h5g.ms.repo.MysteryShopTradeRepository;
import com.mimetia.h5g.ms.vo.MysteryShopAdVo;
import com.mimetia.h5g.ms.vo.MysteryShopGridVo;
import com.mimetia.h5g.ms.vo.MysteryShopVo;
import com.mimetia.h5g.smo.ms.MSRewardSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.times.service.TimesService;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Triple;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MysteryShopService {

    protected final Logger logger = LoggerFactory.getLogger(getClass());
    @Autowired
    private MysteryShopRepository mysteryShopRepository;
    @Autowired
    private MysteryShopTemplateService mysteryShopTemplateService;
    @Autowired
    private MemberGoldAccountRepository memberGoldAccountRepository;
    @Autowired
    private MysteryShopTradeRepository mysteryShopTradeRepository;
    @Autowired
    private AccountService accountService;
    @Autowired
    private TimesService timesService;
    @Autowired
    private MysteryShopProcessor mysteryShopProcessor;
    @Autowired
    private IdGeneratorService idGeneratorService;

    /**
     * yyyyMMdd
     *
     * @return
     */
    private int getDaily() {
        // The clock comes from TimesService rather than the system clock, so day boundaries follow
        // that service's time, read in the JVM's default zone.
        LocalDateTime now = LocalDateTime.ofInstant(new Date(timesService.getTime()).toInstant(), ZoneId.systemDefault());
        // Formats the day as yyyyMMdd and parses it to an int, so refresh can detect a new day
        // with a plain integer comparison against the stored value.
        return Integer.valueOf(now.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
    }

    /**
     * Builds the status string stored as a goods-map value. getStatusValue and the view builders
     * split it back by position, so the field order grid, discount, buy must stay as it is.
     */
    private String getStatus(int grid, int discount, boolean buy) {
        return grid + "|" + discount + "|" + buy;
    }

    /**
     * Rebuilds a status string from a map produced by getStatusValue, after a caller has changed
     * one of its fields (buy marks "buy" as "true").
     */
    private String getStatus(Map<String, String> map) {
        return map.get("grid") + "|" + map.get("discount") + "|" + map.get("buy");
    }

    /**
     * A null or empty status yields an empty map, so lookups return null and Boolean.valueOf(null)
     * reads as not bought. A non-empty status must have all three parts, or the indexing below
     * throws.
     */
    private Map<String, String> getStatusValue(String status) {
        Map<String, String> result = new HashMap<>();
        if (StringUtils.isEmpty(status)) {
            return result;
        }
        String[] values = status.split("\\|");
        result.put("grid", values[0]);
        result.put("discount", values[1]);
        result.put("buy", values[2]);
        return result;
    }

    /**
     * 获取普通商品信息
     *
     * @param mysteryShopMainTemplate
     * @return
     */
    private Map<String, String> getNormalGoods(MysteryShopMainTemplate mysteryShopMainTemplate) {
        // Every grid's shelf id must have an entry in the normal goods map, or the get below
        // throws a NullPointerException. Goods ids key the result, so two grids resolving to the
        // same goods id keep only the last grid's status.
        Map<String, String> goods = new HashMap<>();
        Map<Integer, MysteryShopGoodsTemplate> normal = mysteryShopTemplateService.getNormal(mysteryShopMainTemplate);
        for (MysteryShopGridTemplate grid : mysteryShopMainTemplate.getGrids()) {
            int discount = mysteryShopTemplateService.getDiscount(grid.getDiscountsLibId());
            // Each entry starts unbought, with the discount drawn from the grid's discount library
            // at generation time; buy and the views later read that stored discount, not a fresh
            // draw.
            goods.put(normal.get(grid.getShelfId()).getId(), getStatus(grid.getShelfId(), discount, false));
        }
        return goods;
    }

    /**
     * 获取史诗商品信息
     *
     * @param mysteryShopMainTemplate
     * @return
     */
    private Map<String, String> getEpicGoods(MysteryShopMainTemplate mysteryShopMainTemplate) {
        // Same as getNormalGoods, but shelves resolve through the epic goods map, so only the
        // goods pool differs; grids and discounts come from the same main template.
        Map<String, String> goods = new HashMap<>();
        Map<Integer, MysteryShopGoodsTemplate> epic = mysteryShopTemplateService.getEpic(mysteryShopMainTemplate);
        for (MysteryShopGridTemplate grid : mysteryShopMainTemplate.getGrids()) {
            int discount = mysteryShopTemplateService.getDiscount(grid.getDiscountsLibId());
            goods.put(epic.get(grid.getShelfId()).getId(), getStatus(grid.getShelfId(), discount, false));
        }
        return goods;
    }

    private MysteryShop findMysteryShop(Long memberId) {
        // Returns the stored row as is, with no day or activity reset. Callers that need those
        // resets go through getMysteryShop instead.
        MysteryShop mysteryShop = mysteryShopRepository.findByIdReadOnly(memberId);
        if (mysteryShop != null) {
            return mysteryShop;
        }

        // No row yet: the new shop is built from the latest main template, stamped with today and
        // the template's full ad-refresh count.
        mysteryShop = new MysteryShop();
        mysteryShop.setId(memberId);
        // 取最新主模版
        MysteryShopMainTemplate mysteryShopMainTemplate = mysteryShopTemplateService.getLastMysteryShopMainTemplate();
        mysteryShop.setActivityId(mysteryShopMainTemplate.getId());
        mysteryShop.setDaily(getDaily());
        // 广告获取商品的次数
        mysteryShop.setDailyAdCount(mysteryShopMainTemplate.getAdRefreshNum());
        // 商品信息
        mysteryShop.setGoods(getNormalGoods(mysteryShopMainTemplate));
        // When insert reports failure, the row is read back from the repository instead, so the
        // caller gets whatever row was stored.
        if (mysteryShopRepository.insert(mysteryShop)) {
            return mysteryShop;
        }

        return mysteryShopRepository.findByIdReadOnly(memberId);
    }

    /**
     * 刷新活动模版，广告获取商品的次数
     *
     * @return
     */
    private MysteryShop refresh(MysteryShop mysteryShop) {
        // A changed activity has priority over a changed day: the first branch replaces activity,
        // goods, day and ad count together, while the second only restores the day stamp and ad
        // count and keeps the current goods.
        int daily = getDaily();
        MysteryShopMainTemplate lastMysteryShopMainTemplate = mysteryShopTemplateService.getLastMysteryShopMainTemplate();
        if (mysteryShop.getActivityId() != lastMysteryShopMainTemplate.getId()) {
            int activityId = lastMysteryShopMainTemplate.getId();
            int dailyAdCount = lastMysteryShopMainTemplate.getAdRefreshNum();
            Map<String, String> goods = getNormalGoods(lastMysteryShopMainTemplate);
            MysteryShop ms = mysteryShopRepository.update(mysteryShop.getId(), activityId, goods, daily, dailyAdCount);
            // When the repository update returns null, the in-memory shop is returned unchanged,
            // so the caller sees the pre-reset values.
            if (ms != null) {
                mysteryShop = ms;
            }
        } else if (mysteryShop.getDaily() != daily) {
            MysteryShopMainTemplate currentMysteryShopMainTemplate = mysteryShopTemplateService.getMysteryShopMainTemplate(mysteryShop.getActivityId());
            int dailyAdCount = currentMysteryShopMainTemplate.getAdRefreshNum();
            MysteryShop ms = mysteryShopRepository.update(mysteryShop.getId(), daily, dailyAdCount);
            if (ms != null) {
                mysteryShop = ms;
            }
        }
        return mysteryShop;
    }

    /**
     * 刷新商品
     *
     * @return
     */
    private MysteryShop normalRefresh(MysteryShop mysteryShop) {
        // Uses the shop's own activity template rather than the latest one, so a refresh never
        // switches activity; that switch happens only in refresh(MysteryShop).
        MysteryShopMainTemplate currentMysteryShopMainTemplate = mysteryShopTemplateService.getMysteryShopMainTemplate(mysteryShop.getActivityId());
        Map<String, String> goods = getNormalGoods(currentMysteryShopMainTemplate);
        MysteryShop ms = mysteryShopRepository.update(mysteryShop.getId(), goods);
        if (ms != null) {
            mysteryShop = ms;
        }
        return mysteryShop;
    }

    /**
     * 刷新史诗商品
     *
     * @return
     */
    private MysteryShop epicRefresh(MysteryShop mysteryShop) {
        // The whole goods map is replaced by epic goods, so earlier buy flags are lost and every
        // slot starts unbought.
        MysteryShopMainTemplate currentMysteryShopMainTemplate = mysteryShopTemplateService.getMysteryShopMainTemplate(mysteryShop.getActivityId());
        Map<String, String> goods = getEpicGoods(currentMysteryShopMainTemplate);
        MysteryShop ms = mysteryShopRepository.update(mysteryShop.getId(), goods);
        if (ms != null) {
            mysteryShop = ms;
        }
        return mysteryShop;
    }

    /**
     * 获取神秘商店信息
     *
     * @return
     */
    public MysteryShop getMysteryShop(Long memberId) {
        // Order matters: the row must exist before the reset can compare its activity id and day.
        return refresh(findMysteryShop(memberId));
    }

    /**
     * 获取商品折扣价
     *
     * @param price
     * @param discount
     * @return
     */
    private int getDiscountPrice(int price, double discount) {
        // Discount is in tenths, so it is scaled to a percentage before dividing. Example: price
        // 99 with discount 7 gives 99 * 70 / 100 = 69.3, floored to 69. Discount 10 returns the
        // full price.
        return (int) Math.floor(price * (discount * 10) / 100);
    }

    /**
     * 金币汇率
     *
     * @return
     */
    private int exchangeRate() {
        // Multiplier from template refresh numbers to gold. Both the displayed refresh costs and
        // the amount refresh(Long, int) withdraws use it, so they stay equal.
        return 10;
    }

    /**
     * 获取金币信息
     *
     * @param memberGoldAccount
     * @return
     */
    private int getGold(MemberGoldAccount memberGoldAccount) {
        // The balance is held as a string and parsed to int, so a balance that is not a whole
        // number in int range throws here.
        return Integer.valueOf(memberGoldAccount.getGoldAccount().getBalance());
    }

    /**
     * 获取金币信息
     *
     * @param memberId
     * @return
     */
    private int getGold(Long memberId) {
        MemberGoldAccount memberGoldAccount = accountService.queryMemberGoldAccount(memberId);
        return getGold(memberGoldAccount);
    }

    /**
     * 构造返回结构
     *
     * @param memberId
     * @param mysteryShop
     * @return
     */
    private MysteryShopVo buidMysteryShopVo(Long memberId, MysteryShop mysteryShop) {
        MysteryShopVo mysteryShopVo = new MysteryShopVo();
        // Gold is re-queried through AccountService rather than taken from a caller's account
        // object, so the view reflects the balance as that service reports it.
        mysteryShopVo.setGold(getGold(memberId));
        mysteryShopVo.setAdCount(mysteryShop.getDailyAdCount());
        MysteryShopMainTemplate currentMysteryShopMainTemplate = mysteryShopTemplateService.getMysteryShopMainTemplate(mysteryShop.getActivityId());
        mysteryShopVo.setMaxAdCount(currentMysteryShopMainTemplate.getAdRefreshNum());
        // Example: a normal refresh number of 5 in the template shows as 5 * 10 = 50 gold, the
        // same amount refresh(Long, int) withdraws for type 1.
        mysteryShopVo.setNormalRefreshGold(currentMysteryShopMainTemplate.getNormalRefreshNum() * exchangeRate());
        mysteryShopVo.setEpicRefreshGold(currentMysteryShopMainTemplate.getEpicRefreshNum() * exchangeRate());
        List<MysteryShopGridVo> grids = new ArrayList<>();
        // Walks the HashMap of goods, whose order is undefined; the sort at the end restores slot
        // order.
        for (Map.Entry<String, String> entry : mysteryShop.getGoods().entrySet()) {
            // 商品ID
            String goodsId = entry.getKey();
            // 格子位置|商品折扣|是否购买
            String[] values = entry.getValue().split("\\|");
            // 商品位置
            int position = Integer.valueOf(values[0]);
            // 商品折扣
            int discount = Integer.valueOf(values[1]) / 10;
            // 是否购买
            boolean buy = Boolean.valueOf(values[2]);

            // Each goods id must still resolve to a goods template, or getReward below throws.
            MysteryShopGridVo grid = new MysteryShopGridVo();
            grid.setPosition(position);
            grid.setGoodsId(goodsId);
            MysteryShopGoodsTemplate mysteryShopGoodsTemplate = mysteryShopTemplateService.getGoods(goodsId);
            grid.setGoods(mysteryShopGoodsTemplate.getReward());
            grid.setBuy(buy);
            grid.setPriceType(mysteryShopGoodsTemplate.getPriceType());
            int price = mysteryShopGoodsTemplate.getPriceNum();
            grid.setPrice(price);
            grid.setDiscount(discount);
            // The stored discount was divided by 10 above, so a stored 80 becomes 8 and a price of
            // 250 shows as 250 * 80 / 100 = 200.
            grid.setDiscountPrice(getDiscountPrice(price, discount));
            grid.setXlv(mysteryShopGoodsTemplate.getXlv());
            grids.add(grid);
        }
        // Sorts slots by position ascending so the client receives them in grid order.
        Collections.sort(grids, new Comparator<MysteryShopGridVo>() {
            @Override
            public int compare(MysteryShopGridVo o1, MysteryShopGridVo o2) {
                return o1.getPosition() - o2.getPosition();
            }
        });
        mysteryShopVo.setGrids(grids);
        return mysteryShopVo;
    }

    /**
     * 神秘商店模块所有信息
     *
     * @param memberId
     * @return
     */
    public MysteryShopVo mysteryShop(Long memberId) {
        MysteryShop mysteryShop = getMysteryShop(memberId);
        return buidMysteryShopVo(memberId, mysteryShop);
    }

    /**
     * 广告刷新商品
     *
     * @param globalId
     * @return
     */
    public MysteryShopAdVo adRefresh(long globalId) {
        // This uses getMysteryShop, so any day or activity reset is applied first.
        MysteryShop mysteryShop = getMysteryShop(IdUtils.memberId(globalId));
        // The template comes from the shop's activity, which getMysteryShop has already brought up
        // to date.
        MysteryShopMainTemplate currentMysteryShopMainTemplate = mysteryShopTemplateService.getMysteryShopMainTemplate(mysteryShop.getActivityId());
        int adCount = mysteryShop.getDailyAdCount();
        // With no ad refreshes left, the method returns null before generating goods or notifying
        // the processor.
        if (adCount <= 0) {
            logger.info("globalId:{} memberId:{} adCount:{} mystery shop ad refresh failure,reason current ad count is not enough", globalId, IdUtils.memberId(globalId), adCount);
            return null;
        }
        // The random order id is returned to the client and passed to the processor's incentive
        // call, so the two can be matched.
        String orderId = UUID.randomUUID().toString();
        MysteryShopAdVo mysteryShopAd = new MysteryShopAdVo();
        // Freshly generated normal goods, all unbought. They are saved separately via
        // updateForAdGoods, not into the main goods map that buy checks.
        Map<String, String> adGoods = getNormalGoods(currentMysteryShopMainTemplate);
        List<MysteryShopGridVo> grids = new ArrayList<>();
        for (Map.Entry<String, String> entry : adGoods.entrySet()) {
            // 商品ID
            String goodsId = entry.getKey();
            // 格子位置|商品折扣|是否购买
            String[] values = entry.getValue().split("\\|");
            // 商品位置
            int position = Integer.valueOf(values[0]);
            // 商品折扣
            int discount = Integer.valueOf(values[1]) / 10;
            // 是否购买
            boolean buy = Boolean.valueOf(values[2]);

            MysteryShopGridVo grid = new MysteryShopGridVo();
            grid.setPosition(position);
            grid.setGoodsId(goodsId);
            MysteryShopGoodsTemplate mysteryShopGoodsTemplate = mysteryShopTemplateService.getGoods(goodsId);
            grid.setGoods(mysteryShopGoodsTemplate.getReward());
            // 广告刷新商品，商品未购买
            grid.setBuy(buy);
            grid.setPriceType(mysteryShopGoodsTemplate.getPriceType());
            int price = mysteryShopGoodsTemplate.getPriceNum();
            grid.setPrice(price);
            grid.setDiscount(discount);
            grid.setDiscountPrice(getDiscountPrice(price, discount));
            grid.setXlv(mysteryShopGoodsTemplate.getXlv());
            grids.add(grid);
        }
        Collections.sort(grids, new Comparator<MysteryShopGridVo>() {
            @Override
            public int compare(MysteryShopGridVo o1, MysteryShopGridVo o2) {
                return o1.getPosition() - o2.getPosition();
            }
        });
        mysteryShopAd.setType("ad");
        mysteryShopAd.setOrderId(orderId);
        // Reports one fewer ad refresh than the count read above; this method itself writes no
        // count back.
        mysteryShopAd.setAdCount(adCount - 1);
        mysteryShopAd.setMaxAdCount(currentMysteryShopMainTemplate.getAdRefreshNum());
        mysteryShopAd.setGrids(grids);

        // 广告刷新商品
        mysteryShopRepository.updateForAdGoods(IdUtils.memberId(globalId), adGoods);

        // Runs after the ad goods are saved, tagged with the same order id placed in the returned
        // view.
        mysteryShopProcessor.incentive(globalId, orderId);
        return mysteryShopAd;
    }

    /**
     * 清理广告刷新商品
     *
     * @param memberId
     */
    public void cleanAdGoods(Long memberId) {
        // Reads the row without the day or activity reset, and writes only when ad goods exist, so
        // a member with none triggers no update.
        MysteryShop mysteryShop = findMysteryShop(memberId);
        Map<String, String> adGoods = mysteryShop.getAdGoods();
        if (adGoods != null && !adGoods.isEmpty()) {
            mysteryShopRepository.updateForCleanAdGoods(memberId, adGoods);
        }
    }

    /**
     * 刷新商品
     *
     * @param memberId
     * @param type     1普通刷新 2史诗刷新
     * @return
     */
    public MysteryShopVo refresh(Long memberId, int type) {
        // Only 1 (normal) and 2 (epic) are accepted; anything else returns null before any account
        // or shop is read.
        if (type != 1 && type != 2) {
            logger.info("memberId:{} type:{} mystery shop refresh failure,reason type unsupported", memberId, type);
            return null;
        }
        // The account is loaded read-only and modified in memory; it is written back only at the
        // end, after the shop update.
        MemberGoldAccount memberGoldAccount = memberGoldAccountRepository.findByIdReadOnly(memberId);
        if (memberGoldAccount == null) {
            logger.info("memberId:{} type:{} mystery shop refresh failure,reason gold account not found", memberId, type);
            return null;
        }
        MysteryShop mysteryShop = findMysteryShop(memberId);
        // Cost uses the activity stored on the row as read, before getMysteryShop applies any day
        // or activity reset below.
        MysteryShopMainTemplate currentMysteryShopMainTemplate = mysteryShopTemplateService.getMysteryShopMainTemplate(mysteryShop.getActivityId());
        int gold = 0;
        if (type == 1) {
            gold = currentMysteryShopMainTemplate.getNormalRefreshNum() * exchangeRate();
        } else {
            gold = currentMysteryShopMainTemplate.getEpicRefreshNum() * exchangeRate();
        }
        // withdraw debits the in-memory account and returns a record, or null when the balance is
        // too low; a null result returns before anything is persisted.
        BigAccountingRecord bigAccountingRecord = memberGoldAccount.withdraw(String.valueOf(gold), null, timesService.getTime());
        if (bigAccountingRecord == null) {
            logger.info("memberId:{} type:{} gold:{} mystery shop refresh failure,reason insufficient gold", memberId, type, memberGoldAccount.getGoldAccount().getBalance());
            return null;
        }

        // 刷新
        if (type == 1) {
            // getMysteryShop applies any pending reset first, so the new goods come from the
            // up-to-date activity template.
            mysteryShop = normalRefresh(getMysteryShop(memberId));
        } else {
            mysteryShop = epicRefresh(getMysteryShop(memberId));
        }

        // Saves the debited account only after the goods have been regenerated; the processor then
        // receives the withdrawal record and the shop's activity id.
        memberGoldAccountRepository.update(memberGoldAccount);
        mysteryShopProcessor.exchange(memberId, bigAccountingRecord, mysteryShop.getActivityId());

        return buidMysteryShopVo(memberId, mysteryShop);
    }

    /**
     * 交易
     *
     * @param memberId
     * @param bigAccountingRecord
     * @param itemType
     * @param itemId
     * @param itemNum
     */
    private void trade(Long memberId, BigAccountingRecord bigAccountingRecord, int activityId, int itemType, int itemId, int itemNum, int priceType, int price, int discount) {
        // The accounting amount is negated to get a positive charge: a recorded "-200" becomes
        // "200", which is also stored as the per-item discounted price.
        String deduct = String.valueOf(Integer.valueOf(bigAccountingRecord.getAccountingAmount()) * -1);
        mysteryShopProcessor.trade(memberId, deduct, activityId, itemType, itemId, itemNum, priceType, price, discount);
        MysteryShopTrade mysteryShopTrade = new MysteryShopTrade();
        mysteryShopTrade.setMemberId(memberId);
        mysteryShopTrade.setActivityId(activityId);
        // 物品类型
        mysteryShopTrade.setItemType(itemType);
        // 物品ID
        mysteryShopTrade.setItemId(itemId);
        // 物品个数
        mysteryShopTrade.setItemNum(itemNum);
        // 价格类型
        mysteryShopTrade.setPriceType(priceType);
        // 单品原价
        mysteryShopTrade.setPrice(price);
        // 折扣
        mysteryShopTrade.setDiscount(discount);
        // 单品实际扣费价
        mysteryShopTrade.setPriceDiscount(Integer.valueOf(deduct));
        // A failed trade insert is only logged as JSON and not rethrown, so the purchase, gold
        // debit and processor calls still stand.
        try {
            this.mysteryShopTradeRepository.insert(mysteryShopTrade);
        } catch (Exception e) {
            logger.error("save trade error,{}", new Gson().toJson(mysteryShopTrade));
        }
    }

    /**
     * 是否全部购买
     *
     * @param mysteryShop
     * @return
     */
    private boolean buyFinish(MysteryShop mysteryShop) {
        Map<String, String> goods = mysteryShop.getGoods();
        // A null or empty goods map counts as not finished, so an empty shop never triggers an
        // auto refresh.
        if (goods != null && !goods.isEmpty()) {
            int buyFinish = 0;
            for (Map.Entry<String, String> entry : goods.entrySet()) {
                Map<String, String> statusResult = getStatusValue(entry.getValue());
                boolean buy = Boolean.valueOf(statusResult.get("buy"));
                if (buy) {
                    buyFinish++;
                }
            }
            // True only when every goods entry is marked bought.
            if (goods.size() == buyFinish) {
                return true;
            }
        }
        return false;
    }

    /**
     * 购买商品
     *
     * @param globalId
     * @param goodsId  商品ID
     * @return Triple.left:剩余金币,Triple.middle:购买商品所获得奖励,Triple.right:是否全部购买标识
     */
    public Triple<Integer, MSRewardSMO, Boolean> buy(Long globalId, String goodsId) {
        // Both the account and the shop are keyed by the member id derived from globalId, while
        // the reward message carries the globalId itself.
        MemberGoldAccount memberGoldAccount = memberGoldAccountRepository.findByIdReadOnly(IdUtils.memberId(globalId));
        if (memberGoldAccount == null) {
            logger.info("globalId:{} memberId:{} goodsId:{} mystery shop buy failure,reason gold account not found", globalId, IdUtils.memberId(globalId), goodsId);
            return null;
        }
        // The shop is read without the day or activity reset; goodsId must be a key of its main
        // goods map, so ad goods cannot be bought here.
        MysteryShop mysteryShop = findMysteryShop(IdUtils.memberId(globalId));
        if (!mysteryShop.getGoods().containsKey(goodsId)) {
            logger.info("globalId:{} memberId:{} goodsId:{} mystery shop buy failure,reason goodsId is not exists", globalId, IdUtils.memberId(globalId), goodsId);
            return null;
        }
        MysteryShopGoodsTemplate mysteryShopGoodsTemplate = mysteryShopTemplateService.getGoods(goodsId);
        if (mysteryShopGoodsTemplate == null) {
            logger.info("globalId:{} memberId:{} goodsId:{} mystery shop buy failure,reason mysteryShopGoodsTemplate not found", globalId, IdUtils.memberId(globalId), goodsId);
            return null;
        }
        String value = mysteryShop.getGoods().get(goodsId);
        // 格子位置|商品折扣|是否购买
        Map<String, String> statusResult = getStatusValue(value);
        // A goods entry already marked bought returns null, so the same goods cannot be bought
        // twice.
        boolean buy = Boolean.valueOf(statusResult.get("buy"));
        if (buy) {
            logger.info("globalId:{} memberId:{} goodsId:{} mystery shop buy failure,reason is buy", globalId, IdUtils.memberId(globalId), goodsId);
            return null;
        }
        int price = mysteryShopGoodsTemplate.getPriceNum();
        // Example: stored discount 80 becomes 8, so a price of 250 costs 250 * 80 / 100 = 200
        // gold.
        int discount = Integer.valueOf(statusResult.get("discount")) / 10;
        int gold = getDiscountPrice(price, discount);
        // Debits only the in-memory account; a null record means insufficient gold and nothing has
        // been written yet.
        BigAccountingRecord bigAccountingRecord = memberGoldAccount.withdraw(String.valueOf(gold), null, timesService.getTime());
        if (bigAccountingRecord == null) {
            logger.info("globalId:{} memberId:{} goodsId:{} gold:{} mystery shop buy failure,reason insufficient gold", globalId, IdUtils.memberId(globalId), goodsId, gold);
            return null;
        }
        // 商品已购买
        statusResult.put("buy", "true");
        // Marks the goods bought in the shop's own map, which is then written in full by the
        // repository update below.
        mysteryShop.getGoods().put(goodsId, getStatus(statusResult));

        int itemType = mysteryShopGoodsTemplate.getType();
        int itemId = mysteryShopGoodsTemplate.getTid();
        int itemNum = mysteryShopGoodsTemplate.getNum();

        MSRewardSMO smo = new MSRewardSMO();
        UniformItemLocator uniformItemLocator = new UniformItemLocator();
        // 物品类型
        uniformItemLocator.setType(itemType);
        // set typeId
        uniformItemLocator.setTypeId(itemId);
        uniformItemLocator.setAmount(itemNum);
        // The reward item is flagged to merge and given an id from IdGeneratorService, separate
        // from the ad refresh's UUID order ids.
        uniformItemLocator.setMerge(true);
        smo.setItem(uniformItemLocator);
        smo.setGlobalId(globalId);
        smo.setOrderId(idGeneratorService.generateStringId());
        smo.setSource(UniformItemSource.MS_REWARD.name());

        // When the goods update returns null, the method returns before the account is saved, so
        // the in-memory debit is discarded and no gold is charged.
        MysteryShop ms = mysteryShopRepository.update(mysteryShop.getId(), mysteryShop.getGoods());
        if (ms == null) {
            logger.info("globalId:{} memberId:{} goodsId:{} gold:{} mystery shop buy failure,reason update goods failure", globalId, IdUtils.memberId(globalId), goodsId, gold);
            return null;
        }
        // Only after the goods update succeeds: save the debited account, record the trade, then
        // send the reward to the processor.
        memberGoldAccountRepository.update(memberGoldAccount);
        trade(IdUtils.memberId(globalId), bigAccountingRecord, mysteryShop.getActivityId(), itemType, itemId, itemNum, mysteryShopGoodsTemplate.getPriceType(), price, discount);
        mysteryShopProcessor.reward(smo);

        // check buy finish
        boolean isBuyFinish = buyFinish(ms);
        // After the last unbought goods is bought, the shop regenerates normal goods for free; the
        // response still carries the flag so the client knows.
        if (isBuyFinish) {
            // 自动刷新
            normalRefresh(ms);
        }

        // Remaining gold is read from the in-memory account after the withdrawal, not re-queried.
        return Triple.of(getGold(memberGoldAccount), smo, isBuyFinish);
    }
}
