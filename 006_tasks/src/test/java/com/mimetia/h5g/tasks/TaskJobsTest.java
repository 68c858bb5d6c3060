/*
 * Integration tests for daily and weekly tasks and activity points. Login creates the day's tasks,
 * player-action messages advance counters, and HTTP endpoints list tasks and pay rewards.
 * Automation endpoints shortcut progress, and a system action reloads item templates. Tests check
 * JSON replies, table values read by SQL and messages awaited as sent, with task progress compared
 * as a count and a state, such as 1 toTakeReward.
 */
package com.mimetia.h5g.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.smo.athletic.ppb.PPBRoomSMO;
import com.mimetia.h5g.smo.common.SysActionSMO;
import com.mimetia.h5g.smo.members.MilitaryRankLevelUpgradeSMO;
import com.mimetia.h5g.smo.statistics.MbrsDailyComposeWeaponCounterSMO;
import com.mimetia.h5g.smo.statistics.MbrsDailySharingCounterSMO;
import com.mimetia.h5g.smo.statistics.MbrsWeeklyLoginCounterSMO;
import com.mimetia.h5g.smo.statistics.MemberDayOnlineStatSMO;
import com.mimetia.h5g.smo.ww.WeaponWorkshopSMO;
import com.mimetia.h5g.tasks.service.TemplateService;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** One test per task job T-1..T-3, T-7, T-8, T-10..T-12, T-16. */
class TaskJobsTest extends TasksTestBase {

    @Autowired
    private TemplateService templateService;

    @Test
    void t1ListsTasksAndTakesARewardOnce() throws Exception {
        long m = newMember();
        login(m);
        String token = token(m);
        List<String> listed = new ArrayList<>();
        // The templateId node is written with toString, so a numeric id prints bare, as in 1
        // toTakeReward, while a textual one would keep its quotes and match nothing.
        call("/task/allTasks", token, "cat", "daily").at("/data/tasks").forEach(t -> listed.add(t.get("templateId") + " " + t.get("state").asText()));
        assertTrue(listed.containsAll(List.of("1 toTakeReward", "2 ongoing", "6 ongoing")), listed.toString());
        // A sharing order for template 2 is expected to be sent for this member.
        awaitSent("taskSharingRequestOrder", "\"globalId\":" + globalId(m), "\"templateId\":2");

        JsonNode taken = call("/task/takeReward", token, "id", taskId(m, 1));
        assertEquals(10, taken.at("/data/rewards/0/data/amount").asInt());
        assertEquals(1, awaitSent("takeTaskReward", "\"globalId\":" + globalId(m)).get("taskDisCat").asInt());
        // A second claim fails with the exact text takeReward faild, so the reward is paid only
        // once.
        assertEquals("takeReward faild", call("/task/takeReward", token, "id", taskId(m, 1)).get("msg").asText());
        // day_act is 20 after this one claim, though the listed reward amount is 10.
        assertEquals(20, count("select day_act from member_day_act where member_id=?", m));
    }

    @Test
    void t2TestHooksCountPvpKills() throws Exception {
        long m = newMember();
        login(m);
        String token = token(m);
        call("/task/test160", token);
        call("/task/test160", token);
        // Two calls to the test hook bring both template 214 and template 6 to 10 and claimable.
        assertEquals("10 toTakeReward", taskState(m, 214));
        assertEquals("10 toTakeReward", taskState(m, 6));
    }

    @Test
    void t3TakesDayAndWeekActLevelRewards() throws Exception {
        long m = newMember();
        login(m);
        String token = token(m);
        call("/task/takeReward", token, "id", taskId(m, 1));
        JsonNode acts = call("/act/allActs", token).get("data");
        assertEquals("toTakeReward", acts.at("/dayActLevels/0/state").asText());
        // Claiming day level 0 reports levelAct 20, the same 20 points the one task reward gave;
        // week level 0 is still refused.
        assertEquals(20, call("/act/takeDayActReward", token, "actIndex", "0").at("/data/levelAct").asInt());
        awaitSent("takeActReward", "\"globalId\":" + globalId(m), "\"typeId\":11");
        assertEquals("can not take reward", call("/act/takeWeekActReward", token, "actIndex", "0").get("msg").asText());
    }

    @Test
    void t7AutomationAddsActsCompletesTasksAndChecksTheWorkbook() throws Exception {
        long m = newMember();
        login(m);
        assertTrue(call("/taskAutomation/addActs", null, "memberId", "" + m, "acts", "200").get("success").asBoolean());
        // Adding 200 acts shows up in week_act; t7AddsActsBelowFive checks that a small amount
        // reaches day_act too.
        assertEquals(200, count("select week_act from member_week_act where member_id=?", m));
        assertTrue(call("/taskAutomation/completeSingleTask", null, "memberId", "" + m, "taskTemplateId", "3").get("success").asBoolean());
        assertEquals("1 toTakeReward", taskState(m, 3));
        assertEquals(214, call("/taskAutomation/getTaskTemplateDTOByTaskTemplateId", null, "taskTemplateId", "214").at("/data/id").asInt());
        // An unknown template id 999 comes back as success false rather than as a found template.
        assertFalse(call("/taskAutomation/getTaskTemplateDTOByTaskTemplateId", null, "taskTemplateId", "999").get("success").asBoolean());
        assertTrue(call("/taskAutomation/checkTplTaskTemplates", null).get("success").asBoolean());
    }

    @Test
    void t8Detection() throws Exception {
        assertEquals(1, call("/detection", null).asInt());
    }

    @Test
    void t10DailyLoginCreatesTheDaysTasks() throws Exception {
        long m = newMember();
        login(m);
        // A first login creates 10 task rows, with template 4 at 0 and one daily task already
        // claimable.
        assertEquals(10, count("select count(*) from member_task where member_id=?", m));
        assertEquals("0 ongoing", taskState(m, 4));
        awaitSent("taskToTakeRewardCounts", "\"memberId\":" + m, "\"toTakeRewardDailyTasksCount\":1");
    }

    @Test
    void t11PlayerActionsAdvanceTasks() throws Exception {
        long m = newMember();
        long g = globalId(m);
        login(m);
        msgProcesser.receive(smo(MbrsDailySharingCounterSMO.class, "{\"memberId\":" + m + ",\"sharingTimesToday\":1}"));
        msgProcesser.receive(smo(MbrsDailyComposeWeaponCounterSMO.class, "{\"memberId\":" + m + ",\"composeWeaponTimesToday\":1}"));
        // 1260000 ms of online time is 21 minutes, which matches template 4 later reading 21
        // ongoing.
        msgProcesser.receive(smo(MemberDayOnlineStatSMO.class, "{\"memberId\":" + m + ",\"totalOnlineTimes\":1260000}"));
        msgProcesser.receive(smo(MilitaryRankLevelUpgradeSMO.class, "{\"globalId\":" + g + ",\"newLv\":3}"));
        msgProcesser.receive(smo(WeaponWorkshopSMO.class, "{\"globalId\":" + g + ",\"action\":\"SYN_WW\",\"level\":3}"));
        msgProcesser.receive(smo(PPBRoomSMO.class, "{\"battleFinishAction\":true,\"playMode\":\"ALL_ROUND_CHALLENGE\",\"allPlayerIds\":[" + g
                + "],\"battleReport\":{\"playersReports\":{\"" + g + "\":{\"killCount\":4,\"win\":true,\"mainWeaponCode\":\"x\"}}}}"));
        // Waits until template 6 shows the 4 reported kills before asserting the other templates.
        await(() -> taskState(m, 6).equals("4 ongoing"));
        assertEquals("1 toTakeReward", taskState(m, 2));
        assertEquals("1 toTakeReward", taskState(m, 3));
        assertEquals("21 ongoing", taskState(m, 4));
        assertEquals("3 ongoing", taskState(m, 201));
        assertEquals("3 toTakeReward", taskState(m, 203));
        assertEquals("1 ongoing", taskState(m, 5));
        assertEquals("1 ongoing", taskState(m, 211));
        assertEquals("0 ongoing", taskState(m, 214));
        // A lost battle with no kill count leaves template 211 at 1, while the claimable daily
        // count reaches 4.
        msgProcesser.receive(smo(PPBRoomSMO.class, "{\"battleFinishAction\":true,\"playMode\":\"ALL_ROUND_CHALLENGE\",\"allPlayerIds\":[" + g
                + "],\"battleReport\":{\"playersReports\":{\"" + g + "\":{\"win\":false}}}}"));
        awaitSent("taskToTakeRewardCounts", "\"memberId\":" + m, "\"toTakeRewardDailyTasksCount\":4");
        assertEquals("1 ongoing", taskState(m, 211));
    }

    @Test
    void t12FirstLoginOfTheWeekResetsTheWeekAct() throws Exception {
        long m = newMember();
        login(m);
        call("/taskAutomation/addActs", null, "memberId", "" + m, "acts", "200");
        msgProcesser.receive(smo(MbrsWeeklyLoginCounterSMO.class, "{\"memberId\":" + m + ",\"loginTimesWeek\":2}"));
        msgProcesser.receive(smo(MbrsWeeklyLoginCounterSMO.class, "{\"memberId\":" + m + ",\"loginTimesWeek\":1}"));
        // week_act is only awaited after both messages, so the test shows the reset has happened
        // once loginTimesWeek 1 is handled, not which message caused it.
        await(() -> count("select week_act from member_week_act where member_id=?", m) == 0);
    }

    @Test
    void t16SysActionReloadsItemTemplates() throws Exception {
        Object packs = templateService.getPackArchiveBeanMap();
        msgProcesser.receive(smo(SysActionSMO.class, "{\"action\":\"pack\"}"));
        // Reload is detected by reference: the map object must be replaced, not changed in place.
        await(() -> templateService.getPackArchiveBeanMap() != packs);
        assertEquals(228, templateService.getPackArchiveBeanMap().get(228).getItems().get(0).getPackId());
        Object props = templateService.getPropArchiveBeanMap();
        msgProcesser.receive(smo(SysActionSMO.class, "{\"action\":\"unknown\"}"));
        // Nothing can be awaited for an action that changes nothing, so a fixed 200 ms pause comes
        // before the reference check.
        Thread.sleep(200);
        assertSame(props, templateService.getPropArchiveBeanMap());
    }

    @Test
    void t7AddsActsBelowFive() throws Exception {
        long m = newMember();
        login(m);
        // Adding 3 acts raises day_act and week_act alike, each to 3 for a fresh member.
        call("/taskAutomation/addActs", null, "memberId", "" + m, "acts", "3");
        assertEquals(3, count("select day_act from member_day_act where member_id=?", m));
        assertEquals(3, count("select week_act from member_week_act where member_id=?", m));
    }
}
