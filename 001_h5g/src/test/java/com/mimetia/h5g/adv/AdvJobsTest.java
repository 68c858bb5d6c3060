/*
 * Runs the ad VIP feature: the state view, the level reward, the daily reward, exp from watched
 * ads with a daily cap and buffs, refresh on login, and the GM exp grant. Exp is read both through
 * /adv/myvips and from the "memberAdVipDTO" document's entity.levelAndExpMore.expMore, which gives
 * -1 when there is no record.
 */
package com.mimetia.h5g.adv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.adv.msg.ADVMsgProcesser;
import com.mimetia.h5g.adv.service.AdVipService;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AdvJobsTest extends GameletTestBase {

    @Autowired
    private ADVMsgProcesser processer;
    @Autowired
    private AdVipService service;

    private JsonNode vips(String token) throws Exception {
        return call("/adv/myvips", token).get("data");
    }

    private int expMore(long m) {
        Document vip = mongo.findById(m, Document.class, "memberAdVipDTO");
        return vip == null ? -1 : vip.get("entity", Document.class).get("levelAndExpMore", Document.class).getInteger("expMore");
    }

    /**
     * Sends an incentive order with the given action type and reward type "none", standing for one
     * finished ad or share.
     */
    private void ad(long m, String actionType) {
        processer.receive(smo(IncentiveOrderSMO.class, "{\"id\":\"o\",\"globalId\":" + globalId(m) + ",\"actionType\":\"" + actionType + "\",\"rewardType\":\"none\"}"));
    }

    @Test
    void showsTheAdVipState() throws Exception {
        long m = newMember();
        JsonNode vips = vips(token(m));
        // Two levels, current level 0, 10 exp per level, a daily cap of 5 exp, two daily rewards
        // and no buffs.
        assertEquals("2 0 10 5 2 []", vips.get("levels") + " " + vips.get("currentLevel") + " " + vips.get("levelExp") + " "
                + vips.get("todayExpMax") + " " + vips.get("dailyRewards").get("rewards").size() + " " + vips.get("buffList"));
        assertFalse(vips.get("dailyRewards").get("taken").asBoolean());
        assertEquals("shop|1", vips.get("actionHints").get(0).get("param").asText());
        // Viewing the state also publishes the member's level, 0 here.
        awaitSent("memberAdVip", "\"memberId\":" + m, "\"level\":0");
    }

    @Test
    void levelRewardIsTakenOnceReached() throws Exception {
        long m = newMember();
        String t = token(m);
        // The level 1 reward holds gid 401, and it cannot be taken before level 1 is reached.
        assertEquals(401, call("/adv/viplevel", t, "level", "1").get("data").get("levelRewards").get("rewards").get(0).get("data").get("gid").asInt());
        assertEquals("canNotTakeLevelReward", call("/adv/takeLevelReward", t, "level", "1").get("msg").asText());
        // Adding exactly 10 exp, the levelExp, reaches level 1, so the reward becomes takeable
        // once and then reports taken.
        service.addExp(m, 10, System.currentTimeMillis());
        JsonNode taken = call("/adv/takeLevelReward", t, "level", "1").get("data");
        assertEquals(1, taken.get("level").asInt());
        awaitSent("takeAdVipLevelReward", "\"globalId\":" + globalId(m), "\"typeId\":401");
        assertEquals("canNotTakeLevelReward", call("/adv/takeLevelReward", t, "level", "1").get("msg").asText());
        assertTrue(call("/adv/viplevel", t, "level", "1").get("data").get("levelRewards").get("taken").asBoolean());
    }

    @Test
    void dailyRewardIsTakenOnceADay() throws Exception {
        long m = newMember();
        String t = token(m);
        vips(t);
        // The daily reward has two items and is taken once; a second claim fails and the view
        // shows taken.
        assertEquals(2, call("/adv/takeDailyReward", t).get("data").get("rewards").size());
        awaitSent("takeAdVipLevelReward", "\"globalId\":" + globalId(m), "AD_VIP", "\"typeId\":402");
        assertEquals("canNotTakeDailyReward", call("/adv/takeDailyReward", t).get("msg").asText());
        assertTrue(vips(t).get("dailyRewards").get("taken").asBoolean());
    }

    @Test
    void watchedAdsGainCappedExpAndLevelBuffs() throws Exception {
        long m = newMember();
        // Seven ads plus one share would give more than 5 exp, but expMore stops at 5, the
        // todayExpMax shown in the view.
        for (int i = 0; i < 7; i++) {
            ad(m, "ad");
        }
        ad(m, "sharing");
        await(() -> expMore(m) == 5);
        // Waits so that any later actions are handled too, and the cap is checked after all of
        // them rather than when 5 is first reached.
        Thread.sleep(300);
        assertEquals(5, vips(token(m)).get("todayExp").asInt());
        // 5 exp from the service plus the 5 already held makes 10, which is one full level. After
        // the next ad, buff 1 is granted and expMore is 1.
        service.addExp(m, 5, System.currentTimeMillis());
        ad(m, "ad");
        awaitSent("gainBuff", "\"memberId\":" + m, "\"buffId\":1");
        assertEquals(1, expMore(m));
    }

    @Test
    void loginRefreshesTheAdVipState() throws Exception {
        long m = newMember();
        // A login message alone refreshes the state: it publishes the daily level reward count and
        // creates the daily rewards record.
        processer.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"globalId\":" + globalId(m) + ",\"byLoginAction\":true}"));
        awaitSent("memberAdVip", "\"memberId\":" + m, "\"dailyLevelRewardsCount\":1");
        assertNotNull(mongo.findById(m, Document.class, "memberDailyLevelRewardsDTO"));
    }

    @Test
    void gmAddsExp() throws Exception {
        long m = newMember();
        // 13 exp with 10 exp per level gives level 1 with 3 left over (13 - 10 = 3). Level 1 is
        // the next reward to take, and exactly one reward is countable.
        assertTrue(gm("/advgm/addexp", "mid", String.valueOf(m), "exp", "13").get("success").asBoolean());
        JsonNode vips = vips(token(m));
        assertEquals("1 3 1", vips.get("currentLevel") + " " + vips.get("exp") + " " + vips.get("nextToTakeRewardLevel"));
        assertEquals(1, service.queryForMember(m, System.currentTimeMillis()).getC().countRewards());
    }
}
