/*
 * Performs count luck draws for one user: each draw picks a gift from the rule's pools by luck
 * value, expands it, credits listed permanent materials and may reset the luck value on the reset
 * item. Luck value is read once as a SUM over the logic time range, tracked locally in the loop
 * and written back afterwards. Items are granted from the gift locators and random items, while
 * expanded rewards are merged, recorded as history and returned.
 */
package com.mimetia.h5g.act.framework.action;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.ActionResult;
import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.act.framework.GameDataValueType;
import com.mimetia.h5g.act.framework.UserGameDataType;
import com.mimetia.h5g.act.framework.time.ITimeRange;
import com.mimetia.h5g.ld.aggr.LuckDrawRuleInfo;
import com.mimetia.h5g.smo.act.ActivityInfoNew;
import com.mimetia.h5g.smo.act.TimeRangeBean;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardOfItemVo;
import com.mimetia.h5g.vo.RewardOfPropVo;
import com.mimetia.h5g.vo.RewardOfWeaponVo;
import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LuckDrawPackAction extends AbstractAction {

  final ActivityContext ctx;
  final int luckDrawRuleId;
  final int count;
  final ITimeRange logicTimeRange;

  public LuckDrawPackAction(ActivityContext ctx, ActivityInfoNew info, List<String> params) {
    super(info.id);
    this.ctx = ctx;
    // The rule id defaults to the activity id and the draw count to 1; a count of 0 or less skips
    // the loop but still writes a zero luck change and calls rewardItems with empty lists.
    this.luckDrawRuleId = getParamValue(params, 0, Integer::parseInt, info.id);
    this.count = getParamValue(params, 1, Integer::parseInt, 1);
    this.logicTimeRange = ctx.newInstance(info.logicTimeRange);
  }

  @Override
  public ActionResult playAction(UserActivityBean user, Object param) {
    ActionResult result = new ActionResult();
    LuckDrawRuleInfo luckDrawRuleInfo = ctx.getLuckDrawRuleRepository().get(luckDrawRuleId);
    // An unknown rule returns errorCode -1 before any record is written or item granted.
    if (null == luckDrawRuleInfo) {
      result.errorCode = -1;
      return result;
    }
    long now = ctx.getTimesService().getTime();
    TimeRangeBean timeRange = logicTimeRange.getTimeRange(user);
    long dbLuckValue = ctx.getRecorderManager()
      .getUserGameData(user,
        UserGameDataType.DRAW_LUCK_VALUE,
        luckDrawRuleId,
        GameDataValueType.SUM.name(),
        timeRange.startTime,
        timeRange.endTime);
    List<RewardVo> poolList = luckDrawRuleInfo.getGiftidPools();
    List<RewardVo> rewardVos = new ArrayList<>();
    List<UniformItemLocator> randomItems = new ArrayList<>();
    List<UniformItemLocator> normalItems = new ArrayList<>();
    long incLuckValue = 0;
    // Draw i sees luck dbLuckValue + i + 1 because incLuckValue is bumped first; with stored 78
    // and max 80 in a two-pool rule, draws see 79 then 80, picking pool 0 then pool 1.
    for (int i = 0; i < count; i++) {
      incLuckValue += 1;
      UniformItemLocator uniformItemLocator = new UniformItemLocator();
      // 4: 礼包
      uniformItemLocator.setType(4);
      uniformItemLocator.setTypeId(getTypeIdFromPool(luckDrawRuleInfo, dbLuckValue + incLuckValue));
      uniformItemLocator.setAmount(1L);
      uniformItemLocator.setMerge(true);
      ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator,
        ctx.getTemplateService().getiItemDisplayMap());
      List<RewardVo> list = singleResult.getRewards();

      // 累计次数达到之后重置
      for (int j = 0; j < list.size(); j++) {
        RewardVo vo = list.get(j);
        // Reset applies only to rules with fewer than three pools. Tracing stored 78, count 3, max
        // 80: if the second draw (luck 80) holds the reset item, -78 is written and both counters
        // drop to 0, the third draw sees luck 1, +1 is written after the loop, and luckValue
        // reports 1.
        if (poolList.size() < 3
          && getType(vo.getType()) == luckDrawRuleInfo.getResetType()
          && vo.getData().getArchiveId() == luckDrawRuleInfo.getResetItemId()) {
          // 随机奖池抽到保底奖励将清空祈愿累计值(清空之后祈愿值为0，已经抽过次数保持累加)
          // 清空replace为0
          ctx.getRecorderManager().saveUserGameData(user.getId(),
            UserGameDataType.DRAW_LUCK_VALUE,
            luckDrawRuleId,
            -dbLuckValue,
            now,
            timeRange.endTime);
          dbLuckValue = 0;
          incLuckValue = 0;
        }
        // A prop match records its amount under MATERIAL_PROP; any other match records 1 under
        // MATERIAL_WEAPON, keyed by archive id.
        if (isRewardMatched(vo, luckDrawRuleInfo)) {
          int value = 1;
          int dataType = UserGameDataType.MATERIAL_WEAPON;
          // 3: 道具
          if (3 == getType(vo.getType())) {
            value = (int) vo.getData().getAmount();
            dataType = UserGameDataType.MATERIAL_PROP;
          }
          int materialId = vo.getData().getArchiveId();
          ctx.getRecorderManager()
            .saveUserGameData(user.getId(),
              dataType,
              materialId,
              value,
              now,
              timeRange.endTime);
        }
      }
      rewardVos.addAll(list);
      randomItems.addAll(singleResult.getRandomItems());
      normalItems.add(uniformItemLocator);
    }

    // 抽完之后必须加一次祈愿累计值
    ctx.getRecorderManager()
      .saveUserGameData(user.getId(), UserGameDataType.DRAW_LUCK_VALUE,
        luckDrawRuleId, incLuckValue, now, timeRange.endTime);

    RewardsListSMO smo = new RewardsListSMO();
    smo.setGlobalId(user.getGlobalId());
    smo.setSource(UniformItemSource.PLAY_ACTIVITY.name());
    smo.setRandomItems(randomItems);
    smo.setItems(normalItems);
    // Granting uses the gift locators and random items, not rewardVos, which only feeds the merge,
    // the draw history and the response.
    ctx.getProcesser().rewardItems(smo);
    RewardVo.mergeVos(rewardVos);
    ctx.getLuckDrawService().recordDrawList(user.getId(), rewardVos, luckDrawRuleInfo.getId());
    result.info.put("luckValue", dbLuckValue + incLuckValue);
    result.info.put("rewards", rewardVos);
    result.isSuccess = true;
    return result;
  }

  /**
   * With more than two pools, returns the first pool j whose getGiftExps().get(j) is at least the
   * luck value, else pool 0: thresholds 10, 50, 100 and luck 30 pick pool 1, luck 120 picks pool
   * 0. With two or fewer pools, luck at or above getMaxLuckValue picks pool 1, else pool 0.
   */
  int getTypeIdFromPool(LuckDrawRuleInfo info, long luckValue) {
    List<RewardVo> poolList = info.getGiftidPools();
    if (poolList.size() > 2) {
      for (int j = 0; j < poolList.size(); j++) {
        Map<Integer, Integer> exps = info.getGiftExps();
        if (luckValue <= exps.get(j)) {
          return poolList.get(j).getData().getArchiveId();
        }
      }
      return poolList.get(0).getData().getArchiveId();
    }
    int index = luckValue >= info.getMaxLuckValue() ? 1 : 0;
    return poolList.get(index).getData().getArchiveId();
  }

  /**
   * True when a non-null material entry shares the mapped type and archive id with the reward and
   * the reward data is a permanent prop or weapon; a non-permanent match is passed over.
   */
  boolean isRewardMatched(RewardVo rv0, LuckDrawRuleInfo luckDrawRuleInfo) {
    for (RewardVo rv1 : luckDrawRuleInfo.getMaterialList()) {
      if (null == rv1) {
        continue;
      }
      RewardOfItemVo data0 = rv0.getData();
      RewardOfItemVo data1 = rv1.getData();
      if (getType(rv0.getType()) == getType(rv1.getType())
        && data0.getArchiveId() == data1.getArchiveId()) {
        if ((data0 instanceof RewardOfPropVo && ((RewardOfPropVo) data0).isPermanent())
          || (data0 instanceof RewardOfWeaponVo && ((RewardOfWeaponVo) data0).isPermanent())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Maps a type name to the number compared with the rule's reset type: weapon 1, gameCharacter 2,
   * prop 3, gift 4, gameWing 8, and -1 otherwise, null included.
   */
  int getType(String type) {
    int itemType = -1;
    if ("weapon".equals(type)) {
      itemType = 1;
    } else if ("gameCharacter".equals(type)) {
      itemType = 2;
    } else if ("prop".equals(type)) {
      itemType = 3;
    } else if ("gameWing".equals(type)) {
      itemType = 8;
    } else if ("gift".equals(type)) {
      itemType = 4;
    }
    return itemType;
  }
}
