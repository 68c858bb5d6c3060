/*
 * Reads, overwrites and debits per-member balances in many in-game currencies, choosing the path
 * by the Currency value each call receives. Seven currencies (gold, diamond, GP, blue and yellow
 * crystal, blue and yellow key) are kept as BigAccount aggregates with string balances, one
 * repository each. For these, the update methods set a balance outright, the query methods return
 * the stored account or an unsaved zero default, and decreaseAccountAmount debits through the
 * aggregate's withdraw. The other currencies are only read here, through their own services.
 * syncAccount and getAccountAmount log and swallow failures, while decreaseAccountAmount logs and
 * rethrows them.
 */
package com.mimetia.h5g.account.service;

import com.mimetia.dml.accounting.big.BigAccount;
import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.h5g.account.aggr.MemberBlueCrystalAccount;
import com.mimetia.h5g.account.aggr.MemberBlueKeyAccount;
import com.mimetia.h5g.account.aggr.MemberDiamondAccount;
import com.mimetia.h5g.account.aggr.MemberGPAccount;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.aggr.MemberHuntingGroundActiveMoneyAccount;
import com.mimetia.h5g.account.aggr.MemberHuntingGroundGPAccount;
import com.mimetia.h5g.account.aggr.MemberYellowCrystalAccount;
import com.mimetia.h5g.account.aggr.MemberYellowKeyAccount;
import com.mimetia.h5g.account.dto.AncientCoinsAccountDTO;
import com.mimetia.h5g.account.dto.HunterActiveMoney1AccountDTO;
import com.mimetia.h5g.account.dto.MemberHuntAbyss1MonetAccountDTO;
import com.mimetia.h5g.account.dto.MemberHuntAbyss2MonetAccountDTO;
import com.mimetia.h5g.account.dto.MemberHuntTre1MonetAccountDTO;
import com.mimetia.h5g.account.dto.MemberHuntTre2MonetAccountDTO;
import com.mimetia.h5g.account.dto.MemberHuntTre3MonetAccountDTO;
import com.mimetia.h5g.account.dto.MemberKingFightAccountDTO;
import com.mimetia.h5g.account.dto.MemberNeonSpringBondAccountDTO;
import com.mimetia.h5g.account.dto.MemberShamoBondDTO;
import com.mimetia.h5g.account.dto.MongodbWuJingMoneyDTO;
import com.mimetia.h5g.account.repo.MemberBlueCrystalAccountRepository;
import com.mimetia.h5g.account.repo.MemberBlueKeyAccountRepository;
import com.mimetia.h5g.account.repo.MemberDiamondAccountRepository;
import com.mimetia.h5g.account.repo.MemberGPAccountRepository;
import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.account.repo.MemberYellowCrystalAccountRepository;
import com.mimetia.h5g.account.repo.MemberYellowKeyAccountRepository;
import com.mimetia.h5g.smo.members.Currency;
import com.mimetia.h5g.template.aggr.bean.CurrencyArchiveBean;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Every field is either the logger or an injected collaborator, so the class keeps no per-call
 * state between requests.
 */
@Component
public class AccountService {
	/**
	 * Used for the sync trace line, unsupported-currency warnings and caught errors.
	 */
	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Repositories for the seven stored currencies; write paths load with findById while the query
	 * methods use findByIdReadOnly.
	 */
	@Autowired
	private MemberGoldAccountRepository memberGoldAccountRepository;

	@Autowired
	private MemberDiamondAccountRepository memberDiamondAccountRepository;

	@Autowired
	private MemberBlueCrystalAccountRepository memberBlueCrystalAccountRepository;

	@Autowired
	private MemberYellowCrystalAccountRepository memberYellowCrystalAccountRepository;

	@Autowired
	private MemberBlueKeyAccountRepository memberBlueKeyAccountRepository;

	@Autowired
	private MemberYellowKeyAccountRepository memberYellowKeyAccountRepository;

	@Autowired
	private MemberGPAccountRepository memberGPAccountRepository;
	
	/**
	 * Services for the currencies this class only reads; getAccountAmount takes getAmount from
	 * what they return and treats a null result as zero.
	 */
	@Autowired
	private HuntingGroundGPAccountService huntingGroundGPAccountService;
	
	@Autowired
	private HuntingGroundActiveMoneyAccountService huntingGroundActiveMoneyAccountService;
	
	@Autowired
	private HuntTre1MoneyAccountService huntTre1MoneyAccountService;
	
	@Autowired
	private HuntTre2MoneyAccountService huntTre2MoneyAccountService;
	
	@Autowired
	private HuntTre3MoneyAccountService huntTre3MoneyAccountService;
	
	@Autowired
	private HunterActiveMoney1AccountService hunterActiveMoney1AccountService;
	
	@Autowired
	private HuntAbyss1MoneyAccountService huntAbyss1MoneyAccountService;
	
	@Autowired
	private HuntAbyss2MoneyAccountService huntAbyss2MoneyAccountService;
	
	@Autowired
	private NeonSpringBondMoneyAccountService neonSpringBondMoneyAccountService;
	
	@Autowired
	private KingFightMoneyAccountService kingFightMoneyAccountService;

	@Autowired
	private AncientCoinsService ancientCoinsService;
	
	@Autowired
	private ShamoBondService shamoBondService;
	
	@Autowired
	private WuJingMoneyService wuJingMoneyService;
	
	/**
	 * Source of the currency archive map that findAllCurrency copies.
	 */
	@Autowired
	private TemplateService templateService;
	
	/**
	 * Supplies the timestamp handed to each withdraw call in decreaseAccountAmount.
	 */
	@Autowired
	private TimesService timesService;

	/**
	 * Replaces the injected gold repository; every later gold read and write in this class goes
	 * through the new one.
	 */
	public void setMemberGoldAccountRepository(MemberGoldAccountRepository memberGoldAccountRepository) {
		this.memberGoldAccountRepository = memberGoldAccountRepository;
	}

	/**
	 * Replaces the injected diamond repository for all later diamond reads and writes.
	 */
	public void setMemberDiamondAccountRepository(MemberDiamondAccountRepository memberDiamondAccountRepository) {
		this.memberDiamondAccountRepository = memberDiamondAccountRepository;
	}

	/**
	 * Copies the archive map's values into a new list, so callers may add or remove elements
	 * without touching the map; order follows the map's iteration order, and an empty map gives an
	 * empty list.
	 */
	public List<CurrencyArchiveBean> findAllCurrency() {

		return new ArrayList<>(templateService.getCurrencyArchiveMap().values());

	}

	/**
	 * Sets the gold balance to amount rather than adding to it: amount 500 on an account holding
	 * "120" leaves "500". The lookup and the save run inside one ProcessExecuter.execute call.
	 */
	public void updateGold(Long memberId, int amount) {
		ProcessExecuter.execute(() -> {
			// Loads with findById, unlike the read-only lookup used by queryMemberGoldAccount.
			MemberGoldAccount memberGoldAccount = memberGoldAccountRepository.findById(memberId);
			if (memberGoldAccount == null) {
				memberGoldAccount = new MemberGoldAccount();
				memberGoldAccount.setMemberId(memberId);
				// The new BigAccount is keyed by the member id as text, named "gold" and seeded
				// with amount, e.g. member 42 and amount 10 give id "42" and balance "10".
				memberGoldAccount
						.setGoldAccount(new BigAccount(String.valueOf(memberId), "gold", null, String.valueOf(amount)));

				// A newly built aggregate is stored with put; an existing one goes through update
				// below.
				memberGoldAccountRepository.put(memberGoldAccount);
			} else {
				// Only the balance string is replaced; the rest of the loaded BigAccount is kept.
				memberGoldAccount.getGoldAccount().setBalance(String.valueOf(amount));
				memberGoldAccountRepository.update(memberGoldAccount);
			}
		});
	}

	/**
	 * Same overwrite-or-create flow as updateGold, for the account named "diamond".
	 */
	public void updateDiamond(Long memberId, int amount) {
		ProcessExecuter.execute(() -> {
			MemberDiamondAccount memberDiamondAccount = memberDiamondAccountRepository.findById(memberId);
			if (memberDiamondAccount == null) {
				memberDiamondAccount = new MemberDiamondAccount();
				memberDiamondAccount.setMemberId(memberId);
				memberDiamondAccount.setDiamondAccount(
						new BigAccount(String.valueOf(memberId), "diamond", null, String.valueOf(amount)));

				memberDiamondAccountRepository.put(memberDiamondAccount);
			} else {
				memberDiamondAccount.getDiamondAccount().setBalance(String.valueOf(amount));
				memberDiamondAccountRepository.update(memberDiamondAccount);
			}
		});
	}

	/**
	 * Same overwrite-or-create flow as updateGold, for the account named "gp".
	 */
	public void updateGP(Long memberId, int amount) {
		ProcessExecuter.execute(() -> {
			MemberGPAccount memberGPAccount = memberGPAccountRepository.findById(memberId);
			if (memberGPAccount == null) {
				memberGPAccount = new MemberGPAccount();
				memberGPAccount.setMemberId(memberId);
				memberGPAccount.setAccount(new BigAccount(String.valueOf(memberId), "gp", null, String.valueOf(amount)));

				memberGPAccountRepository.put(memberGPAccount);
			} else {
				memberGPAccount.getAccount().setBalance(String.valueOf(amount));
				memberGPAccountRepository.update(memberGPAccount);
			}
		});
	}

	/**
	 * Same overwrite-or-create flow as updateGold, for the account named "blueCrystal".
	 */
	public void updateBlueCrystal(Long memberId, int amount) {
		ProcessExecuter.execute(() -> {
			MemberBlueCrystalAccount memberBlueCrystalAccount = memberBlueCrystalAccountRepository.findById(memberId);
			if (memberBlueCrystalAccount == null) {
				memberBlueCrystalAccount = new MemberBlueCrystalAccount();
				memberBlueCrystalAccount.setMemberId(memberId);
				memberBlueCrystalAccount.setAccount(
						new BigAccount(String.valueOf(memberId), "blueCrystal", null, String.valueOf(amount)));

				memberBlueCrystalAccountRepository.put(memberBlueCrystalAccount);
			} else {
				memberBlueCrystalAccount.getAccount().setBalance(String.valueOf(amount));
				memberBlueCrystalAccountRepository.update(memberBlueCrystalAccount);
			}
		});
	}

	/**
	 * Same overwrite-or-create flow as updateGold, for the account named "yellowCrystal".
	 */
	public void updateYellowCrystal(Long memberId, int amount) {
		ProcessExecuter.execute(() -> {
			MemberYellowCrystalAccount memberYellowCrystalAccount = memberYellowCrystalAccountRepository
					.findById(memberId);
			if (memberYellowCrystalAccount == null) {
				memberYellowCrystalAccount = new MemberYellowCrystalAccount();
				memberYellowCrystalAccount.setMemberId(memberId);
				memberYellowCrystalAccount.setAccount(
						new BigAccount(String.valueOf(memberId), "yellowCrystal", null, String.valueOf(amount)));

				memberYellowCrystalAccountRepository.put(memberYellowCrystalAccount);
			} else {
				memberYellowCrystalAccount.getAccount().setBalance(String.valueOf(amount));
				memberYellowCrystalAccountRepository.update(memberYellowCrystalAccount);
			}
		});
	}

	/**
	 * Same overwrite-or-create flow as updateGold, for the account named "blueKey".
	 */
	public void updateBlueKey(Long memberId, int amount) {
		ProcessExecuter.execute(() -> {
			MemberBlueKeyAccount memberBlueKeyAccount = memberBlueKeyAccountRepository.findById(memberId);
			if (memberBlueKeyAccount == null) {
				memberBlueKeyAccount = new MemberBlueKeyAccount();
				memberBlueKeyAccount.setMemberId(memberId);
				memberBlueKeyAccount
						.setAccount(new BigAccount(String.valueOf(memberId), "blueKey", null, String.valueOf(amount)));

				memberBlueKeyAccountRepository.put(memberBlueKeyAccount);
			} else {
				memberBlueKeyAccount.getAccount().setBalance(String.valueOf(amount));
				memberBlueKeyAccountRepository.update(memberBlueKeyAccount);
			}
		});
	}

	/**
	 * Same overwrite-or-create flow as updateGold, for the account named "yellowKey".
	 */
	public void updateYellowKey(Long memberId, int amount) {
		ProcessExecuter.execute(() -> {
			MemberYellowKeyAccount memberYellowKeyAccount = memberYellowKeyAccountRepository.findById(memberId);
			if (memberYellowKeyAccount == null) {
				memberYellowKeyAccount = new MemberYellowKeyAccount();
				memberYellowKeyAccount.setMemberId(memberId);
				memberYellowKeyAccount.setAccount(
						new BigAccount(String.valueOf(memberId), "yellowKey", null, String.valueOf(amount)));

				memberYellowKeyAccountRepository.put(memberYellowKeyAccount);
			} else {
				memberYellowKeyAccount.getAccount().setBalance(String.valueOf(amount));
				memberYellowKeyAccountRepository.update(memberYellowKeyAccount);
			}
		});
	}

	/**
	 * Never returns null: a missing account is replaced by a fresh aggregate with balance "0" that
	 * is not saved, so a caller that changes it must persist it itself.
	 */
	public MemberGoldAccount queryMemberGoldAccount(Long memberId) {
		MemberGoldAccount memberGoldAccount = memberGoldAccountRepository.findByIdReadOnly(memberId);
		if (memberGoldAccount == null) {
			memberGoldAccount = new MemberGoldAccount();
			memberGoldAccount.setMemberId(memberId);
			memberGoldAccount.setGoldAccount(new BigAccount(String.valueOf(memberId), "gold", null, String.valueOf(0)));
		}
		return memberGoldAccount;
	}

	/**
	 * Same zero-default rule as queryMemberGoldAccount, for diamond.
	 */
	public MemberDiamondAccount queryMemberDiamondAccount(Long memberId) {
		MemberDiamondAccount memberDiamondAccount = memberDiamondAccountRepository.findByIdReadOnly(memberId);
		if (memberDiamondAccount == null) {
			memberDiamondAccount = new MemberDiamondAccount();
			memberDiamondAccount.setMemberId(memberId);
			memberDiamondAccount
					.setDiamondAccount(new BigAccount(String.valueOf(memberId), "diamond", null, String.valueOf(0)));
		}
		return memberDiamondAccount;
	}

	/**
	 * Same zero-default rule as queryMemberGoldAccount, for GP.
	 */
	public MemberGPAccount queryMemberGPAccount(Long memberId) {
		MemberGPAccount memberGPAccount = memberGPAccountRepository.findByIdReadOnly(memberId);
		if (memberGPAccount == null) {
			memberGPAccount = new MemberGPAccount();
			memberGPAccount.setMemberId(memberId);
			memberGPAccount.setAccount(new BigAccount(String.valueOf(memberId), "gp", null, String.valueOf(0)));
		}
		return memberGPAccount;
	}

	/**
	 * Same zero-default rule as queryMemberGoldAccount, for blue crystal.
	 */
	public MemberBlueCrystalAccount queryMemberBlueCrystalAccount(Long memberId) {
		MemberBlueCrystalAccount memberBlueCrystalAccount = memberBlueCrystalAccountRepository.findByIdReadOnly(memberId);
		if (memberBlueCrystalAccount == null) {
			memberBlueCrystalAccount = new MemberBlueCrystalAccount();
			memberBlueCrystalAccount.setMemberId(memberId);
			memberBlueCrystalAccount
					.setAccount(new BigAccount(String.valueOf(memberId), "blueCrystal", null, String.valueOf(0)));
		}
		return memberBlueCrystalAccount;
	}

	/**
	 * Same zero-default rule as queryMemberGoldAccount, for yellow crystal.
	 */
	public MemberYellowCrystalAccount queryMemberYellowCrystalAccount(Long memberId) {
		MemberYellowCrystalAccount memberYellowCrystalAccount = memberYellowCrystalAccountRepository
				.findByIdReadOnly(memberId);
		if (memberYellowCrystalAccount == null) {
			memberYellowCrystalAccount = new MemberYellowCrystalAccount();
			memberYellowCrystalAccount.setMemberId(memberId);
			memberYellowCrystalAccount
					.setAccount(new BigAccount(String.valueOf(memberId), "yellowCrystal", null, String.valueOf(0)));
		}
		return memberYellowCrystalAccount;
	}

	/**
	 * Same zero-default rule as queryMemberGoldAccount, for blue key.
	 */
	public MemberBlueKeyAccount queryMemberBlueKeyAccount(Long memberId) {
		MemberBlueKeyAccount memberBlueKeyAccount = memberBlueKeyAccountRepository.findByIdReadOnly(memberId);
		if (memberBlueKeyAccount == null) {
			memberBlueKeyAccount = new MemberBlueKeyAccount();
			memberBlueKeyAccount.setMemberId(memberId);
			memberBlueKeyAccount.setAccount(new BigAccount(String.valueOf(memberId), "blueKey", null, String.valueOf(0)));
		}
		return memberBlueKeyAccount;
	}

	/**
	 * Same zero-default rule as queryMemberGoldAccount, for yellow key.
	 */
	public MemberYellowKeyAccount queryMemberYellowKeyAccount(Long memberId) {
		MemberYellowKeyAccount memberYellowKeyAccount = memberYellowKeyAccountRepository.findByIdReadOnly(memberId);
		if (memberYellowKeyAccount == null) {
			memberYellowKeyAccount = new MemberYellowKeyAccount();
			memberYellowKeyAccount.setMemberId(memberId);
			memberYellowKeyAccount
					.setAccount(new BigAccount(String.valueOf(memberId), "yellowKey", null, String.valueOf(0)));
		}
		return memberYellowKeyAccount;
	}

	/**
	 * Overwrites one of the seven stored balances with a text amount. It parses the text as a
	 * double and truncates toward zero: "12.9" becomes 12, "-3.7" becomes -3 and "NaN" becomes 0.
	 * Values past int range clamp to Integer.MAX_VALUE or MIN_VALUE under Java's narrowing rules.
	 */
	public void syncAccount(Long memberId, Currency currency, String amount) {
		try {
			logger.info("syncAccount memberId:{} currency:{} amount:{}", memberId, currency, amount);
			if (Currency.GOLD.equals(currency)) {
				updateGold(memberId, Double.valueOf(amount).intValue());
			} else if (Currency.DIAMOND.equals(currency)) {
				updateDiamond(memberId, Double.valueOf(amount).intValue());
			} else if (Currency.GP.equals(currency)) {
				updateGP(memberId, Double.valueOf(amount).intValue());
			} else if (Currency.BLUE_CRYSTAL.equals(currency)) {
				updateBlueCrystal(memberId, Double.valueOf(amount).intValue());
			} else if (Currency.YELLOW_CRYSTAL.equals(currency)) {
				updateYellowCrystal(memberId, Double.valueOf(amount).intValue());
			} else if (Currency.BLUE_KEY.equals(currency)) {
				updateBlueKey(memberId, Double.valueOf(amount).intValue());
			} else if (Currency.YELLOW_KEY.equals(currency)) {
				updateYellowKey(memberId, Double.valueOf(amount).intValue());
			} else {
				// Every currency outside the seven stored ones ends here with a warning and no
				// change.
				logger.warn("memberId:{} currency:{} amount:{} unsupported", memberId, currency, amount);
			}

		} catch (Exception e) {
			// A null or non-numeric amount makes Double.valueOf throw and lands here. The error is
			// logged and not rethrown, so the caller cannot tell whether the balance changed.
			logger.error("syncAccount memberId:{} currency:{} amount:{} error", memberId, currency, amount, e);
		}
	}
	
	/**
	 * Returns a balance as a long, read through the zero-default query methods for the seven
	 * stored currencies and through the matching service for the rest. A result of 0 can mean a
	 * real zero, a missing account, an unsupported currency or a caught failure.
	 */
	public long getAccountAmount(Long memberId, Currency currency) {

		long amount = 0;

		try {

			if (Currency.GOLD.equals(currency)) {
				MemberGoldAccount memberGoldAccount = queryMemberGoldAccount(memberId);
				// Integer.valueOf needs the balance string to be a whole number within int range.
				// "250" gives 250, while "2.5" or "3000000000" throw NumberFormatException, which
				// the catch turns into a return of 0.
				amount = Integer.valueOf(memberGoldAccount.getGoldAccount().getBalance());
			} else if (Currency.DIAMOND.equals(currency)) {
				MemberDiamondAccount memberDiamondAccount = queryMemberDiamondAccount(memberId);
				amount = Integer.valueOf(memberDiamondAccount.getDiamondAccount().getBalance());
			} else if (Currency.GP.equals(currency)) {
				MemberGPAccount memberGPAccount = queryMemberGPAccount(memberId);
				amount = Integer.valueOf(memberGPAccount.getAccount().getBalance());
			} else if (Currency.BLUE_CRYSTAL.equals(currency)) {
				MemberBlueCrystalAccount memberBlueCrystalAccount = queryMemberBlueCrystalAccount(memberId);
				amount = Integer.valueOf(memberBlueCrystalAccount.getAccount().getBalance());
			} else if (Currency.YELLOW_CRYSTAL.equals(currency)) {
				MemberYellowCrystalAccount memberYellowCrystalAccount = queryMemberYellowCrystalAccount(memberId);
				amount = Integer.valueOf(memberYellowCrystalAccount.getAccount().getBalance());
			} else if (Currency.BLUE_KEY.equals(currency)) {
				MemberBlueKeyAccount memberBlueKeyAccount = queryMemberBlueKeyAccount(memberId);
				amount = Integer.valueOf(memberBlueKeyAccount.getAccount().getBalance());
			} else if (Currency.YELLOW_KEY.equals(currency)) {
				MemberYellowKeyAccount memberYellowKeyAccount = queryMemberYellowKeyAccount(memberId);
				amount = Integer.valueOf(memberYellowKeyAccount.getAccount().getBalance());
			} else if (Currency.HG_GP.equals(currency)) {
				// A null account from the service leaves amount at 0 instead of failing.
				MemberHuntingGroundGPAccount memberHuntingGroundGPAccount = huntingGroundGPAccountService.getHuntingGroundGPAccount(memberId);
				if(memberHuntingGroundGPAccount != null) {
					amount = memberHuntingGroundGPAccount.getAmount();
				}
			} else if (Currency.HG_ACTIVE_MONEY.equals(currency)) {
				MemberHuntingGroundActiveMoneyAccount memberHuntingGroundActiveMoneyAccount = huntingGroundActiveMoneyAccountService.getHuntingGroundActiveMoneyAccount(memberId);
				if(memberHuntingGroundActiveMoneyAccount != null) {
					amount = memberHuntingGroundActiveMoneyAccount.getAmount();
				}
			} else if (Currency.HUNT_TRE_MONEY_1.equals(currency)) {
				// The tre, abyss, active-money, neon spring bond and king fight services are all
				// read through a method named getHuntingGroundActiveMoneyAccount, each returning
				// its own DTO type.
				MemberHuntTre1MonetAccountDTO memberHuntTre1MoneyAccount = huntTre1MoneyAccountService.getHuntingGroundActiveMoneyAccount(memberId);
				if(memberHuntTre1MoneyAccount != null) {
					amount = memberHuntTre1MoneyAccount.getAmount();
				}
			} else if (Currency.HUNT_TRE_MONEY_2.equals(currency)) {
				MemberHuntTre2MonetAccountDTO memberHuntTre2MoneyAccount = huntTre2MoneyAccountService.getHuntingGroundActiveMoneyAccount(memberId);
				if(memberHuntTre2MoneyAccount != null) {
					amount = memberHuntTre2MoneyAccount.getAmount();
				}
			} else if (Currency.HUNT_TRE_MONEY_3.equals(currency)) {
				MemberHuntTre3MonetAccountDTO memberHuntTre3MoneyAccount = huntTre3MoneyAccountService.getHuntingGroundActiveMoneyAccount(memberId);
				if(memberHuntTre3MoneyAccount != null) {
					amount = memberHuntTre3MoneyAccount.getAmount();
				}
			} else if (Currency.HUNT_ABYSS_MONEY_1.equals(currency)) {
				MemberHuntAbyss1MonetAccountDTO memberHuntAbyss1MoneyAccount = huntAbyss1MoneyAccountService.getHuntingGroundActiveMoneyAccount(memberId);
				if(memberHuntAbyss1MoneyAccount != null) {
					amount = memberHuntAbyss1MoneyAccount.getAmount();
				}
			} else if (Currency.HUNT_ABYSS_MONEY_2.equals(currency)) {
				MemberHuntAbyss2MonetAccountDTO memberHuntAbyss2MoneyAccount = huntAbyss2MoneyAccountService.getHuntingGroundActiveMoneyAccount(memberId);
				if(memberHuntAbyss2MoneyAccount != null) {
					amount = memberHuntAbyss2MoneyAccount.getAmount();
				}
			} else if (Currency.HG_ACTIVE_MONEY1.equals(currency)) {
				HunterActiveMoney1AccountDTO hunterActiveMoney1Account = hunterActiveMoney1AccountService.getHuntingGroundActiveMoneyAccount(memberId);
				if(hunterActiveMoney1Account != null) {
					amount = hunterActiveMoney1Account.getAmount();
				}
			} else if (Currency.HG_NSB_MONEY1.equals(currency)) {
				MemberNeonSpringBondAccountDTO memberNeonSpringBondAccount = neonSpringBondMoneyAccountService.getHuntingGroundActiveMoneyAccount(memberId);
				if(memberNeonSpringBondAccount != null) {
					amount = memberNeonSpringBondAccount.getAmount();
				}
			} else if (Currency.KING_FIGHT_MONEY1.equals(currency)) {
				MemberKingFightAccountDTO memberKingFightAccount = kingFightMoneyAccountService.getHuntingGroundActiveMoneyAccount(memberId);
				if(memberKingFightAccount != null) {
					amount = memberKingFightAccount.getAmount();
				}
			} else if (Currency.MIKU_BOND.equals(currency)) {
				// MIKU_BOND is read from ancientCoinsService and its AncientCoinsAccountDTO.
				AncientCoinsAccountDTO ancientCoinsAccount = ancientCoinsService.getHuntingGroundActiveMoneyAccount(memberId);
				if(ancientCoinsAccount != null) {
					amount = ancientCoinsAccount.getAmount();
				}
			} else if (Currency.SHAMO_BOND.equals(currency)) {
				// SHAMO_BOND and MONEY_WUJING use their own getter names; the null check and
				// getAmount step are the same as above.
				MemberShamoBondDTO memberShamoBondDTO = shamoBondService.getShaMoMoneyAccount(memberId);
				if(memberShamoBondDTO != null) {
					amount = memberShamoBondDTO.getAmount();
				}
			} else if (Currency.MONEY_WUJING.equals(currency)) {
				MongodbWuJingMoneyDTO wuJingMoneyAccount = wuJingMoneyService.getWuJingMoneyAccount(memberId);
				if(wuJingMoneyAccount != null) {
					amount = wuJingMoneyAccount.getAmount();
				}
			} else {
				// Unsupported currency: logged, and the method returns 0.
				logger.warn("memberId:{} currency:{} amount:{} unsupported", memberId, currency, amount);
			}

		} catch (Exception e) {
			// Each branch assigns amount only as its last step, so any exception here leaves the
			// returned value at 0.
			logger.error("updateAccount memberId:{} currency:{} amount:{} error", memberId, currency, amount, e);
		}

		return amount;

	}

	/**
	 * Withdraws amount from one of the seven stored balances, ignoring its sign, so -50 and 50
	 * both withdraw 50. The aggregate's withdraw does the debit, and the account is saved only
	 * when withdraw returns a record.
	 */
	public void decreaseAccountAmount(Long memberId, Currency currency, int amount) {

		// A signed delta such as -30 becomes 30 before it reaches withdraw.
		if (amount < 0) {
			amount = -amount;
		}

		// Failures are logged and rethrown, so the caller can tell whether the withdrawal
		// happened.
		try {

			if (Currency.GOLD.equals(currency)) {
				// The lambda can capture only effectively final locals, and amount is reassigned
				// above, so it is copied first.
				final int withdrawAmount = amount;
				// The gold lookup, withdrawal and save run inside one ProcessExecuter.execute
				// call, whose return value carries the record back out for the check below.
				BigAccountingRecord withdrawRecord = ProcessExecuter.execute(() -> {
					MemberGoldAccount memberGoldAccount = memberGoldAccountRepository.findById(memberId);
					if (memberGoldAccount == null) {
						memberGoldAccount = queryMemberGoldAccount(memberId);
					}
					// A missing account falls back to the unsaved default with balance "0". The
					// change is saved only when withdraw returns a record; a null result leaves
					// storage untouched and is reported to the caller.
					BigAccountingRecord bigAccountingRecord = memberGoldAccount.withdraw(String.valueOf(withdrawAmount), null, timesService.getTime());
					if(bigAccountingRecord != null) {
						memberGoldAccountRepository.update(memberGoldAccount);
					}
					return bigAccountingRecord;
				});
				// This exception is caught by the outer catch and rethrown wrapped, so callers see
				// "decreaseAccountAmount failed" with it as the cause.
				if (withdrawRecord == null) {
					throw new IllegalStateException("gold withdrawal was not applied");
				}
			} else if (Currency.DIAMOND.equals(currency)) {
				final int withdrawAmount = amount;
				// Same flow as gold: one ProcessExecuter.execute call, a findById lookup with the
				// zero-default fallback, and a save only when withdraw returns a record.
				BigAccountingRecord withdrawRecord = ProcessExecuter.execute(() -> {
					MemberDiamondAccount memberDiamondAccount = memberDiamondAccountRepository.findById(memberId);
					if (memberDiamondAccount == null) {
						memberDiamondAccount = queryMemberDiamondAccount(memberId);
					}
					BigAccountingRecord bigAccountingRecord = memberDiamondAccount.withdraw(String.valueOf(withdrawAmount), null, timesService.getTime());
					if(bigAccountingRecord != null) {
						memberDiamondAccountRepository.update(memberDiamondAccount);
					}
					return bigAccountingRecord;
				});
				// Reports the diamond case where withdraw gave no record; it is wrapped by the
				// outer catch like the gold case.
				if (withdrawRecord == null) {
					throw new IllegalStateException("diamond withdrawal was not applied");
				}
			} else if (Currency.GP.equals(currency)) {
				// GP, crystal and key withdrawals load through the read-only zero-default query
				// and run outside ProcessExecuter. A null withdraw result here is not turned into
				// an exception, so the call returns normally with nothing saved.
				MemberGPAccount memberGPAccount = queryMemberGPAccount(memberId);
				BigAccountingRecord bigAccountingRecord = memberGPAccount.withdraw(String.valueOf(amount), null, timesService.getTime());
				if(bigAccountingRecord != null) {
					memberGPAccountRepository.update(memberGPAccount);
				}
			} else if (Currency.BLUE_CRYSTAL.equals(currency)) {
				MemberBlueCrystalAccount memberBlueCrystalAccount = queryMemberBlueCrystalAccount(memberId);
				BigAccountingRecord bigAccountingRecord = memberBlueCrystalAccount.withdraw(String.valueOf(amount), null, timesService.getTime());
				if(bigAccountingRecord != null) {
					memberBlueCrystalAccountRepository.update(memberBlueCrystalAccount);
				}
			} else if (Currency.YELLOW_CRYSTAL.equals(currency)) {
				MemberYellowCrystalAccount memberYellowCrystalAccount = queryMemberYellowCrystalAccount(memberId);
				BigAccountingRecord bigAccountingRecord = memberYellowCrystalAccount.withdraw(String.valueOf(amount), null, timesService.getTime());
				if(bigAccountingRecord != null) {
					memberYellowCrystalAccountRepository.update(memberYellowCrystalAccount);
				}
			} else if (Currency.BLUE_KEY.equals(currency)) {
				MemberBlueKeyAccount memberBlueKeyAccount = queryMemberBlueKeyAccount(memberId);
				BigAccountingRecord bigAccountingRecord = memberBlueKeyAccount.withdraw(String.valueOf(amount), null, timesService.getTime());
				if(bigAccountingRecord != null) {
					memberBlueKeyAccountRepository.update(memberBlueKeyAccount);
				}
			} else if (Currency.YELLOW_KEY.equals(currency)) {
				MemberYellowKeyAccount memberYellowKeyAccount = queryMemberYellowKeyAccount(memberId);
				BigAccountingRecord bigAccountingRecord = memberYellowKeyAccount.withdraw(String.valueOf(amount), null, timesService.getTime());
				if(bigAccountingRecord != null) {
					memberYellowKeyAccountRepository.update(memberYellowKeyAccount);
				}
			} else {
				// Unsupported currencies are only logged; the method returns normally without
				// throwing.
				logger.warn("memberId:{} currency:{} amount:{} unsupported", memberId, currency, amount);
			}

		} catch (Exception e) {
			// Every failure here is logged and rethrown as IllegalStateException with the original
			// as its cause. That covers the not-applied exceptions above and errors from lookups,
			// withdraw or saves.
			logger.error("updateAccount memberId:{} currency:{} amount:{} error", memberId, currency, amount, e);
			throw new IllegalStateException("decreaseAccountAmount failed", e);
		}

	}

}
