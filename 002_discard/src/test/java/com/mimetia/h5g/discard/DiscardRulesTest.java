/*
 * Checks the discard pipeline's rules through its HTTP endpoints and its service: which members
 * the list step selects, which listed members survive the delete step, that a stage is refused
 * until the one before it has finished, how a restart works out the stage from the list tables,
 * and how the hour window and the online flag gate deletion. Most tests reseed members 9101..9106
 * first and then wait with awaitStage, because the endpoints finish their work asynchronously.
 */
package com.mimetia.h5g.discard;

import com.mimetia.h5g.discard.configure.DiscardConfiguration;
import com.mimetia.h5g.discard.execute.CleanUpStatus;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;

import org.bson.Document;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/** The rules the clean-up jobs rest on: who is listed, who is kept, stage order, the hour window. */
class DiscardRulesTest extends DiscardTestBase {

    @Test
    void listCriteriaLevelLoginAndRecharge() throws Exception {
        seedMembers();
        // With the bar raised to 7, 9103 is listed again, since its payments of 4 and 2 sum to 6.
        // The finally block puts back 1 because every test shares this configuration bean and
        // restoreSettings does not reset the recharge bar.
        configuration.setRecharge(7);
        try {
            mvc.perform(get("/createList"));
            awaitStage(CleanUpStatus.CREATE_LIST_COMPLETED);
        } finally {
            configuration.setRecharge(1);
        }
        assertEquals(List.of(9101L, 9102L, 9103L, 9106L), listed(), "payments of 4 + 2 stay below 7");
        seedMembers();
        mvc.perform(get("/createList"));
        awaitStage(CleanUpStatus.CREATE_LIST_COMPLETED);
        // At the bar of 1, 9106 stays listed because its only payment is 0.
        assertEquals(List.of(9101L, 9102L, 9106L), listed(), "9103 paid 6 >= 1; 9104 active; 9105 level 20");
        assertEquals(List.of(9101L, 9102L, 9103L, 9106L), ids("members", "select member_id from " + LIST
                + "_bak_detail where member_id in (" + IDS + ")"), "the detail copy is taken before the recharge filter");
    }

    @Test
    void listCutOffComesFromDatelineOrAfkMonths() {
        DiscardConfiguration settings = new DiscardConfiguration();
        // With no filter set, the cut-off is the start of the local day three months back.
        long threeMonths = LocalDate.now().minusMonths(3).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(threeMonths, settings.resolveFilterTimestampMills());
        DiscardConfiguration.DiscardPlayerFilterConfiguration filter = new DiscardConfiguration.DiscardPlayerFilterConfiguration();
        filter.setAfkMonths(1);
        settings.setFilter(filter);
        assertEquals(LocalDate.now().minusMonths(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                settings.resolveFilterTimestampMills());
        // Once a dateline is set, it wins over afkMonths and is returned as given.
        filter.setDateline(123456L);
        assertEquals(123456L, settings.resolveFilterTimestampMills());
    }

    @Test
    void memberWhoLoggedInAfterListingIsKept() throws Exception {
        seedMembers();
        mvc.perform(get("/createList"));
        awaitStage(CleanUpStatus.CREATE_LIST_COMPLETED);
        // Stamping 9101's last login with the current time after it was listed shows that the
        // delete step checks activity again instead of trusting the list.
        jdbc("members").update("update member_info set last_login_time = ? where member_id = 9101", System.currentTimeMillis());
        mvc.perform(get("/deleteList"));
        awaitStage(CleanUpStatus.DELETE_MEMBER_COMPLETED);
        // Only 9102 and 9106 are removed, and 9103, 9104 and 9105 were never listed.
        assertEquals(List.of(9101L, 9103L, 9104L, 9105L), ids("members", "select member_id from member_info where member_id in (" + IDS + ")"));
        assertNotNull(mongo("gamelet").findById(9101L, Document.class, "memberGoldAccountDTO"));
        assertTrue(REDIS.hasKey("member:simple:9101"));
        assertTrue(listed().isEmpty());
    }

    @Test
    void stagesRunOnlyInOrder() throws Exception {
        seedMembers();
        // From INIT_COMPLETED none of these later steps may start, so the stage is read at once
        // without waiting.
        mvc.perform(get("/deleteList"));
        mvc.perform(get("/ladderExecute"));
        mvc.perform(get("/asynDelete"));
        assertTrue(stage().endsWith(" INIT_COMPLETED"));
        mvc.perform(get("/createList"));
        awaitStage(CleanUpStatus.CREATE_LIST_COMPLETED);
        // At CREATE_LIST_COMPLETED, a second createList and a ladderExecute are both refused: the
        // stage does not move and the list still holds three members, with no duplicates.
        mvc.perform(get("/createList"));
        mvc.perform(get("/ladderExecute"));
        assertTrue(stage().endsWith(" CREATE_LIST_COMPLETED"));
        assertEquals(3, listed().size());
    }

    @Test
    void restartRestoresTheStageFromTheListTables() {
        seedMembers();
        executeService.onlineExecuteCreateList();
        awaitStage(CleanUpStatus.CREATE_LIST_COMPLETED);
        // The stage is forced back to NORMAL before each initCleanUpStatus so that the result
        // reflects only what the tables hold.
        stage(CleanUpStatus.NORMAL);
        executeService.initCleanUpStatus();
        assertTrue(stage().endsWith(" CREATE_LIST_COMPLETED"));
        // After the list and asyntaskdelete are emptied, the _bak_forladder copy still has rows,
        // so the restart reports DELETE_MEMBER_COMPLETED. Once that copy is emptied too, it falls
        // back to INIT_COMPLETED.
        jdbc("members").update("delete from " + LIST);
        jdbc("tasks").update("delete from asyntaskdelete");
        stage(CleanUpStatus.NORMAL);
        executeService.initCleanUpStatus();
        assertTrue(stage().endsWith(" DELETE_MEMBER_COMPLETED"));
        jdbc("members").update("delete from " + LIST + "_bak_forladder");
        stage(CleanUpStatus.NORMAL);
        executeService.initCleanUpStatus();
        assertTrue(stage().endsWith(" INIT_COMPLETED"));
    }

    @Test
    void deletesRunOnlyInsideTheHourWindow() throws Exception {
        int hour = LocalTime.now().getHour();
        // Example: at 14:xx, a window from 14 to 15 is open, while a window from 14 to 14 is empty
        // and closed.
        configuration.setStartTime(hour);
        configuration.setStopTime(hour + 1);
        assertTrue(configuration.isExecute());
        configuration.setStopTime(hour);
        assertFalse(configuration.isExecute());
        seedMembers();
        // The list step still runs while the window is closed. Only deleteList is held back, so
        // the stage and the three listed members stay as they were.
        mvc.perform(get("/createList"));
        awaitStage(CleanUpStatus.CREATE_LIST_COMPLETED);
        mvc.perform(get("/deleteList"));
        assertTrue(stage().endsWith(" CREATE_LIST_COMPLETED"));
        assertEquals(3, listed().size());
        // With online off, isExecute is false even when the window runs to 24. Online is restored
        // in finally because the other tests share this configuration.
        configuration.setOnline(false);
        configuration.setStopTime(24);
        try {
            assertFalse(configuration.isExecute());
        } finally {
            configuration.setOnline(true);
        }
    }
}
