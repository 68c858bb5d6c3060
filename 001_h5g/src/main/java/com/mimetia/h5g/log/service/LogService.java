/*
 * Turns game events into activity log records: exposure, rewards, currency and item spending,
 * mission progress, shop jumps and free-form actions. Each public method builds a brace-wrapped
 * text summary through its private helper, stamps it with the current time from the time service,
 * tags it with an action type name and hands it to the log processor, which publishes it as a
 * message. Every summary starts with the activity id and an action name. The type tag is fixed per
 * method, even where the text action varies, as in currency consumption and other.
 */
package com.mimetia.h5g.log.service;

import com.mimetia.h5g.enums.ActLogTypeEnum;
import com.mimetia.h5g.log.aggr.ItemContent;
import com.mimetia.h5g.log.msg.LogProcessor;
import com.mimetia.h5g.smo.members.Currency;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardOfCharacterVo;
import com.mimetia.h5g.vo.RewardOfPropVo;
import com.mimetia.h5g.vo.RewardOfWeaponChipVo;
import com.mimetia.h5g.vo.RewardOfWeaponSkinVo;
import com.mimetia.h5g.vo.RewardOfWeaponVo;
import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LogService {


    @Autowired
    private TimesService timesService;

    @Autowired
    private LogProcessor logProcessor;

    public void exposure(Long memberId, int activity) {
        logProcessor.logActivity(memberId, activity, getExposure(activity), timesService.getTime(),
                ActLogTypeEnum.exposure.name());
    }

    private String getExposure(int id) {
        return "{id=" + id + ", action='" + ActLogTypeEnum.exposure.name() + '\'' + '}';
    }

    public void reward(Long memberId, int activity, List<RewardVo> rewardVoList) {

        // One record is sent per reward entry, each with its own time read. An empty list sends
        // nothing.
        for (RewardVo rewardVo : rewardVoList) {
            logProcessor.logActivity(memberId, activity, getReward(activity, rewardVo), timesService.getTime(),
                    ActLogTypeEnum.reward.name());
        }

    }

    private String getReward(int id, RewardVo rewardVo) {
        String name = "";
        long num = 0;
        // An unrecognised reward type falls through with an empty name and a count of 0, but it
        // still carries the archive id and type.
        if ("gameCharacter".equals(rewardVo.getType())) {
            RewardOfCharacterVo vo = (RewardOfCharacterVo) rewardVo.getData();
            // Characters, weapons and weapon skins with amount 0 are marked permanent (永久) and
            // counted as 1. Any other amount marks them timed (时限) and keeps the amount as the
            // count: amount 7 gives the name plus 时限 and count 7.
            name = vo.getName() + (vo.getAmount() == 0 ? "（永久）" : "（时限）");
            num = vo.getAmount() == 0 ? 1 : vo.getAmount();
        } else if ("prop".equals(rewardVo.getType())) {
            RewardOfPropVo vo = (RewardOfPropVo) rewardVo.getData();
            name = vo.getName();
            num = vo.getAmount();
        } else if ("weapon".equals(rewardVo.getType())) {
            RewardOfWeaponVo vo = (RewardOfWeaponVo) rewardVo.getData();
            name = vo.getName() + (vo.getAmount() == 0 ? "（永久）" : "（时限）");
            num = vo.getAmount() == 0 ? 1 : vo.getAmount();
        } else if ("weaponSkin".equals(rewardVo.getType())) {
            RewardOfWeaponSkinVo vo = (RewardOfWeaponSkinVo) rewardVo.getData();
            name = vo.getName() + (vo.getAmount() == 0 ? "（永久）" : "（时限）");
            num = vo.getAmount() == 0 ? 1 : vo.getAmount();
        } else if ("weaponChip".equals(rewardVo.getType())) {
            RewardOfWeaponChipVo vo = (RewardOfWeaponChipVo) rewardVo.getData();
            name = vo.getName();
            num = vo.getAmount();
        }
        // The rewards part is the ItemContent's toString output, so its format follows that class.
        return "{id=" + id + ", action='" + ActLogTypeEnum.reward.name() + '\''
                + ", rewards=" + new ItemContent(name, num, rewardVo.getData().getArchiveId(), rewardVo.getType()).toString() + '}';
    }

    public void currencyConsume(Long memberId, int activity, int value, int type) {
        logProcessor.logActivity(memberId, activity, getCurrencyConsume(activity, value, type), timesService.getTime()
                , ActLogTypeEnum.goldConsume.name());
    }

    private String getCurrencyConsume(int id, int value, int type) {
        // The text action comes from the currency's description followed by "Consume", so it
        // differs by currency while the record type stays goldConsume.
        String currencyConsume = Currency.getCurrency(type).getDesc() + "Consume";
        return "{id=" + id + ", action='" + currencyConsume + '\'' + ", value=" + value + '}';
    }

    public void itemConsume(Long memberId, int activity, int type, int tid, int amount) {
        logProcessor.logActivity(memberId, activity, getItemConsume(activity, type,tid,amount), timesService.getTime()
                , ActLogTypeEnum.itemConsume.name());
    }

    private String getItemConsume(int id, int type,int tid,int amount) {
        // type, tid and amount all appear under the same key "value", so they can be told apart
        // only by their order.
        return "{id=" + id + ", action='" + ActLogTypeEnum.itemConsume.name() + '\'' + ", value=" + type + ", value=" + tid + ", value=" + amount + '}';
    }

    public void process(Long memberId, int activity, int process, int missionId, int value) {
        logProcessor.logActivity(memberId, activity, getProcess(activity, process,missionId,value), timesService.getTime()
                , ActLogTypeEnum.mission.name());
    }

    private String getProcess(int id, int process,int missionId,int value) {
        return "{id=" + id + ", action='" + ActLogTypeEnum.mission.name() + '\'' + ", process=" + process +
                ", mid=" + missionId + ", value=" + value + '}';
    }

    public void jump(Long memberId, int activity, String shopId) {
        logProcessor.logActivity(memberId, activity, getJump(activity, shopId), timesService.getTime()
                , ActLogTypeEnum.jump.name());
    }

    private String getJump(int id, String shopId) {
        // shopId is appended without quotes, so a null shop id appears as the text null.
        return "{id=" + id + ", action='" + ActLogTypeEnum.jump.name() + '\'' + ", shopId=" + shopId + '}';
    }

    public void other(Long memberId, int activity, String action, int value) {
        logProcessor.logActivity(memberId, activity, getOther(activity, action,value), timesService.getTime()
                , ActLogTypeEnum.other.name());
    }

    private String getOther(int id, String action,int value) {
        // The caller's action goes into the text, while the record type is always other.
        return "{id=" + id + ", action='" + action + '\'' + ", value=" + value + '}';
    }
}
