/*
 * Checks how the account listener credits currency props and how the account service withdraws.
 * Each prop adds amount × scriptParameter to the account its script names, a malformed item stops
 * the items after it, and a withdrawal larger than the balance is refused.
 */
package com.mimetia.h5g.account;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.dto.AncientCoinsAccountDTO;
import com.mimetia.h5g.account.dto.MemberHuntingGroundGPAccountDTO;
import com.mimetia.h5g.account.dto.MemberKingFightAccountDTO;
import com.mimetia.h5g.account.dto.MongodbWuJingMoneyDTO;
import com.mimetia.h5g.account.msg.AccountMsgProcesser;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.smo.members.Currency;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AccountJobsTest extends GameletTestBase {

    @Autowired
    private AccountMsgProcesser processer;
    @Autowired
    private AccountService accounts;

    /**
     * Builds the JSON for one prop item; the credit the tests expect for it is amount × parameter.
     */
    private static String prop(String script, int amount, int parameter) {
        return "{\"type\":\"prop\",\"data\":{\"script\":\"" + script + "\",\"amount\":" + amount + ",\"scriptParameter\":" + parameter + "}}";
    }

    private void items(long memberId, String... items) {
        processer.newItems(smo(NewItemsSMO.class, "{\"memberId\":" + memberId + ",\"itemList\":[" + String.join(",", items) + "]}"));
    }

    /**
     * Returns null when the member has no document for that account type, which is how tests see
     * that an account was never credited.
     */
    private Long amount(long memberId, Class<?> type) {
        Object dto = mongo.findById(memberId, type);
        return dto == null ? null : ((com.mimetia.h5g.account.dto.AmountAccountDTO) dto).getAmount();
    }

    @Test
    void currencyPropsCreditTheirAccounts() throws Exception {
        long m = newMember();
        // Expected credits: hunterGP 3×10=30, mikuBond 2×5=10, money_wujing 1×7+2×7=21. The weapon
        // and the unknown prop are skipped without stopping the rest.
        items(m, prop("hunterGP", 3, 10), "{\"type\":\"weapon\",\"id\":101}", prop("unknown", 1, 1),
                prop("mikuBond", 2, 5), prop("money_wujing", 1, 7), prop("money_wujing", 2, 7));
        // Waits on the account of the last item, then reads the other accounts directly.
        await(() -> Long.valueOf(21).equals(amount(m, MongodbWuJingMoneyDTO.class)));
        assertEquals(30L, amount(m, MemberHuntingGroundGPAccountDTO.class));
        assertEquals(10L, amount(m, AncientCoinsAccountDTO.class));
    }

    @Test
    void creditsAddUpAndABadItemStopsTheRest() throws Exception {
        long m = newMember();
        items(m, prop("huntrePvpBond", 2, 3));
        await(() -> Long.valueOf(6).equals(amount(m, MemberKingFightAccountDTO.class)));
        // The prop without data comes between a valid credit and mikuBond: 6 + 1×4 reaches 10, but
        // mikuBond is never credited.
        items(m, prop("huntrePvpBond", 1, 4), "{\"type\":\"prop\"}", prop("mikuBond", 1, 1));
        await(() -> Long.valueOf(10).equals(amount(m, MemberKingFightAccountDTO.class)));
        // Gives a late mikuBond credit time to appear before the test asserts that there is none.
        Thread.sleep(300);
        assertNull(amount(m, AncientCoinsAccountDTO.class));
    }

    @Test
    void aWithdrawalBeyondTheBalanceFails() {
        long m = newMember();
        accounts.updateGold(m, 50);
        // 50 gold cannot cover 80, so this call throws; taking 30 afterwards leaves 20.
        assertThrows(IllegalStateException.class, () -> accounts.decreaseAccountAmount(m, Currency.GOLD, 80));
        accounts.decreaseAccountAmount(m, Currency.GOLD, 30);
        assertEquals(20, accounts.getAccountAmount(m, Currency.GOLD));
    }
}
