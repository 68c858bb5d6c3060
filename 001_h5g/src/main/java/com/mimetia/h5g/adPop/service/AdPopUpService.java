/*
 * Works out which configured ad pop-ups a member should see today, records when a member dismisses
 * one, and grants a one-time new-player gift. All ad definitions come from the shared
 * AdPopUpRepositoryMap, which AdPopUpTemplateService fills at startup. queryAllADs filters those
 * definitions by the current time from TimesService. AdPopUpRule and notAdPopUp then read and
 * write a per-member record keyed "memberId@adId" through AdPopUpDao. recordPlayer checks the
 * member's NeoTaskDao entry before recordGift builds the reward request for LdProcessor and logs
 * it.
 */
package com.mimetia.h5g.adPop.service;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.adPop.aggr.AdPopUpConstant;
import com.mimetia.h5g.adPop.aggr.AdPopUpInfo;
import com.mimetia.h5g.adPop.aggr.map.AdPopUpRepositoryMap;
import com.mimetia.h5g.adPop.dao.AdPopUpDao;
import com.mimetia.h5g.adPop.dao.mongodb.MongodbAdNewPlayerDao;
import com.mimetia.h5g.adPop.dto.AdPopUpDto;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.beginnerTasks.dao.NeoTaskDao;
import com.mimetia.h5g.beginnerTasks.dto.NeoTaskDto;
import com.mimetia.h5g.ld.msg.LdProcessor;
import com.mimetia.h5g.log.service.LogService;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.FastDateFormat;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdPopUpService {
    @Autowired
    AdPopUpRepositoryMap adPopUpRepositoryMap;

    @Autowired
    TimesService timesService;

    @Autowired
    AdPopUpDao adPopUpDao;

    @Autowired
    NeoTaskDao neoTaskDao;

    @Autowired
    MongodbAdNewPlayerDao mongodbAdNewPlayerDao;

    @Autowired
    private TemplateService templateService;

    @Autowired
    public LdProcessor ldProcessor;

    @Autowired
    private LogService logService;

    /**
     * Formats a time as its yyyyMMdd day so it can be parsed into an int and compared with the
     * stored last-dismissed day; FastDateFormat can be shared across threads.
     */
    private FastDateFormat fastDateFormat = FastDateFormat.getInstance("yyyyMMdd");

    /**
     * Runs AdPopUpRule once for each configured ad id and keeps only the results marked to pop up;
     * each call repeats the active-time filter.
     */
    public CommonVO allAdPopUpRules(Long memberId) {
        List<AdPopUpInfo> adPopUpInfos = new ArrayList<AdPopUpInfo>();
        Map<Integer, AdPopUpInfo> allPop = adPopUpRepositoryMap.getAll();
        for (int id :allPop.keySet()) {
            AdPopUpInfo adPopUpInfo = AdPopUpRule(memberId, id);
            if (adPopUpInfo != null && adPopUpInfo.isPopUp()) {
                adPopUpInfos.add(adPopUpInfo);
            }
        }
        if (adPopUpInfos == null) {
            return CommonVO.unsuccess("This Activity is not exist");
        }
        // Sorts ascending by level, so lower levels come first in the response.
        Collections.sort(adPopUpInfos, new Comparator<AdPopUpInfo>() {
            @Override
            public int compare(AdPopUpInfo o1, AdPopUpInfo o2) {
                return o1.getLevel() - o2.getLevel();
            }
        });
        return CommonVO.success().append("adPopUpInfos", adPopUpInfos);
    }

    /**
     * Returns null when the ad is not active now; the membership test relies on AdPopUpInfo's
     * equals.
     */
    public AdPopUpInfo AdPopUpRule(Long memberId, int id) {
        List<AdPopUpInfo> adPopUpInfos = queryAllADs(timesService.getTime());
        AdPopUpInfo adPopUpInfo = null;
        if (adPopUpInfos.contains(adPopUpRepositoryMap.get(id))) {
            AdPopUpInfo ad = adPopUpRepositoryMap.get(id);
            // Builds a fresh copy so that setting the pop-up flag never changes the shared
            // repository entry.
            adPopUpInfo = new AdPopUpInfo(ad.getId(), ad.getLevel(), ad.getParam(), ad.getActId(), ad.getPic(), ad.getStartTime(), ad.getStopTime());
            // For member 42 and ad 7 the record key is "42@7".
            AdPopUpDto adPopUpDto = adPopUpDao.loadOne(memberId + "@" + id);
            if (adPopUpDto == null) {
                // The first visit creates a record with last day 0 and reloads it, so the check
                // below always has a record to read.
                adPopUpDao.save(new AdPopUpDto(memberId + "@" + id, id, memberId, 0));
                adPopUpDto = adPopUpDao.loadOne(memberId + "@" + id);
            }
            boolean isPopUp = false;
            // Today's yyyyMMdd value is compared as an int; after notAdPopUp stores today, the ad
            // stays hidden for the rest of that day and shows again the next day.
            if (adPopUpDto.getLastTime() == 0 || Integer.parseInt(fastDateFormat.format(timesService.getTime())) > adPopUpDto.getLastTime()) {
                isPopUp = true;
            }
            adPopUpInfo.setPopUp(isPopUp);
            return adPopUpInfo;
        }
        return null;
    }

    public CommonVO notAdPopUp(Long memberId, int id) {
        List<AdPopUpInfo> adPopUpInfos = queryAllADs(timesService.getTime());
        AdPopUpInfo adPopUpInfo = null;
        if (adPopUpInfos.contains(adPopUpRepositoryMap.get(id))) {
            adPopUpInfo = adPopUpRepositoryMap.get(id);
            // Stores today's yyyyMMdd day as the member's last-dismissed day for this ad, which
            // AdPopUpRule compares against.
            adPopUpDao.updatePlayerLasteTime(
                    memberId + "@" + id,
                    Integer.parseInt(fastDateFormat.format(timesService.getTime())));
            return CommonVO.success();
        }
        return CommonVO.unsuccess("This Activity is not exist");

    }

    /**
     * ads active at the given time; ads without start or stop time are always included
     */

    public List<AdPopUpInfo> queryAllADs(long currTime) {
        // Start and stop times are yyyyMMdd numbers, each converted to the millisecond time of
        // midnight that day before comparing.
        List<AdPopUpInfo> list = new ArrayList<AdPopUpInfo>();
        for (Map.Entry<Integer, AdPopUpInfo> entry : adPopUpRepositoryMap.getAll().entrySet()) {
            AdPopUpInfo activity = entry.getValue();
            long startTime = activity.getStartTime();
            long endTime = activity.getStopTime();
            if (startTime == 0 || endTime == 0) {
                list.add(activity);
            } else {
                // Both bounds are inclusive, but the stop day is compared at its midnight, so
                // later times on the stop day fall outside the window.
                if (currTime >= timestamp(startTime + "") && currTime <= timestamp(endTime + "")) {
                    list.add(activity);
                }
            }
        }
        return list;

    }

    /**
     * Parses a yyyyMMdd string in the JVM's default time zone; on a parse failure it prints the
     * stack trace and returns 0.
     */
    public long timestamp(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        long timestamp = 0;
        try {
            timestamp = format.parse(date.trim()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Only members that already have a NeoTaskDao entry can receive the gift.
     */
    public CommonVO recordPlayer(Long memberId, Long globalId) {
        NeoTaskDto dto = neoTaskDao.find(memberId);
        if (dto == null) {
            return CommonVO.unsuccess("no NewPlayer");
        }
        if (!recordGift( memberId, globalId)) {
            return CommonVO.unsuccess("recordGift fail");
        }
        return CommonVO.success();
    }

    public boolean recordGift(long memberId, long globalId) {
        //查mongodb该玩家是否领取过该奖励
        if(!mongodbAdNewPlayerDao.isInsertNewRecordSuc(memberId,timesService.getTime())){
            return false;
        }

        RewardsListSMO smo = createRewardsListSMO(globalId);
        UniformItemLocator uniformItemLocator = createUniformItemLocator();

        List<RewardVo> rewardVos = new ArrayList<>();
        List<UniformItemLocator> randomItems = new ArrayList<>();
        List<UniformItemLocator> normalItems = new ArrayList<>();

        // Resolves the gift's display rewards and any random items from the template display map,
        // then sends the fixed gift locator as the one normal item.
        ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());
        rewardVos.addAll(singleResult.getRewards());
        randomItems.addAll(singleResult.getRandomItems());
        normalItems.add(uniformItemLocator);

        smo.setRandomItems(randomItems);
        smo.setSource(UniformItemSource.AD_POP_NEW_PLAYER.toString());
        smo.setItems(normalItems);
        UniformItemLocator.mergeItems(normalItems);
        ldProcessor.rewardItems(smo);
        RewardVo.mergeVos(rewardVos);
        // Logs under the member id taken from the global id, not under the memberId argument.
        logService.reward(IdUtils.memberId(globalId), AdPopUpConstant.ACTIVITY_ID, rewardVos);
        return true;
    }

    private RewardsListSMO createRewardsListSMO(long globalId) {
        RewardsListSMO smo = new RewardsListSMO();
        smo.setGlobalId(globalId);
        smo.setSource(UniformItemSource.AD_POP_NEW_PLAYER.toString());
        return smo;
    }

    private UniformItemLocator createUniformItemLocator() {
        UniformItemLocator uniformItemLocator = new UniformItemLocator();
        uniformItemLocator.setType(AdPopUpConstant.GIFT_TYPE);
        uniformItemLocator.setTypeId(AdPopUpConstant.GIFT_CODE);
        uniformItemLocator.setAmount(AdPopUpConstant.GIFT_AMOUNT);
        uniformItemLocator.setMerge(true);
        return uniformItemLocator;
    }
}
