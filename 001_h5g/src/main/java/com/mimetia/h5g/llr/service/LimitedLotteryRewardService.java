/*
 * Runs a per-member limited lottery. Each lottery id maps to a template that names a random pack.
 * A member's won items, progress and compose count live in a LotteryRewardRecord, and draw
 * opportunities live in a LotteryIncentiveOpportunityFactory; both are loaded by ids built from
 * member and lottery and written back through their repositories. A draw has two steps:
 * getIncentive or lotteryReward picks an item and stores its limit id as the record's pending next
 * limit id, then completeLotteryIncentive marks that item won, clears the pending state and sends
 * the reward through LLRProcessor. Lottery 3 swaps its pack according to cached daily-gift time
 * windows. Each public operation runs its body through ProcessExecuter.execute.
 */
package com.mimetia.h5g.llr.service;

import com.mimetia.dml.random.RandomPool;
import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.llr.aggr.ComposeRewardResult;
import com.mimetia.h5g.llr.aggr.DailyGiftTimeInfo;
import com.mimetia.h5g.llr.aggr.IncentiveResult;
import com.mimetia.h5g.llr.aggr.LotteryIncentiveOpportunity;
import com.mimetia.h5g.llr.aggr.LotteryIncentiveOpportunityFactory;
import com.mimetia.h5g.llr.aggr.LotteryInfoResult;
import com.mimetia.h5g.llr.aggr.LotteryResolverResult;
import com.mimetia.h5g.llr.aggr.LotteryRewardRecord;
import com.mimetia.h5g.llr.aggr.LotteryRewardResult;
import com.mimetia.h5g.llr.msg.LLRProcessor;
import com.mimetia.h5g.llr.repo.LotteryIncentiveOpportunityFactoryRepository;
import com.mimetia.h5g.llr.repo.LotteryRewardRecordRepository;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.LotteryRewardArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackItemArchiveBean;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.LimitedRewardVo;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 限时抽奖服务
 */
@Component
public class LimitedLotteryRewardService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private TemplateService templateService;

    @Autowired
    private LotteryRewardRecordRepository lotteryRewardRecordRepository;

    @Autowired
    private LotteryIncentiveOpportunityFactoryRepository lotteryIncentiveOpportunityFactoryRepository;

    @Autowired
    private LLRProcessor llrProcessor;

    @Autowired
    private TimesService timesService;

    /**
     * Cache of daily-gift windows keyed by DailyGiftTimeInfo id. saveDailyGiftTimeInfo fills it
     * and clearDailyGiftTimeInfos empties it, and only getRealDailyGiftId reads it. Saving an
     * entry with an id that is already present replaces the old entry. It is a plain HashMap with
     * no locking in this class.
     */
    private HashMap<Integer, DailyGiftTimeInfo> dailyGiftTimeInfos = new HashMap<>();

    /**
     * 清除每日礼包时间数据
     */
    public void clearDailyGiftTimeInfos() {
        this.dailyGiftTimeInfos.clear();
    }

    /**
     * 保存每日礼包时间数据
     * @param dailyGiftTimeInfo
     */
    public void saveDailyGiftTimeInfo(DailyGiftTimeInfo dailyGiftTimeInfo) {
        this.dailyGiftTimeInfos.put(dailyGiftTimeInfo.getId(), dailyGiftTimeInfo);
    }

    /**
     * 获取火龙掉落ID
     * @return
     */
    public int getDragonLiteId() {
    	// The constant serves as a lottery id: dragonLiteIsComplete builds the member's record id
    	// from it.
    	return 1;
    }

    /**
     * 获取暗灵炎魔灵掉落ID
     * @return
     */
    public int getBalrogRoarLiteId() {
    	// getIncentive and lotteryReward compare the requested lottery id with this value and, on
    	// a match, refuse to proceed until dragonLiteIsComplete is true.
    	return 7;
    }

    /**
     * 火龙召唤是否完成
     * @param memberId
     * @return
     */
    public boolean dragonLiteIsComplete(Long memberId) {
    	String recordId = LotteryRewardRecord.generateId(memberId, this.getDragonLiteId());
    	// Uses the read-only lookup and never saves, so checking completion never creates a
    	// record.
    	LotteryRewardRecord record = this.lotteryRewardRecordRepository.findByIdReadOnly(recordId);
        if (record == null) {
        	return false;
        }

        // A missing record and a record with compose count 0 both count as incomplete; only
        // composeReward raises the compose count, so completion means at least one successful
        // compose of lottery 1.
        if (record.getComposeNum() <= 0) {
        	return false;
        }

        return true;
    }

    /**
     * 获取真实礼包ID, 仅抽奖3按每日礼包时间替换
     * @param lotteryId
     * @param giftId
     * @return
     */
    private int getRealDailyGiftId(int lotteryId, int giftId) {
    	// Every lottery except 3 keeps the pack id from its template.
    	if (3 != lotteryId) {
    		return giftId;
    	}

    	// The first window whose inclusive range holds the current time supplies the gift id. For
    	// example, with start 100 and end 200, a time of 200 still matches. HashMap order is
    	// unspecified, so if windows overlap, which one wins is not fixed. An entry that throws is
    	// logged and skipped, and the loop moves on to the next window.
    	for (DailyGiftTimeInfo info : this.dailyGiftTimeInfos.values()) {
    		long time = this.timesService.getTime();
    		try {

	    		if (time >= info.getStartTime() && time <= info.getEndTime()) {
	    			return info.getGiftId();
	    		}
	    	} catch(Exception e) {
	    		this.logger.error("[getRealDailyGiftId] invalid daily gift time info, id: {}", info.getId(), e);

	    	}
    	}

    	// An empty cache or no matching window falls back to the template's pack id.
    	return giftId;
    }

	/**
	 * Builds the view of one lottery: every pack item with its won flag, plus progress, free
	 * draws, compose count and today's incentives. Missing templates return a template error
	 * before anything is loaded. A record or factory that does not exist yet is created and saved,
	 * so opening the view leaves both persisted.
	 */
	public LotteryInfoResult getLotteryInfo(final Long memberId, final int lotteryId) {
		return (LotteryInfoResult)
        ProcessExecuter.execute(
                () -> {
                	LotteryRewardArchiveBean archiveBean = this.templateService.getLotteryRewardArchiveBeanMap().get(lotteryId);
                	if (null == archiveBean) {
                		return LotteryInfoResult.unSuccessWithTemplateError();
                	}

                	int packId = this.getRealDailyGiftId(lotteryId, archiveBean.getPackId());

            		RandomPackArchiveBean randomPack = this.templateService.getRandomPackArchiveBeanMap().get(packId);
                	if (null == randomPack) {
                		return LotteryInfoResult.unSuccessWithTemplateError();
                	}

                	String recordId = LotteryRewardRecord.generateId(memberId, lotteryId);
                	LotteryRewardRecord record = this.lotteryRewardRecordRepository.findById(recordId);
            		if (null == record) {
            			record = new LotteryRewardRecord(memberId, lotteryId);
            		}

            		String lotteryIncentiveOpportunityFactoryId = LotteryIncentiveOpportunityFactory.generateId(memberId, lotteryId);
            		LotteryIncentiveOpportunityFactory factory =
            				this.lotteryIncentiveOpportunityFactoryRepository.findById(lotteryIncentiveOpportunityFactoryId);
            		if (null == factory) {
            			factory = new LotteryIncentiveOpportunityFactory(memberId, lotteryId, this.timesService.getTime(), archiveBean);
            		}

            		// The opportunity it returns is discarded. It is called with the current time
            		// before free count and incentives are read, and the factory is saved right
            		// after, so any change it makes to the factory persists.
            		factory.getOpportunity(this.timesService.getTime(), archiveBean);
            		this.lotteryIncentiveOpportunityFactoryRepository.put(factory);

            		List<LimitedRewardVo> rewards = new ArrayList<LimitedRewardVo>(randomPack.getItems().size());
            		for (RandomPackItemArchiveBean bean : randomPack.getItems()) {
            			// The tid is split on a literal pipe (escaped because split takes a
            			// regex), and only the first segment is parsed as the item id; for example
            			// "1001|2" gives 1001. A non-numeric first segment throws
            			// NumberFormatException.
            			String[] sa = bean.getTid().split("\\|");
            			UniformItemLocator uil = new UniformItemLocator(bean.getType(),
            					Integer.valueOf(sa[0]).intValue(),
            					bean.getNum(),
            					bean.isMerge());
            			ItemDisplayResult result =
            					ItemDisplayService.resolveItemDisplay(uil, this.templateService.getiItemDisplayMap());

            			boolean acquired = false;
            			// An item counts as acquired when its limit id is in the record's won set
            			// for the current cycle; completeLotteryIncentive resets that set once
            			// every drawable item has been won.
            			if (record.getLotteryRecords().contains(bean.getLimitId())) {
            				acquired = true;
            			}

            			// Only the first display reward of each item is shown, so an item whose
            			// display resolves to no rewards would make get(0) throw.
            			rewards.add(new LimitedRewardVo(acquired, bean.getLimitId(), result.getRewards().get(0)));
            		}

            		this.lotteryRewardRecordRepository.put(record);

            		return LotteryInfoResult.success(memberId,
            										rewards,
            										record.getProgress(),
            										factory.getFreeNum(),
            										record.getComposeNum(),
            										factory.getIncentivesToday(),
            										archiveBean);
        });
	}

	/**
	 * Wraps every display reward of one drawn item with acquired false and the item's limit id;
	 * the draw paths use it, whereas getLotteryInfo sets the flag itself.
	 */
	private List<LimitedRewardVo> buildLimitedRewardVo(List<RewardVo> rewardVos, int limitId) {
		List<LimitedRewardVo> ret = new ArrayList<LimitedRewardVo>(rewardVos.size());
		for (RewardVo rewardVo : rewardVos) {
			ret.add(new LimitedRewardVo(false, limitId, rewardVo));
		}
		return ret;
	}

	/**
	 * Turns a chosen pack item into display rewards, a progress bonus and the locator that is
	 * later sent as the reward. A null bean yields the no-argument result, which getIncentive
	 * checks with isSuccess to report that no reward is left.
	 */
	private LotteryResolverResult resolveRewardItem(RandomPackItemArchiveBean bean) {
		if (null != bean) {
			String[] sa = bean.getTid().split("\\|");
			UniformItemLocator uil = new UniformItemLocator(bean.getType(), Integer.valueOf(sa[0]).intValue(),
					bean.getNum(), bean.isMerge());
			ItemDisplayResult result = ItemDisplayService.resolveItemDisplay(uil,
					this.templateService.getiItemDisplayMap());

			int addProgress = 0;
			// Progress is granted only for prop items whose script is one of the three
			// lottery-progress scripts; the bonus is the item count times the script parameter, so
			// 2 props with parameter 5 add 10.
			if (bean.getType() == BaseItemType.prop.getType()) {
				PropArchiveBean prop = this.templateService.getPropArchiveBeanMap().get(Integer.valueOf(bean.getTid()));
				if (null != prop) {
					if ("addLotteryProgress".equals(prop.getScript())||"addLotteryProgress2".equals(prop.getScript())||"addLotteryProgress3".equals(prop.getScript())) {
						addProgress = bean.getNum() * prop.getScriptParameter();
					}
				}
			}

			List<LimitedRewardVo> rewardVos = this.buildLimitedRewardVo(result.getRewards(), bean.getLimitId());
			// getIncentive stores the locator and random items on the factory; lotteryReward
			// passes them back to completeLotteryIncentive.
			return new LotteryResolverResult(addProgress, rewardVos, uil, result.getRandomItems());
		}

		return new LotteryResolverResult();
	}

	/**
	 * Linear search for the first item with the given limit id; returns null when none matches,
	 * and both callers treat null as failure.
	 */
	private RandomPackItemArchiveBean getRandomPackItemArchiveBean(int limitId, RandomPackArchiveBean randomPack) {
		for (RandomPackItemArchiveBean bean : randomPack.getItems()) {
			if (bean.getLimitId() == limitId) {
				return bean;
			}
		}

		return null;
	}

	/**
	 * 抽奖
	 * @param record
	 * @param archiveBean
	 * @param randomPack
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private LotteryResolverResult randomReward(LotteryRewardRecord record,
			LotteryRewardArchiveBean archiveBean,
			RandomPackArchiveBean randomPack) {

		RandomPackItemArchiveBean bean;
		// A positive next limit id means an earlier draw was never completed, so the same item is
		// returned again instead of rolling again; calling repeatedly cannot change the outcome
		// until completeLotteryIncentive clears it.
		if (record.getNextLimitId() > 0) {
			bean = getRandomPackItemArchiveBean(record.getNextLimitId(), randomPack);
		} else {
			// When repeats are allowed or nothing has been won in this cycle, the pack's own
			// prebuilt pool is used as is.
			if (archiveBean.isGetAgain() || record.getLotteryRecords().isEmpty()) {
				bean = randomPack.getRandomPool().getObject();
			} else {
				// Otherwise a fresh weighted pool is built from items with non-zero rate that are
				// not yet won. For example, with A (rate 5, won), B (rate 3) and C (rate 0), only
				// B can come out.
				RandomPool<RandomPackItemArchiveBean> randomPool = new RandomPool<RandomPackItemArchiveBean>();
				for (RandomPackItemArchiveBean randomPackItemArchiveBean : randomPack.getItems()) {
					if (randomPackItemArchiveBean.getRate() == 0) {
						continue;
					}

					if (record.getLotteryRecords().contains(randomPackItemArchiveBean.getLimitId())) {
						continue;
					}

					randomPool.setObject(randomPackItemArchiveBean, randomPackItemArchiveBean.getRate());
				}

				bean = randomPool.getObject();
			}
		}

		// When no bean is found, the pending id is left as it was.
		if (null != bean) {
			// The pending id recorded here is what completeLotteryIncentive later reads to know
			// which item was won.
			record.setNextLimitId(bean.getLimitId());
		}

		return this.resolveRewardItem(bean);
	}

	/**
	 * Draws an item for an incentive opportunity without granting it. The chosen locator is parked
	 * on the factory, and the processor is told to take the opportunity. Checks run in a fixed
	 * order: dragon gate, templates, then the opportunity's free-number, max-draw and use-type
	 * errors, each returning its own failure result.
	 */
	public IncentiveResult getIncentive(final long globalId, final int lotteryId) {
	    IncentiveResult result = (IncentiveResult)
	            ProcessExecuter.execute(
	                    () -> {
	                    if (getBalrogRoarLiteId() == lotteryId && !this.dragonLiteIsComplete(IdUtils.memberId(globalId))) {
	                        return IncentiveResult.unSuccessWithDragonLiteError();
	                    }

	                    LotteryRewardArchiveBean archiveBean = this.templateService.getLotteryRewardArchiveBeanMap().get(lotteryId);
	                    if (null == archiveBean) {
	                        return IncentiveResult.unSuccessWithTemplateError();
	                    }

	                    RandomPackArchiveBean randomPack = this.templateService.getRandomPackArchiveBeanMap().get(this.getRealDailyGiftId(lotteryId, archiveBean.getPackId()));
	                    if (null == randomPack) {
	                        return IncentiveResult.unSuccessWithTemplateError();
	                    }

	                    String recordId = LotteryRewardRecord.generateId(IdUtils.memberId(globalId), lotteryId);
	                    LotteryRewardRecord record = this.lotteryRewardRecordRepository.findById(recordId);
	                    if (null == record) {
	                        record = new LotteryRewardRecord(IdUtils.memberId(globalId), lotteryId);
	                        // A newly created record is saved at once, unlike in lotteryReward,
	                        // where saving waits until after the draw.
	                        this.lotteryRewardRecordRepository.put(record);
	                    }

	                    String lotteryIncentiveOpportunityFactoryId = LotteryIncentiveOpportunityFactory.generateId(IdUtils.memberId(globalId), lotteryId);
	                    LotteryIncentiveOpportunityFactory factory =
	                            this.lotteryIncentiveOpportunityFactoryRepository.findById(lotteryIncentiveOpportunityFactoryId);

	                    if (null == factory) {
	                        factory = new LotteryIncentiveOpportunityFactory(IdUtils.memberId(globalId), lotteryId, this.timesService.getTime(), archiveBean);
	                        this.lotteryIncentiveOpportunityFactoryRepository.put(factory);
	                    }

	                    // The opportunity is computed from the current time and the template. Any
	                    // of its three error flags stops the call before a draw, so no pending id
	                    // is set.
	                    LotteryIncentiveOpportunity opportunity = factory.getOpportunity(this.timesService.getTime(), archiveBean);
	                    if (opportunity.isHasFreeNumError()) {
	                        return IncentiveResult.unSuccessWithHasFreeNumError();
	                    }

	                    if (opportunity.isHitMaxDrawError()) {
	                        return IncentiveResult.unSuccessWithHitMaxDrawError();
	                    }

	                    if (opportunity.isUseTypeError()) {
	                        return IncentiveResult.unSuccessWithUseTypeError();
	                    }

	                    // randomReward writes the pending limit id into the record, which is why
	                    // the record is saved before the success check below.
	                    LotteryResolverResult randomItemResult = this.randomReward(record, archiveBean, randomPack);

	                    // 中途也要保存record
	                    this.lotteryRewardRecordRepository.put(record);

	                    if (!randomItemResult.isSuccess()) {
	                    	return IncentiveResult.unSuccessWithNoLeftRewardError();
	                    }

	                    // The parked locator and random items are what completeLotteryIncentive
	                    // sends when it is called without a free draw.
	                    factory.setUil(randomItemResult.getUil());
	                    factory.setRandomItems(randomItemResult.getRandomItems());
	                    this.lotteryIncentiveOpportunityFactoryRepository.put(factory);

	                    return IncentiveResult.success(globalId,
	                                                  randomItemResult.getRewardVos(),
	                                                  randomItemResult.getAddProgress(),
	                                                  opportunity);
	                    });

	    // Runs outside the executed body and only when both the call and its opportunity
	    // succeeded, so failed draws never reach the processor.
	    if (result.isSuccess() && result.getOpportunity().isSuccess()) {
	        this.llrProcessor.takeLotteryIncentiveOpportunity(result.getGlobalId(), result.getOpportunity(), lotteryId);
	    }

	    return result;
	}

	/**
	 * Finishes a pending draw. It reads the record's pending limit id, marks that item won,
	 * updates the factory counters and sends the reward. With useFreeNum it consumes one free draw
	 * and sends the caller's locator; without it, it sends the locator that getIncentive parked on
	 * the factory. It returns silently after logging if a template, the pending id or the matching
	 * pack item is missing.
	 */
	public void completeLotteryIncentive(Long globalId, int lotteryId, boolean useFreeNum, UniformItemLocator uil, List<UniformItemLocator> randomItems) {
	    ProcessExecuter.execute(
	            () -> {
	                LotteryRewardArchiveBean archiveBean = this.templateService.getLotteryRewardArchiveBeanMap().get(lotteryId);
	                if (null == archiveBean) {
	                    this.logger.error("[completeLotteryIncentive] no LotteryRewardArchiveBean! memberId: {}, lotteryId: {}", IdUtils.memberId(globalId), lotteryId);
	                    return;
	                }

	                RandomPackArchiveBean randomPack = this.templateService.getRandomPackArchiveBeanMap().get(this.getRealDailyGiftId(lotteryId, archiveBean.getPackId()));
	                if (null == randomPack) {
	                    this.logger.error("[completeLotteryIncentive] no RandomPackArchiveBean! memberId: {}, lotteryId: {}", IdUtils.memberId(globalId), lotteryId);
	                    return;
	                }

	                String recordId = LotteryRewardRecord.generateId(IdUtils.memberId(globalId), lotteryId);
	                LotteryRewardRecord record = this.lotteryRewardRecordRepository.findById(recordId);
	                if (null == record) {
	                    record = new LotteryRewardRecord(IdUtils.memberId(globalId), lotteryId);
	                    this.lotteryRewardRecordRepository.put(record);
	                }

	                // Zero means no draw is pending, so there is nothing to grant; nothing on the
	                // factory changes in that case.
	                int limitId = record.getNextLimitId();
	                if (limitId == 0) {
	                    this.logger.error("[completeLotteryIncentive] lottery reward record's limitId is 0! memberId: {}, lotteryId: {}", IdUtils.memberId(globalId), lotteryId);
	                    return;
	                }

	                RandomPackItemArchiveBean bean = this.getRandomPackItemArchiveBean(limitId, randomPack);
	                if (null == bean) {
	                    this.logger.error("[completeLotteryIncentive] no RandomPackItemArchiveBean! memberId: {}, lotteryId: {}", IdUtils.memberId(globalId), lotteryId);
	                    return;
	                }

	                String lotteryIncentiveOpportunityFactoryId = LotteryIncentiveOpportunityFactory.generateId(IdUtils.memberId(globalId), lotteryId);
	                LotteryIncentiveOpportunityFactory factory =
	                        this.lotteryIncentiveOpportunityFactoryRepository.findById(lotteryIncentiveOpportunityFactoryId);

	                if (null == factory) {
	                    // A factory created here is saved only after the counters and parked
	                    // locator below are updated.
	                    factory = new LotteryIncentiveOpportunityFactory(IdUtils.memberId(globalId), lotteryId, this.timesService.getTime(), archiveBean);
	                }

	                UniformItemLocator rewardUil = factory.getUil();
	                List<UniformItemLocator> rewardRandomItems = factory.getRandomItems();
	                // The free-draw path is the one lotteryReward uses: it spends a free draw and
	                // grants the item lotteryReward just drew, rather than a parked one.
	                if (useFreeNum) {
	                	factory.decreaseFreeNum();
	                	rewardUil = uil;
	                	rewardRandomItems = randomItems;
	                }
	                // Counted for both paths, so free draws also add to the day's incentive total.
	                factory.increaseIncentivesDay();

	            // The parked reward is cleared before saving so a later completion cannot send it
	            // twice.
	            factory.setUil(null);
	            factory.setRandomItems(null);
	            this.lotteryIncentiveOpportunityFactoryRepository.put(factory);

	            // Clearing the pending id lets the next randomReward roll afresh, and adding the
	            // limit id excludes the item from later non-repeat pools.
	            record.setNextLimitId(0);
	            record.getLotteryRecords().add(limitId);
	            // Once every item in the pack that can be drawn (rate not 0) has been won, the record
	            // is reset so the next cycle starts over. Duplicate limitIds would keep the size
	            // below that count.
	            int drawableNum = 0;
	            for (RandomPackItemArchiveBean item : randomPack.getItems()) {
	                if (item.getRate() != 0) {
	                    drawableNum++;
	                }
	            }
	            if (record.getLotteryRecords().size() == drawableNum) {
	                record.reset();
	            }

	            this.lotteryRewardRecordRepository.put(record);

	            // The reward goes out only after both factory and record have been saved.
	            this.llrProcessor.sendReward(globalId, rewardUil, rewardRandomItems);
	         }
	    );
	}

	/**
	 * Free-draw path: it requires a free draw, rolls an item, then completes the draw straight
	 * away through completeLotteryIncentive. It shares the dragon gate and the template checks
	 * with getIncentive.
	 */
	public LotteryRewardResult lotteryReward(Long globalId, int lotteryId) {
		LotteryRewardResult result = (LotteryRewardResult)
				ProcessExecuter.execute(
				        () -> {
					if (getBalrogRoarLiteId() == lotteryId && !this.dragonLiteIsComplete(IdUtils.memberId(globalId))) {
						return LotteryRewardResult.unSuccessWithDragonLiteError();
					}

					LotteryRewardArchiveBean archiveBean = this.templateService.getLotteryRewardArchiveBeanMap().get(lotteryId);
					if (null == archiveBean) {
						this.logger.error("[lotteryReward] no LotteryRewardArchiveBean! memberId: {}, lotteryId: {}", IdUtils.memberId(globalId), lotteryId);
						return LotteryRewardResult.unSuccessWithTemplateError();
					}

					int packId = this.getRealDailyGiftId(lotteryId, archiveBean.getPackId());

					RandomPackArchiveBean randomPack = this.templateService.getRandomPackArchiveBeanMap().get(packId);
					if (null == randomPack) {
						this.logger.error("[lotteryReward] no RandomPackArchiveBean! memberId: {}, lotteryId: {}", IdUtils.memberId(globalId), lotteryId);
						return LotteryRewardResult.unSuccessWithTemplateError();
					}

					String lotteryIncentiveOpportunityFactoryId = LotteryIncentiveOpportunityFactory.generateId(IdUtils.memberId(globalId), lotteryId);
					LotteryIncentiveOpportunityFactory factory =
							this.lotteryIncentiveOpportunityFactoryRepository.findById(lotteryIncentiveOpportunityFactoryId);

					if (null == factory) {
						factory = new LotteryIncentiveOpportunityFactory(IdUtils.memberId(globalId), lotteryId, this.timesService.getTime(), archiveBean);
					}

					// Only a count of exactly 0 is rejected here; the factory is not saved on this
					// path.
					if (factory.getFreeNum() == 0) {
						this.logger.error("[lotteryReward] free num is 0, cannot lottery reward! memberId: {}, lotteryId: {}", IdUtils.memberId(globalId), lotteryId);
						return LotteryRewardResult.unSuccessWithNoFreeNumErrorError();
					}

					String recordId = LotteryRewardRecord.generateId(IdUtils.memberId(globalId), lotteryId);
					LotteryRewardRecord record = this.lotteryRewardRecordRepository.findById(recordId);
					if (null == record) {
						// A new record is kept only in memory until it is saved after the draw.
						record = new LotteryRewardRecord(IdUtils.memberId(globalId), lotteryId);
					}

					LotteryResolverResult randomRewardResult = this.randomReward(record, archiveBean, randomPack);
					this.lotteryRewardRecordRepository.put(record);

					// The progress returned adds the item's bonus to the stored progress for
					// display; this method does not change the record's progress.
					return LotteryRewardResult.success(IdUtils.memberId(globalId),
														randomRewardResult.getRewardVos(),
														randomRewardResult.getAddProgress() + record.getProgress(),
														randomRewardResult.getUil(),
														randomRewardResult.getRandomItems());
		});

		// Completion runs as a separate ProcessExecuter call after this one returns, with
		// useFreeNum true, passing the locator and random items just drawn.
		if (result.isSuccess()) {
			this.completeLotteryIncentive(globalId, lotteryId, true, result.getUil(), result.getRandomItems());
		}

		return result;
	}

	/**
	 * Spends progress to grant the template's compose reward. It counts the compose on the record,
	 * saves it, and then sends the reward through the processor.
	 */
	public ComposeRewardResult composeReward(Long globalId, int lotteryId) {
		return (ComposeRewardResult)
				ProcessExecuter.execute(
				        () -> {
					LotteryRewardArchiveBean archiveBean = this.templateService.getLotteryRewardArchiveBeanMap().get(lotteryId);
					if (null == archiveBean) {
						this.logger.error("[lotteryReward] no LotteryRewardArchiveBean! memberId: {}, lotteryId: {}", IdUtils.memberId(globalId), lotteryId);
						return ComposeRewardResult.unSuccessWithTemplateError();
					}

					String recordId = LotteryRewardRecord.generateId(IdUtils.memberId(globalId), lotteryId);
					LotteryRewardRecord record = this.lotteryRewardRecordRepository.findById(recordId);
					if (null == record) {
						record = new LotteryRewardRecord(IdUtils.memberId(globalId), lotteryId);
					}

					// When composing again is off, a member gets only one compose per lottery.
					if (!archiveBean.isComposeAgain() && record.getComposeNum() > 0) {
						return ComposeRewardResult.unSuccessWithMaxComposeError();
					}

					// Enough progress is required; for example, with progress 120 and a compose
					// cost of 100, the compose leaves progress 20 and raises the compose count by
					// 1.
					if (record.getProgress() < archiveBean.getComposeNum()) {
						return ComposeRewardResult.unSuccessWithProgressNotEnoughError();
					}

					record.addProgress(-archiveBean.getComposeNum());
					record.increaseComposeNum();
					this.lotteryRewardRecordRepository.put(record);

					// The reward comes straight from the template's type, id and count, with merge
					// off.
					UniformItemLocator uil = new UniformItemLocator(archiveBean.getRewardType(),
															archiveBean.getRewardId(),
															archiveBean.getRewardNum(),
															false);
					ItemDisplayResult result =
                    ItemDisplayService.resolveItemDisplay(uil, this.templateService.getiItemDisplayMap());

					// Sent after the record is saved; the result returns the reduced progress and
					// the new compose count.
					this.llrProcessor.sendReward(globalId, uil, result.getRandomItems());

					return ComposeRewardResult.success(IdUtils.memberId(globalId),
													result.getRewards(),
													record.getProgress(),
													record.getComposeNum());
		});
	}

	/**
	 * Grants one extra free draw. The template must exist because a missing factory is built from
	 * it; the factory is then saved with the added draw.
	 */
	public void addFreeNum(Long memberId, int lotteryId) {
		ProcessExecuter.execute(
				() -> {
					LotteryRewardArchiveBean archiveBean = this.templateService.getLotteryRewardArchiveBeanMap().get(lotteryId);
	                if (null == archiveBean) {
	                    this.logger.error("[addFreeNum] no lottery reward archive config of lotteryId: {}, memberId: {}", lotteryId, memberId);
	                    return;
	                }

	                String lotteryIncentiveOpportunityFactoryId = LotteryIncentiveOpportunityFactory.generateId(memberId, lotteryId);
	                LotteryIncentiveOpportunityFactory factory =
	                        this.lotteryIncentiveOpportunityFactoryRepository.findById(lotteryIncentiveOpportunityFactoryId);
	                if (null == factory) {
	                    factory = new LotteryIncentiveOpportunityFactory(memberId, lotteryId, this.timesService.getTime(), archiveBean);
	                }

	                // The opportunity is evaluated at the current time before the increment, so
	                // whatever it updates is in place before the extra draw is added.
	                factory.getOpportunity(this.timesService.getTime(), archiveBean);
	                factory.increaseFreeNum();

	                this.lotteryIncentiveOpportunityFactoryRepository.put(factory);
				}
		);
	}

	/**
	 * Adds the given value to the member's progress. No template check is made, a missing record
	 * is created, and the value is applied as given, whatever its sign.
	 */
	public void addLotteryProgress(Long memberId, int value, int lotteryId) {
		ProcessExecuter.execute(
				() -> {

					String recordId = LotteryRewardRecord.generateId(memberId, lotteryId);
					LotteryRewardRecord record = this.lotteryRewardRecordRepository.findById(recordId);
					if (null == record) {
						record = new LotteryRewardRecord(memberId, lotteryId);
					}

					record.addProgress(value);

					this.lotteryRewardRecordRepository.put(record);
				}
		);
	}
}
