/*
 * Checks the task service's business rules end to end through the TasksTestBase helpers. Each test
 * draws a fresh random member and sets up its starting state, either by passing statistics
 * messages straight to msgProcesser or by calling the /taskAutomation endpoints, which need no
 * token. It then calls the player endpoints with a Redis session token and reads member_task, the
 * act tables or member_soldier_task to check the outcome. Most tests start with login, which
 * returns only once the week-act row and the claimable task of template 1 exist. Soldier tests
 * seed their rows with initSoldierTasks instead, and runFor moves the stored clocks back so the
 * tests never wait out real run times.
 */
package com.mimetia.h5g.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.smo.statistics.MbrsDailyLoginCounterSMO;
import com.mimetia.h5g.smo.statistics.MbrsDailySharingCounterSMO;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: progress, one-time rewards, day/week resets, soldier-task runs. */
class TaskRulesTest extends TasksTestBase {

    @Nested
    class Progress {

        @Test
        void onlyTheFirstShareOfTheDayCountsAndStepsStopAtTheTarget() throws Exception {
            long m = newMember();
            login(m);
            msgProcesser.receive(smo(MbrsDailySharingCounterSMO.class, "{\"memberId\":" + m + ",\"sharingTimesToday\":2}"));
            // This is a fixed pause, not await, because the assertion checks that nothing changed,
            // so there is no condition to poll for; it gives the handler time to act before
            // template 2 is read.
            Thread.sleep(300);
            // A report of sharingTimesToday=2 leaves template 2 at "0 ongoing": only a count of 1,
            // the day's first share, moves it.
            assertEquals("0 ongoing", taskState(m, 2));
            String token = token(m);
            // Three calls to the same endpoint leave template 6 at "10 toTakeReward", which the
            // test name reads as its target: steps beyond it are not stored.
            for (int i = 0; i < 3; i++) {
                call("/task/test157", token);
            }
            assertEquals("10 toTakeReward", taskState(m, 6));
            // The same calls give template 214 no progress at all.
            assertEquals("0 ongoing", taskState(m, 214));
        }

        @Test
        void aTakenGrowthTaskOpensTheNextOneWithItsProgress() throws Exception {
            long m = newMember();
            login(m);
            // The automation endpoint completes template 201 for the member with no token; only
            // takeReward below needs the player's own session.
            call("/taskAutomation/completeSingleTask", null, "memberId", "" + m, "taskTemplateId", "201");
            call("/task/takeReward", token(m), "id", taskId(m, 201));
            assertEquals("5 completed", taskState(m, 201));
            // Taking 201's reward marks it completed and opens 202 with the same 5 steps already
            // counted.
            assertEquals("5 ongoing", taskState(m, 202));
        }
    }

    @Nested
    class OneTimeRewards {

        @Test
        void anotherPlayerCannotTakeMyTask() throws Exception {
            long m = newMember();
            login(m);
            // The token belongs to a second, unrelated member, so the service refuses with its
            // message "takeReward faild", spelled as it sends it, and m's task stays claimable.
            assertEquals("takeReward faild", call("/task/takeReward", token(newMember()), "id", taskId(m, 1)).get("msg").asText());
            assertEquals("1 toTakeReward", taskState(m, 1));
        }

        @Test
        void eachActLevelIsTakenOnceAndOnlyWhenReached() throws Exception {
            long m = newMember();
            login(m);
            String token = token(m);
            // 400 acts is enough for every day level and every week level that /act/allActs lists,
            // as the two forEach checks below confirm.
            call("/taskAutomation/addActs", null, "memberId", "" + m, "acts", "400");
            JsonNode acts = call("/act/allActs", token).get("data");
            acts.get("dayActLevels").forEach(level -> assertEquals("toTakeReward", level.get("state").asText()));
            acts.get("weekActLevels").forEach(level -> assertEquals("toTakeReward", level.get("state").asText()));
            // Day index 4 reports levelAct 100 and week index 1 reports 400; the repeated calls
            // below are refused because each level pays out once.
            assertEquals(100, call("/act/takeDayActReward", token, "actIndex", "4").at("/data/levelAct").asInt());
            assertEquals(400, call("/act/takeWeekActReward", token, "actIndex", "1").at("/data/levelAct").asInt());
            assertFalse(call("/act/takeDayActReward", token, "actIndex", "4").get("success").asBoolean());
            assertFalse(call("/act/takeWeekActReward", token, "actIndex", "1").get("success").asBoolean());
            // Index 5 is refused as well.
            assertFalse(call("/act/takeDayActReward", token, "actIndex", "5").get("success").asBoolean());
        }

        @Test
        void aWeekLevelIsNotReachedBeforeItsActs() throws Exception {
            long m = newMember();
            login(m);
            call("/taskAutomation/addActs", null, "memberId", "" + m, "acts", "195");
            // With 195 acts even week index 0 is refused, so the lowest week level needs more than
            // 195 acts.
            assertFalse(call("/act/takeWeekActReward", token(m), "actIndex", "0").get("success").asBoolean());
        }
    }

    @Nested
    class Resets {

        @Test
        void onlyTheFirstLoginOfTheDayResetsTheDayAct() throws Exception {
            long m = newMember();
            login(m);
            call("/taskAutomation/addActs", null, "memberId", "" + m, "acts", "25");
            // loginTimesToday=2 is not the first login of the day, so day_act keeps the 25 acts
            // added just above.
            msgProcesser.receive(smo(MbrsDailyLoginCounterSMO.class, "{\"memberId\":" + m + ",\"loginTimesToday\":2}"));
            Thread.sleep(300);
            assertEquals(25, count("select day_act from member_day_act where member_id=?", m));
            // A count of 1 marks a first login again, here after login(m) already sent one, and it
            // clears day_act; week_act is left at 25.
            msgProcesser.receive(smo(MbrsDailyLoginCounterSMO.class, "{\"memberId\":" + m + ",\"loginTimesToday\":1}"));
            await(() -> count("select day_act from member_day_act where member_id=?", m) == 0);
            assertEquals(25, count("select week_act from member_week_act where member_id=?", m));
        }

        @Test
        void theFirstLoginOfTheDayRefreshesSoldierTasks() throws Exception {
            long m = newMember();
            initSoldierTasks(m, 1, 2);
            // Puts every soldier task of the member into the state the daily reset must undo: two
            // runs done, status 3, a cold end one hour ahead and no ad views left.
            jdbc.update("update member_soldier_task set task_count=2, status=3, cold_end_time=?, left_ad_count=0 where member_id=?",
                    System.currentTimeMillis() + 3600000, m);
            msgProcesser.receive(smo(MbrsDailyLoginCounterSMO.class, "{\"memberId\":" + m + ",\"loginTimesToday\":1}"));
            // The reset gives task 1 two ad views again.
            await(() -> count("select left_ad_count from member_soldier_task where member_id=? and task_id=1", m) == 2);
            // The three columns are summed in one query; the sum is 0 after the reset, as when all
            // three are cleared.
            assertEquals(0, count("select task_count + status + cold_end_time from member_soldier_task where member_id=? and task_id=1", m));
        }
    }

    @Nested
    class SoldierRuns {

        @Test
        void afterTimesLimitRunsTheTaskCoolsDown() throws Exception {
            long m = newMember();
            initSoldierTasks(m, 1, 2);
            String token = token(m);
            // Only the first run calls start; the second run goes on straight after the first
            // reward. Each run is aged 60 s by runFor before its reward is taken.
            for (int run = 1; run <= 2; run++) {
                if (run == 1) {
                    call("/soldierTask/start", token, "taskId", "1");
                }
                runFor(m, 1, 60000);
                call("/soldierTask/reward", token, "taskId", "1");
            }
            // After two runs the task is at status 3 and start is refused with "task cold not
            // end".
            assertEquals(3, column(m, 1, "status"));
            assertEquals("task cold not end", call("/soldierTask/start", token, "taskId", "1").get("msg").asText());
            // An end time of 1 ms after the epoch lies long in the past, so the cooldown is over
            // and start succeeds again; the started run raises task_count to 3.
            call("/soldierTask/updateColdEndTime", token, "taskId", "1", "endTime", "1");
            assertTrue(call("/soldierTask/start", token, "taskId", "1").get("success").asBoolean());
            assertEquals(3, column(m, 1, "task_count"));
        }

        @Test
        void aPartRewardNeedsAWholeIntervalAndRestartsTheClock() throws Exception {
            long m = newMember();
            initSoldierTasks(m, 1, 2);
            String token = token(m);
            call("/soldierTask/start", token, "taskId", "2");
            // A reward asked for straight after start is refused with the time still to wait.
            assertEquals("task still in 5 seconds", call("/soldierTask/reward", token, "taskId", "2").get("msg").asText());
            // Ages task 2 by 12.3 s; the reward then pays 4 crystal and 2 diamond.
            runFor(m, 2, 12300);
            JsonNode reward = call("/soldierTask/reward", token, "taskId", "2").get("data");
            assertEquals(4, reward.get("crystal").asInt());
            assertEquals(2, reward.get("diamond").asInt());
            // Asking again straight away is refused with the same message, so the reward restarted
            // the task's clock instead of keeping time left over.
            assertEquals("task still in 5 seconds", call("/soldierTask/reward", token, "taskId", "2").get("msg").asText());
        }

        @Test
        void anAdOrderNeedsAdViewsLeft() throws Exception {
            long m = newMember();
            initSoldierTasks(m, 1, 2);
            String token = token(m);
            call("/soldierTask/start", token, "taskId", "1");
            runFor(m, 1, 5000);
            // Clears the ad views after 5 s of running, so the order request has none left and
            // gets "no order".
            jdbc.update("update member_soldier_task set left_ad_count=0 where member_id=?", m);
            assertEquals("no order", call("/soldierTask/reqSoldierOrder", token, "taskId", "1").get("msg").asText());
        }
    }
}
