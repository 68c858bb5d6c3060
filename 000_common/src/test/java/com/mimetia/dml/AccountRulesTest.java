/*
 * Tests the balance rules of BigAccount, which takes decimal strings, and Account, which takes
 * numbers: a withdrawal beyond the balance and a zero deposit return null and change nothing, and
 * only successful operations advance the accounting number.
 */
package com.mimetia.dml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimetia.dml.accounting.Account;
import com.mimetia.dml.accounting.big.BigAccount;
import com.mimetia.dml.accounting.big.BigAccountingRecord;

import org.junit.jupiter.api.Test;

class AccountRulesTest {

	@Test
	void bigAccountSpendsOnlyWhatItHolds() {
		BigAccount gold = new BigAccount("42", "gold", null, "100");
		BigAccountingRecord spent = gold.withdraw("30", null, 1L);
		assertEquals("-30", spent.getAccountingAmount());
		assertEquals("70", spent.getBalanceAfter());
		// 70 is held, so 71 is refused and the balance stays 70.
		assertNull(gold.withdraw("71", null, 2L));
		assertEquals("70", gold.getBalance());
		assertEquals("82.75", gold.deposit("12.75", null, 3L).getBalanceAfter());
		assertNull(gold.deposit("0", null, 4L));
		// The two successful operations count; the refused withdrawal and the zero deposit do not.
		assertEquals(2, gold.getAccountingNo());
		assertTrue(gold.balanceMoreThan("82.7"));
		assertTrue(gold.balanceMoreThanOrEquals("82.75"));
		assertFalse(gold.balanceLessThan("82.75"));
	}

	@Test
	void accountSpendsOnlyWhatItHolds() {
		Account crystal = new Account("", "CURRENCY", "balance", 50);
		// Withdrawing exactly the whole balance is allowed and leaves 0, so the next withdrawal of
		// 1 fails.
		assertNotNull(crystal.withdraw(50, null, 0L));
		assertNull(crystal.withdraw(1, null, 0L));
		crystal.deposit(5, null, 0L);
		assertEquals(5.0, crystal.getBalance());
		assertEquals(2, crystal.getAccountingNo());
	}

}
