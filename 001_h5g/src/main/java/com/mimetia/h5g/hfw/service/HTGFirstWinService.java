/*
 * Decides whether a member earns a first-win reward package, and records which rewards the member
 * already owns or has claimed. Opportunity requests load or create the member's state and refresh
 * it through dayUpdate. They refuse when the relevant flag or level is already marked, and
 * otherwise build a FirstWinOpportunitySMO listing the items to grant. Login and participation
 * calls update the same state document and send it back out through HFWMsgProcesser. Level rules
 * and the reward catalogue come from in-memory repositories.
 */
package com.mimetia.h5g.hfw.service;

import com.mimetia.dml.time.DayCounter;
import com.mimetia.h5g.hfw.aggr.HTGFirstWinLevelReward;
import com.mimetia.h5g.hfw.aggr.HTGFirstWinLevelRule;
import com.mimetia.h5g.hfw.aggr.HTGFirstWinRewards;
import com.mimetia.h5g.hfw.aggr.MemberHTGFirstWinRewardsState;
import com.mimetia.h5g.hfw.aggr.MemberHTGFirstWinState;
import com.mimetia.h5g.hfw.msg.HFWMsgProcesser;
import com.mimetia.h5g.hfw.repo.HTGFirstWinLevelRuleRepository;
import com.mimetia.h5g.hfw.repo.HTGFirstWinRewardsRepository;
import com.mimetia.h5g.hfw.repo.MemberHTGFirstWinRewardsStateRepository;
import com.mimetia.h5g.hfw.repo.MemberHTGFirstWinStateRepository;
import com.mimetia.h5g.sea.dao.mongodb.MongodbSeriesAllEquipDao;
import com.mimetia.h5g.smo.htg.FirstWinOpportunitySMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HTGFirstWinService {

    @Autowired
    private HTGFirstWinRewardsRepository htgFirstWinRewardsRepository;

    @Autowired
    private HTGFirstWinLevelRuleRepository htgFirstWinLevelRuleRepository;

    @Autowired
    private MemberHTGFirstWinRewardsStateRepository memberHTGFirstWinRewardsStateRepository;

    @Autowired
    private MemberHTGFirstWinStateRepository memberHTGFirstWinStateRepository;

    @Autowired
    private HFWMsgProcesser hfwMsgProcesser;

    @Autowired
    private MongodbSeriesAllEquipDao mongodbSeriesAllEquipDao;

    private Random random = new Random();

    public List<HTGFirstWinLevelRule> getAllLevelRules() {
        return htgFirstWinLevelRuleRepository.all();
    }

    /**
     * Marks a newly acquired item as unavailable for future first-win rewards, but only when the
     * catalogue accepts its type and template id. The key is type@tid, so type 2 with tid 1001
     * gives 2@1001. The catalogue must already be saved, because a null one fails at accept.
     */
    public void updateMemberFirstWinRewardsNotAvailable(Long memberId, int type, int tid) {
        HTGFirstWinRewards htgFirstWinRewards = htgFirstWinRewardsRepository.get();
        if (!htgFirstWinRewards.accept(type, tid))
            return;
        memberHTGFirstWinRewardsStateRepository.updateRewardIdsNotAvailableById(memberId, type + "@" + tid);
    }

    public FirstWinOpportunitySMO getBountyFirstWinOpportunity(Long memberId, long currTime, int levelId,
            int difficultyId, int difficulty, int tid, int num) {
        // Load-or-create: a new record starts with both flags false and this level marked not won.
        // If insert fails, for instance because another consumer created the record first, the
        // stored record is re-read and used.
        MemberHTGFirstWinState memberHTGFirstWinState = memberHTGFirstWinStateRepository.findById(memberId);
        if (memberHTGFirstWinState == null) {
            memberHTGFirstWinState = new MemberHTGFirstWinState();
            memberHTGFirstWinState.setDayCounter(new DayCounter(currTime));
            memberHTGFirstWinState.setId(memberId);
            memberHTGFirstWinState.setParticipated(false);
            memberHTGFirstWinState.setBountyParticipated(false);
            memberHTGFirstWinState.getWined().put(Long.parseLong(levelId + ""), false);
            if (!memberHTGFirstWinStateRepository.insert(memberHTGFirstWinState)) {
                memberHTGFirstWinState = memberHTGFirstWinStateRepository.findById(memberId);
            }
        }

        // When dayUpdate reports a change, the refreshed record is saved and the bounty flag is
        // not checked; with no change, a bounty already taken blocks another one.
        boolean dayUpdate = memberHTGFirstWinState.dayUpdate(currTime);

        if (!dayUpdate && memberHTGFirstWinState.isBountyParticipated()) {
            return null;
        }

        if (dayUpdate) {
            memberHTGFirstWinStateRepository.update(memberHTGFirstWinState);
        }

        // Only the low 8 bits of difficultyId are compared: difficultyId 515 (0x203) masks to 3,
        // so it passes only with difficulty 3. The day update above stays saved even when this
        // check fails.
        if ((difficultyId & 0xFF) != difficulty) {
            return null;
        }

        // The bounty grant is a single pack with the given tid and num, with no rule lookup and no
        // random pick.
        List<UniformItemLocator> allItems = new ArrayList<>();
        UniformItemLocator uil = new UniformItemLocator();
        uil.setType(BaseItemType.pack.getType());
        uil.setTypeId(tid);
        uil.setAmount(num);
        allItems.add(uil);

        FirstWinOpportunitySMO opt = new FirstWinOpportunitySMO();
        opt.setMemberId(memberId);
        opt.setLevelId(levelId);
        opt.setDifficultyId(difficultyId);
        opt.setSource(UniformItemSource.HTG_BFIRSTWIN.name());
        opt.setAllItems(allItems);
        opt.setBounty(true);
        return opt;
    }

    public FirstWinOpportunitySMO getFirstWinOpportunity(Long memberId, long currTime, int levelId, int difficultyId) {

        MemberHTGFirstWinState memberHTGFirstWinState = memberHTGFirstWinStateRepository.findById(memberId);
        if (memberHTGFirstWinState == null) {
            memberHTGFirstWinState = new MemberHTGFirstWinState();
            memberHTGFirstWinState.setDayCounter(new DayCounter(currTime));
            memberHTGFirstWinState.setId(memberId);
            memberHTGFirstWinState.setParticipated(false);
            memberHTGFirstWinState.setBountyParticipated(false);
            memberHTGFirstWinState.getWined().put(Long.parseLong(levelId + ""), false);
            if (!memberHTGFirstWinStateRepository.insert(memberHTGFirstWinState)) {
                memberHTGFirstWinState = memberHTGFirstWinStateRepository.findById(memberId);
            }
        }

        boolean dayUpdate = memberHTGFirstWinState.dayUpdate(currTime);

        Map<Long, Boolean> wined = memberHTGFirstWinState.getWined();
        // Long.parseLong(levelId + "") turns the int level into the map's Long key. With no day
        // change, a level already marked true in wined yields no opportunity, while a missing or
        // false entry goes on.
        if (!dayUpdate && wined.containsKey(Long.parseLong(levelId + ""))
                && wined.get(Long.parseLong(levelId + ""))) {
            return null;
        }

        if (dayUpdate) {
            memberHTGFirstWinStateRepository.update(memberHTGFirstWinState);
        }

        // An unknown level, or a difficulty the rule rejects, yields null after any day update has
        // already been saved.
        HTGFirstWinLevelRule htgFirstWinLevelRule = htgFirstWinLevelRuleRepository.get(levelId);
        if (htgFirstWinLevelRule == null || !htgFirstWinLevelRule.checkDifficulty(difficultyId)) {
            return null;
        }

        MemberHTGFirstWinRewardsState memberHTGFirstWinRewardsState = memberHTGFirstWinRewardsStateRepository
                .findById(memberId);
        if (memberHTGFirstWinRewardsState == null) {
            memberHTGFirstWinRewardsState = new MemberHTGFirstWinRewardsState();
            memberHTGFirstWinRewardsState.setId(memberId);
            // New records are created with syncFix 1, so only stored records with syncFix 0 go
            // through the rebuild below.
            memberHTGFirstWinRewardsState.setSyncFix(1);
            if (!memberHTGFirstWinRewardsStateRepository.insert(memberHTGFirstWinRewardsState)) {
                memberHTGFirstWinRewardsState = memberHTGFirstWinRewardsStateRepository.findById(memberId);
            }
        }

        // 一次性fix
        try {
            // The rebuild keeps an entry only if the equipment DAO confirms the member owns it.
            // The stored key is type@tid, but the DAO is queried with the halves swapped, so
            // 2@1001 is checked as 1001@2. Any exception here is swallowed and the request
            // continues.
            if (0 == memberHTGFirstWinRewardsState.getSyncFix()) {
                Set<String> rewardIdNotAvailable = new HashSet<>();
                for (String rwd : memberHTGFirstWinRewardsState.getRewardIdsNotAvailable()) {
                    String[] rwds = rwd.split("@");
                    if (mongodbSeriesAllEquipDao.exists(memberId, rwds[1] + "@" + rwds[0])) {
                        rewardIdNotAvailable.add(rwd);
                    }
                }
                memberHTGFirstWinRewardsStateRepository.updateSyncById(memberId, rewardIdNotAvailable);
            }

        }catch (Exception e){}

        List<HTGFirstWinLevelReward> rewards = new ArrayList<>();
        // A rule reward is eligible unless its type and tid are marked unavailable for the member;
        // if the rewards record is still null, no reward is eligible.
        for (HTGFirstWinLevelReward rwd : htgFirstWinLevelRule.getRewards()) {
            if (memberHTGFirstWinRewardsState != null
                    && !memberHTGFirstWinRewardsState.rwdNotAvailable(rwd.getRwdType(), rwd.getRwdTid())) {
                rewards.add(rwd);
            }
        }

        HTGFirstWinLevelReward reward = null;
        if (!rewards.isEmpty()) {
            // nextInt(size) gives a uniform index, for example 0 to 2 when three rewards are
            // eligible.
            reward = rewards.get(random.nextInt(rewards.size()));
        }

        List<UniformItemLocator> allItems = new ArrayList<>();

        if (reward != null) {
            UniformItemLocator uil = new UniformItemLocator();
            uil.setType(BaseItemType.randomPack.getType());
            uil.setTypeId(reward.getRandomPackId());
            uil.setAmount(1);
            allItems.add(uil);
        }

        // The level's own pack is always granted, so the result holds one item, or two when an
        // eligible random reward exists.
        UniformItemLocator uil = new UniformItemLocator();
        uil.setType(BaseItemType.pack.getType());
        uil.setTypeId(htgFirstWinLevelRule.getRandomPackId());
        uil.setAmount(1);
        allItems.add(uil);

        FirstWinOpportunitySMO opt = new FirstWinOpportunitySMO();
        opt.setMemberId(memberId);
        opt.setLevelId(levelId);
        opt.setDifficultyId(difficultyId);
        opt.setSource(UniformItemSource.HTG_FIRSTWIN.name());
        opt.setAllItems(allItems);
        opt.setBounty(false);
        return opt;
    }

    /**
     * Called on login: creates the record with the login level if needed, saves it only when
     * dayUpdate reports a change, and always broadcasts it.
     */
    public void updateMemberHTGFirstWinState(Long memberId, long currTime, int level) {
        MemberHTGFirstWinState memberHTGFirstWinState = memberHTGFirstWinStateRepository.findById(memberId);
        if (memberHTGFirstWinState == null) {
            memberHTGFirstWinState = new MemberHTGFirstWinState();
            memberHTGFirstWinState.setDayCounter(new DayCounter(currTime));
            memberHTGFirstWinState.setId(memberId);
            memberHTGFirstWinState.setParticipated(false);
            memberHTGFirstWinState.setBountyParticipated(false);
            memberHTGFirstWinState.setLevel((long) level);
            if (!memberHTGFirstWinStateRepository.insert(memberHTGFirstWinState)) {
                memberHTGFirstWinState = memberHTGFirstWinStateRepository.findById(memberId);
            }
        }
        // The level is set on the object for the broadcast; update does not write the level, so
        // the stored level comes only from the first insert.
        memberHTGFirstWinState.setLevel((long) level);
        boolean updated = memberHTGFirstWinState.dayUpdate(currTime);
        if (updated) {
            memberHTGFirstWinStateRepository.update(memberHTGFirstWinState);
        }
        hfwMsgProcesser.sendMemberFirstWinState(memberHTGFirstWinState);
    }

    /**
     * Requires an existing state record: a null lookup fails here and the receiver logs it. level
     * must be non-null, because Long.parseLong on "null" throws.
     */
    public void participateFirstWin(Long memberId, boolean isBounty, Integer level) {
        MemberHTGFirstWinState memberHTGFirstWinState = memberHTGFirstWinStateRepository.findById(memberId);
        // A bounty participation sets only bountyParticipated; a normal one sets participated and
        // marks this level as won in wined.
        if (isBounty) {
            memberHTGFirstWinState.setBountyParticipated(true);
        } else {
            memberHTGFirstWinState.setParticipated(true);
            memberHTGFirstWinState.getWined().put(Long.parseLong(level + ""), true);
        }
        memberHTGFirstWinState.setLevel(Long.parseLong(level + ""));
        memberHTGFirstWinStateRepository.updateParticipatedById(memberHTGFirstWinState.isParticipated(),
                memberHTGFirstWinState.isBountyParticipated(), memberHTGFirstWinState.getId(), level,
                memberHTGFirstWinState.getWined());
        hfwMsgProcesser.sendMemberFirstWinState(memberHTGFirstWinState);
    }

    /**
     * Returns null when the member has no rewards-state record yet.
     */
    public MemberHTGFirstWinRewardsState queryMemberHTGFirstWinRewardsState(Long memberId) {
        return memberHTGFirstWinRewardsStateRepository.findById(memberId);
    }
}
