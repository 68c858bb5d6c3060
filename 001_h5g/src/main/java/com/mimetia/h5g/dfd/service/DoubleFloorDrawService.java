/*
 * Runs a two-floor draw activity for each member. Activity settings are held in the in-memory
 * `infos` map, keyed by activity id, and each member's progress (tickets, drawn sids, luck point,
 * end flag, last ad day) is read and written through the dao. Most entry points call check first:
 * it rejects unknown or out-of-window activities and creates an empty record on first visit, so
 * the dao.find calls that follow return a record. draw and draw2 charge tickets up front, run
 * drawOnce once per requested time, stop at the first pool-2 result, refund the unused times and
 * pass the rewards to the processor. drawOnce picks pool-1 items by weight, and drawing the key
 * item chains into a pool-2 draw. buyTicket turns gold into tickets, and adDraw gives one free
 * pool-1 draw per calendar day.
 */
package com.mimetia.h5g.dfd.service;

import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.dfd.aggr.DoubleFloorInfo;
import com.mimetia.h5g.dfd.aggr.DoubleFloorPoolItemInfo;
import com.mimetia.h5g.dfd.aggr.DrawVo;
import com.mimetia.h5g.dfd.dao.DoubleFloorDrawDao;
import com.mimetia.h5g.dfd.dto.DoubleFloorDTO;
import com.mimetia.h5g.dfd.msg.DFDProcessor;
import com.mimetia.h5g.dfd.vo.DFDMainVO;
import com.mimetia.h5g.dfd.vo.DFDProcessVO;
import com.mimetia.h5g.dfd.vo.PoolItemVO;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.members.Currency;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections4.map.LinkedMap;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DoubleFloorDrawService {
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private DoubleFloorDrawDao dao;
	@Autowired
	private TimesService timesService;
	@Autowired
	private DFDProcessor dfdProcessor;
	@Autowired
	private MemberGoldAccountRepository memberGoldAccountRepository;
	@Autowired
	private TemplateService templateService;
	
	/**
	 * Shared activity settings keyed by activity id. getInfos returns this same map, so whatever
	 * fills it writes straight into what every method here reads.
	 */
	private Map<Integer, DoubleFloorInfo> infos = new HashMap<>();
	private Random random = new Random();
	/**
	 * Gives the day as an eight-digit yyyyMMdd number. adDraw compares it as an int with
	 * lastAdTime, and main compares it as text.
	 */
	private FastDateFormat fastDateFormat = FastDateFormat.getInstance("yyyyMMdd");
	
	public Map<Integer, DoubleFloorInfo> getInfos() {
		return infos;
	}
	
	/**
	 * Grants tickets from an item. Non-positive amounts are logged and ignored. A missing record
	 * is created holding the amount, with key "id@memberId" (activity 7, member 42 gives "7@42");
	 * an existing record is incremented instead.
	 */
	public void incTicketsByItemScript(long memberId, int id, int amount) {
		if (amount <= 0) {
			logger.error("incTicketsByItemScript amount error memberId:{} id:{} amount:{}", memberId, id, amount);
			return;
		}
		DoubleFloorDTO dto = dao.find(memberId, id);
		if (null == dto) {
			dto = new DoubleFloorDTO(id + "@" + memberId, memberId, id, amount);
			dao.save(dto);
			return;
		}
		dao.incTickets(memberId, id, amount);
	}
	
	/**
	 * Returns an empty string when the member may act, otherwise a message. Callers that accept
	 * "end" let finished members through. As a side effect it saves a zero-ticket record on the
	 * first visit.
	 */
	private String check(long memberId, int id) {
		DoubleFloorInfo info = infos.get(id);
		if (null == info) {
			return "no dfd activity";
		}
		// The window is inclusive at both ends, so a time equal to start or end passes.
		if (!(info.getStartTimeL() <= timesService.getTime() && timesService.getTime() <= info.getEndTimeL())) {
			return "time error";
		}
		DoubleFloorDTO dto = dao.find(memberId, id);
		if (null == dto) {
			dto = new DoubleFloorDTO(id + "@" + memberId, memberId, id, 0);
			dao.save(dto);
		}
		if (dto.isEnd()) {
			return "end";
		}
		return "";
	}
	
	/**
	 * Lists every activity whose window contains the current time, read only from the settings
	 * map, with no per-member data.
	 */
	public CommonVO process(long memberId) {
		List<DFDProcessVO> availables = infos.values().stream()
				.filter(k -> (k.getStartTimeL() <= timesService.getTime() && timesService.getTime() <= k.getEndTimeL()))
				.map(k -> new DFDProcessVO(k.getId(), k.getName(), k.getIcon(), k.getEndTimeL()))
				.collect(Collectors.toList());

		return CommonVO.success().append("processes", availables);
	}

	/**
	 * Accepts "end" from check so a member who has finished can still view the board.
	 */
	public CommonVO main(long memberId, int id, long globalId) {
		String msg = check(memberId, id);
		if (StringUtils.isNotEmpty(msg)
				&& !"end".equals(msg)) {
			return CommonVO.unsuccess(msg);
		}
		
		DoubleFloorInfo info = infos.get(id);
		DoubleFloorDTO dto = dao.find(memberId, id);
		DFDMainVO vo = new DFDMainVO();
		// Each pool-2 item already drawn raises the ticket cost of a draw by incAmount: amount 10,
		// incAmount 5 and two saved pool-2 sids give 20 per draw.
		int incAmount = dto.getPool2Save().size() * info.getIncAmount();
		vo.setPrice(info.getPrice());
		vo.setAmout(info.getAmount() + incAmount);
		vo.setLuckPoint(dto.getLuckPoint());
		// An ad order id is issued only when the stored ad day differs from today, which matches
		// the once-per-day rule in adDraw.
		if (!fastDateFormat.format(timesService.getTime()).equals(dto.getLastAdTime() + "")) {
			String incentiveOrderId = UUID.randomUUID().toString();
			dfdProcessor.dfdIncentive(globalId, incentiveOrderId);
			vo.setAdId(incentiveOrderId);
		}
		vo.setTicket(info.getTicket());
		// With no recorded draws every item shows its configured reward. Otherwise a drawn item
		// shows the reward stored in allDraws, which may be resolved gift contents. The third
		// argument is true while the sid is still undrawn, and the fourth marks the pool-1 key
		// sid.
		if (dto.getAllDraws1().isEmpty() && dto.getAllDraws2().isEmpty()) {
			vo.getPool1().addAll(info.getPool1().values().stream()
					.map(k -> {
						return new PoolItemVO(k.getSid(), k.getRewardVo(), !dto.getPool1Save().contains(k.getSid()), k.getSid() == info.getKeySid(), 0);
						})
					.collect(Collectors.toList()));
			vo.getPool2().addAll(info.getPool2().values().stream()
					.map(k -> {
						return new PoolItemVO(k.getSid(), k.getRewardVo(), !dto.getPool2Save().contains(k.getSid()), false, info.getPool2().get(k.getSid()).getLuck());
						})
					.collect(Collectors.toList()));
		} else {
			vo.getPool1().addAll(info.getPool1().values().stream()
					.map(k -> {
						return new PoolItemVO(k.getSid(), dto.getPool1Save().contains(k.getSid()) && !dto.getAllDraws1().stream()
								.filter(n -> n.getSid() == k.getSid()).collect(Collectors.toList()).isEmpty()?
								dto.getAllDraws1().stream().filter(t -> t.getSid() == k.getSid()).collect(Collectors.toList()).get(0).getRewardVo() :k.getRewardVo(), 
								!dto.getPool1Save().contains(k.getSid()), k.getSid() == info.getKeySid(), 0);
						})
					.collect(Collectors.toList()));
			vo.getPool2().addAll(info.getPool2().values().stream()
					.map(k -> {
						return new PoolItemVO(k.getSid(), dto.getPool2Save().contains(k.getSid()) && !dto.getAllDraws2().stream()
								.filter(n -> n.getSid() == k.getSid()).collect(Collectors.toList()).isEmpty() ?
								dto.getAllDraws2().stream().filter(t -> t.getSid() == k.getSid()).collect(Collectors.toList()).get(0).getRewardVo() : k.getRewardVo(), 
								!dto.getPool2Save().contains(k.getSid()), false, info.getPool2().get(k.getSid()).getLuck());
						})
					.collect(Collectors.toList()));
		}
		vo.setEnd(dto.isEnd());
		vo.setTickets(dto.getTickets());
		vo.setShopId(info.getShopId());
		vo.setJump(info.getJump());
		vo.setMode(info.getMode());
		vo.setSwapShopId(info.getSwapShopId());
		return CommonVO.success().append("main", vo);
	}

	/**
	 * Same flow as draw, but pool-1 gifts are not resolved during each draw and the draw lists are
	 * not persisted afterwards.
	 */
	public CommonVO draw2(long memberId, int id, int times, long globalId) {
		if (times <= 0) {
			return CommonVO.unsuccess("times error");
		}
		String msg = check(memberId, id);
		if (StringUtils.isNotEmpty(msg)) {
			return CommonVO.unsuccess(msg);
		}

		DoubleFloorDTO dto = dao.find(memberId, id);
		DoubleFloorInfo info = infos.get(id);
		int incAmount = dto.getPool2Save().size() * info.getIncAmount();
		// Cost is computed in long so a large times value is rejected rather than wrapping: a cost
		// of 30 with times of 100000000 exceeds Integer.MAX_VALUE.
		long totalCost = (long) (info.getAmount() + incAmount) * times;
		if (totalCost > Integer.MAX_VALUE || dto.getTickets() < totalCost) {
			return CommonVO.unsuccess("tickets not enough");
		}

		// Tickets for every requested draw are taken before drawing. The refund below returns the
		// share for the draws that never ran.
		dao.incTickets(memberId, id, -(info.getAmount() + incAmount) * times);
		Map<Integer, List<DrawVo>> allDraws = new HashMap<>();
		int counts = 0;
		// Stops after the first draw that reaches pool 2. The cost per draw was fixed from the
		// pool-2 count read before the loop, so later draws would otherwise be charged at a stale
		// price.
		for (int i=0; i<times; i++) {
			Map<Integer, List<DrawVo>> rewards = drawOnce(memberId, id, 1);
			rewards.entrySet().stream()
					.forEach(k -> allDraws.computeIfAbsent(k.getKey(), v -> new ArrayList<>()).addAll(k.getValue()));
			counts ++;
			// Tests the single draw's own map. The results were already merged into allDraws, so
			// the empty list this may insert never reaches the response.
			if (!rewards.computeIfAbsent(2, k-> new ArrayList<>()).isEmpty()) {
				break;
			}
		}
		
		// Refund uses the same per-draw price as the charge: with times 10 and the key drawn on
		// the third draw, counts is 3 and 7 draws' worth of tickets come back.
		int reTickets = (times - counts) * (info.getAmount() + incAmount);
		if (reTickets > 0) {
			dao.incTickets(memberId, id, reTickets);
		}
		
		
		RewardsListSMO smo = new RewardsListSMO();
		smo.setGlobalId(globalId);
		smo.setSource(UniformItemSource.DOUBLE_FLOOR_DRAW.name() + "_" + id);
		smo.setRandomItems(new ArrayList<>());
		List<UniformItemLocator> list = new ArrayList<>();
		List<DrawVo> addVoList = new ArrayList<>();
		List<DrawVo> removeList = new ArrayList<>();
		// Each drawn entry becomes a merged item locator for the processor. Gift and random-gift
		// kinds (4 and 5) are also resolved through the display service, which adds their random
		// items to the message and gives the concrete contents to show.
		allDraws.values().stream()
		.forEach(l -> l.forEach(k -> {
			UniformItemLocator uniformItemLocator = new UniformItemLocator();
			uniformItemLocator.setType(getKind(k.getRewardVo().getType()));
			uniformItemLocator.setTypeId(k.getRewardVo().getData().getArchiveId());
			uniformItemLocator.setAmount(k.getRewardVo().getData().getAmount());
			uniformItemLocator.setMerge(true);
			list.add(uniformItemLocator);
			if (5 == getKind(k.getRewardVo().getType()) || 4 == getKind(k.getRewardVo().getType())) {
				ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());
				smo.getRandomItems().addAll(singleResult.getRandomItems());
				RewardVo.mergeVos(singleResult.getRewards());
				singleResult.getRewards().forEach(d -> addVoList.add(new DrawVo(k.getPoolId(), k.getSid(), d)));
				removeList.add(k);
			}
		}));
				
		smo.setItems(list);
		dfdProcessor.rewardItems(smo);
		
		// The response lists resolved contents under key 2 in place of the gift entries.
		if (!removeList.isEmpty()) {
			allDraws.computeIfAbsent(2, k -> new ArrayList<>()).removeAll(removeList);
		}
		if (!addVoList.isEmpty()) {
			allDraws.computeIfAbsent(2, k -> new ArrayList<>()).addAll(addVoList);
		}
		return CommonVO.success().append("reTickets", reTickets).append("rewards", allDraws);
		}
	
	/**
	 * Unlike draw2, this resolves pool-1 gifts during each draw so the stored reward is the
	 * content. At the end it persists each pool's draw list when the dao allows it.
	 */
	public CommonVO draw(long memberId, int id, int times, long globalId) {
		if (times <= 0) {
			return CommonVO.unsuccess("times error");
		}
		String msg = check(memberId, id);
		if (StringUtils.isNotEmpty(msg)) {
			return CommonVO.unsuccess(msg);
		}

		DoubleFloorDTO dto = dao.find(memberId, id);
		DoubleFloorInfo info = infos.get(id);
		int incAmount = dto.getPool2Save().size() * info.getIncAmount();
		long totalCost = (long) (info.getAmount() + incAmount) * times;
		if (totalCost > Integer.MAX_VALUE || dto.getTickets() < totalCost) {
			return CommonVO.unsuccess("tickets not enough");
		}

		dao.incTickets(memberId, id, -(info.getAmount() + incAmount) * times);
		Map<Integer, List<DrawVo>> allDraws = new HashMap<>();
		int counts = 0;
		for (int i=0; i<times; i++) {
			Map<Integer, List<DrawVo>> rewards = drawOnce(memberId, id, 1);
			// A successful pool-1 draw always puts key 1 in its map, whether or not the key item
			// was drawn.
			rewards.get(1).forEach(k ->  {
				UniformItemLocator uniformItemLocator = new UniformItemLocator();
				uniformItemLocator.setType(getKind(k.getRewardVo().getType()));
				uniformItemLocator.setTypeId(k.getRewardVo().getData().getArchiveId());
				uniformItemLocator.setAmount(k.getRewardVo().getData().getAmount());
				uniformItemLocator.setMerge(true);
				if (5 == getKind(k.getRewardVo().getType()) || 4 == getKind(k.getRewardVo().getType())) {
					ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());
					RewardVo.mergeVos(singleResult.getRewards());
					// Each resolved reward overwrites the entry in turn, so when a gift yields
					// several rewards only the last one stays on the DrawVo.
					singleResult.getRewards().forEach(d -> k.setRewardVo(d));
				}
			});
			rewards.entrySet().stream()
					.forEach(k -> allDraws.computeIfAbsent(k.getKey(), v -> new ArrayList<>()).addAll(k.getValue()));
			counts ++;
			if (!rewards.computeIfAbsent(2, k-> new ArrayList<>()).isEmpty()) {
				break;
			}
		}
		
		int reTickets = (times - counts) * (info.getAmount() + incAmount);
		if (reTickets > 0) {
			dao.incTickets(memberId, id, reTickets);
		}
		
		
		RewardsListSMO smo = new RewardsListSMO();
		smo.setGlobalId(globalId);
		smo.setSource(UniformItemSource.DOUBLE_FLOOR_DRAW.name() + "_" + id);
		smo.setRandomItems(new ArrayList<>());
		List<UniformItemLocator> list = new ArrayList<>();
		List<DrawVo> addVoList = new ArrayList<>();
		List<DrawVo> removeList = new ArrayList<>();
		allDraws.values().stream()
		.forEach(l -> l.forEach(k -> {
			UniformItemLocator uniformItemLocator = new UniformItemLocator();
			uniformItemLocator.setType(getKind(k.getRewardVo().getType()));
			uniformItemLocator.setTypeId(k.getRewardVo().getData().getArchiveId());
			uniformItemLocator.setAmount(k.getRewardVo().getData().getAmount());
			uniformItemLocator.setMerge(true);
			list.add(uniformItemLocator);
			if (5 == getKind(k.getRewardVo().getType()) || 4 == getKind(k.getRewardVo().getType())) {
				ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());
				smo.getRandomItems().addAll(singleResult.getRandomItems());
				RewardVo.mergeVos(singleResult.getRewards());
				singleResult.getRewards().forEach(d -> addVoList.add(new DrawVo(k.getPoolId(), k.getSid(), d)));
				removeList.add(k);
			}
		}));
				
		smo.setItems(list);
		dfdProcessor.rewardItems(smo);
		
		if (!removeList.isEmpty()) {
			allDraws.get(2).removeAll(removeList);
		}
		if (!addVoList.isEmpty()) {
			allDraws.get(2).addAll(addVoList);
		}
		
		// Each pool's list is saved only when the matching dao findAllDraw check returns true.
		for (int poolId : allDraws.keySet()) {
			List<DrawVo> drawVos = allDraws.get(poolId);
			if (poolId == 1 && dao.findAllDraw1(memberId, id)) {
				dao.savePoolDrawVo(memberId, id, poolId, drawVos);
			}
			if (poolId == 2 && dao.findAllDraw2(memberId, id)) {
				dao.savePoolDrawVo(memberId, id, poolId, drawVos);
			}
		}
		
		return CommonVO.success().append("reTickets", reTickets).append("rewards", allDraws);
	}
	
	/**
	 * Maps reward type names to kind codes 1 to 8 without regard to case, and returns -1 for any
	 * other name. Codes 4 and 5 are the ones that trigger gift resolution in the draw methods.
	 */
	public int getKind(String type) {
		if (type.equalsIgnoreCase("weapon")) {
			return 1;
		}
		if (type.equalsIgnoreCase("gameCharacter")) {
			return 2;
		}
		if (type.equalsIgnoreCase("prop")) {
			return 3;
		}
		if (type.equalsIgnoreCase("gift")) {
			return 4;
		}
		if (type.equalsIgnoreCase("randomGift")) {
			return 5;
		}
		if (type.equalsIgnoreCase("weaponSkin")) {
			return 6;
		}
		if (type.equalsIgnoreCase("weaponChip")) {
			return 7;
		}
		if (type.equalsIgnoreCase("gameWing")) {
			return 8;
		}
		return -1;
	}

	/**
	 * Draws one item from the given pool. It returns null for pool ids other than 1 and 2, or when
	 * every item in the pool has been drawn. A pool-1 key draw returns both keys 1 and 2; any
	 * other draw returns only its own pool key.
	 */
	private Map<Integer, List<DrawVo>> drawOnce(long memberId, int id, int poolId) {
		Map<Integer, List<DrawVo>> map = new HashMap<>();
		Map<Integer, DoubleFloorPoolItemInfo> pool;
		
		DoubleFloorDTO dto = dao.find(memberId, id);
		List<Integer> poolSave;
		DoubleFloorInfo info = infos.get(id);
		if (poolId == 1) {
			pool = info.getPool1();
			poolSave = dto.getPool1Save();
		} else if(poolId == 2) {
			pool = info.getPool2();
			poolSave = dto.getPool2Save();
		} else {
			logger.info("pool error,memberId:{},id:{},poolId:{}", memberId, id, poolId);
			return null;
		}
		
		// Items whose sid is already saved for this member are excluded, so a sid can be drawn at
		// most once until its pool is cleared.
		List<DoubleFloorPoolItemInfo> poolLeft = pool.values().stream().filter(k -> !poolSave.contains(k.getSid())).collect(Collectors.toList());
		if (poolLeft == null || poolLeft.isEmpty()){
			logger.info("pool error,no item left,memberId:{},id:{},poolId:{}", memberId, id, poolId);
			return null;
		}
		
		int sid = randomPoolDraw(poolLeft);
		DoubleFloorPoolItemInfo item = pool.get(sid);
		if (poolId == 1 && item.isKey()) {
			dao.savePoolRewards(memberId, id, poolId, sid);
			List<DrawVo> pool1Rewards = new ArrayList<>();
			pool1Rewards.add(new DrawVo(poolId, sid, pool.get(sid).getRewardVo()));
			map.put(1, pool1Rewards);
			// Drawing the key immediately performs one pool-2 draw through the same method.
			List<DrawVo> pool2Rewards = drawOnce(memberId, id, 2).get(2);
			// The record is re-read because dto was loaded before the pool-2 draw was saved. Pool
			// 1 is cleared to refill only while pool 2 still has undrawn items, so after pool 2
			// empties the pool-1 record stays.
			if (dto.getPool2Save() != null && dao.find(memberId, id).getPool2Save().size() < infos.get(id).getPool2().size()) {
				dao.clearPool1Recoard(memberId, id);
				dao.clearAllDraws1(memberId, id);
			}
			map.put(2, pool2Rewards);
			
			return map;
		}//抽到钥匙
		
		dao.savePoolRewards(memberId, id, poolId, sid);
		// A single remaining item means this draw has emptied pool 2, which ends the activity for
		// the member until resetPool.
		if (poolId == 2 && poolLeft.size() == 1) {
			dao.markEnd(memberId, id);
		}
		if (poolId == 2) {
			// Only pool-2 draws add the item's luck value to the member's luck point.
			dao.incLuckPoint(memberId, id, pool.get(sid).getLuck());
		}
		List<DrawVo> list = new ArrayList<>();
		list.add(new DrawVo(poolId, sid, pool.get(sid).getRewardVo()));
		map.put(poolId, list);
		return map;
	}

	/**
	 * Builds cumulative weight bounds in insertion order, skipping weights of zero or less. With
	 * weights 3, 0, 5 the bounds are 3 for the first sid and 8 for the third; nextInt(8) from 0 to
	 * 2 picks the first and from 3 to 7 the third. If every weight is non-positive, offset stays 0
	 * and nextInt throws IllegalArgumentException.
	 */
	public int randomPoolDraw(List<DoubleFloorPoolItemInfo> poolLeft) {
		Map<Integer, Integer> drawRandomPool = new LinkedMap();
		int offset = 0;
		for (DoubleFloorPoolItemInfo doubleFloorPoolItemInfo : poolLeft) {
			if (doubleFloorPoolItemInfo.getWeight() <= 0) {
				continue;
			}
			offset += doubleFloorPoolItemInfo.getWeight();
			drawRandomPool.put(offset, doubleFloorPoolItemInfo.getSid());
		}

		int seed = random.nextInt(offset);
		for (Integer location : drawRandomPool.keySet()) {
			if (seed < location) {
				return drawRandomPool.get(location);
			}
		}
		return -1;
	}
	
	/**
	 * Converts luck points to tickets at 100 per ticket and keeps the remainder: 250 points give 2
	 * tickets, spend 200 and leave 50. A negative balance is rejected before anything is written.
	 */
	public CommonVO takeLuckPointReward(long memberId, int id) {
		String msg = check(memberId, id);
		if (StringUtils.isNotEmpty(msg)) {
			return CommonVO.unsuccess(msg);
		}
		
		DoubleFloorDTO dto = dao.find(memberId, id);
		int tickets = dto.getLuckPoint() / 100;
		if (dto.getLuckPoint() < 0) {
			return CommonVO.unsuccess("LuckPoint error <0");
		}
		if (tickets > 0) {
			dao.takeLuckPointReward(memberId, id, 100 * tickets, tickets);
		}
		
		return CommonVO.success().append("incTickets", tickets);
	}
	
	public CommonVO buyTicket(long memberId, int id, int amount) {
		if (amount <= 0) {
			return CommonVO.unsuccess("amount error");
		}
		String msg = check(memberId, id);
		if (StringUtils.isNotEmpty(msg)) {
			return CommonVO.unsuccess(msg);
		}
		
		DoubleFloorInfo info = infos.get(id);
		// A price of zero or less means this activity's tickets cannot be bought with gold.
		if (info.getPrice() <= 0) {
			return CommonVO.unsuccess("can not buy ticket use goldcoin");
		}
		
		long totalPrice = (long) info.getPrice() * amount;
		if (totalPrice > Integer.MAX_VALUE) {
			return CommonVO.unsuccess("amount error");
		}
		int price = (int) totalPrice;
		MemberGoldAccount memberAccount = memberGoldAccountRepository.findByIdReadOnly(memberId);
		if (memberAccount == null) {
			logger.info("memberId:{} goodsId:{} draw failure,reason gold account not found", memberId, id);
			return CommonVO.unsuccess("errorCurrency");
		}
		
		// withdraw returns null when the balance is insufficient. In that case nothing is updated
		// and no tickets are added.
		BigAccountingRecord bigAccountingRecord = memberAccount.withdraw(String.valueOf(price), null, timesService.getTime());
		if (bigAccountingRecord == null) {
			logger.info("memberId:{} goodsId:{} gold:{} draw failure,reason insufficient gold", memberId, id, price);
			return CommonVO.unsuccess("errorCurrency");
		}
		
		memberGoldAccountRepository.update(memberAccount);
		// The deduct record carries the accounted amount negated. Tickets are granted only after
		// the account update and the deduct call.
		String deduct = String.valueOf(Integer.valueOf(bigAccountingRecord.getAccountingAmount()) * -1);
		//扣金币
		dfdProcessor.deduct(memberId, deduct, id, 3, info.getTid(), amount, Currency.GOLD.getValue(), price, UniformItemSource.DOUBLE_FLOOR_DRAW.name() + "_" + id);
		
		dao.incTickets(memberId, id, amount);
		return CommonVO.success();
	}
	
	/**
	 * Gives one free pool-1 draw per calendar day. If the key item comes up, the chained pool-2
	 * reward is delivered as well.
	 */
	public CommonVO adDraw(long memberId, int id, long globalId) {
		String msg = check(memberId, id);
		if (StringUtils.isNotEmpty(msg)) {
			return CommonVO.unsuccess(msg);
		}
		
		DoubleFloorDTO dto = dao.find(memberId, id);
		int today = Integer.parseInt(fastDateFormat.format(timesService.getTime()));
		if (today == dto.getLastAdTime()) {
			return CommonVO.unsuccess("repeat AdDraw error");
		}
		
		// The day is marked before drawing, so the day's ad is used up even if the draw that
		// follows yields nothing.
		dao.markAdDraw(memberId, id, today);
		Map<Integer, List<DrawVo>> draws = drawOnce(memberId, id, 1);
		RewardsListSMO smo = new RewardsListSMO();
		smo.setGlobalId(globalId);
		smo.setSource(UniformItemSource.DOUBLE_FLOOR_DRAW.name() + "_" + id);
		// Unlike draw, gifts are not resolved here, so no random items are attached.
		smo.setRandomItems(null);
		List<UniformItemLocator> list = new ArrayList<>();
		draws.values().stream()
		.forEach(l -> l.forEach(k -> {
			UniformItemLocator uniformItemLocator = new UniformItemLocator();
			uniformItemLocator.setType(getKind(k.getRewardVo().getType()));
			uniformItemLocator.setTypeId(k.getRewardVo().getData().getArchiveId());
			uniformItemLocator.setAmount(k.getRewardVo().getData().getAmount());
			uniformItemLocator.setMerge(true);
			list.add(uniformItemLocator);
		}));
		
		smo.setItems(list);
		dfdProcessor.rewardItems(smo);
		
		return CommonVO.success().append("rewards", draws);
	}

	/**
	 * Clears the member's progress only once the record has ended. Other check failures are passed
	 * back, and a member still in progress gets "pool not end".
	 */
	public CommonVO resetPool(long memberId, int id) {
		String msg = check(memberId, id);
		if (StringUtils.isNotEmpty(msg)
				&& !"end".equals(msg)) {
			return CommonVO.unsuccess(msg);
		}
		if ("end".equals(msg)) {
			dao.resetPool(memberId, id);
			return CommonVO.success();
		}
		return CommonVO.unsuccess("pool not end");
	}
}
