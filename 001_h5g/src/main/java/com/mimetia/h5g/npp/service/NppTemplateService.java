/*
 * Builds in-memory lookup data from three template tables loaded from classpath:/tpl/ through the
 * struct worker library, and resolves reward codes against the archive maps held by
 * TemplateService. Each update method clears its repository, reads every row, skips rows with id
 * 0, turns the pipe-separated columns into nested info objects and saves them. init runs the rule,
 * pick-pack and refresh loads in that order. Pick-pack loading calls getReward for every item, and
 * rule loading also fills processList, which maps a process to its flows.
 */
package com.mimetia.h5g.npp.service;

import com.mimetia.h5g.npp.aggr.NppInfo.FlowInfo;
import com.mimetia.h5g.npp.aggr.NppInfo.NppInfo;
import com.mimetia.h5g.npp.aggr.NppInfo.TaskInfo;
import com.mimetia.h5g.npp.aggr.NppTemplate;
import com.mimetia.h5g.npp.aggr.PickPackInfo.PickPackInfo;
import com.mimetia.h5g.npp.aggr.PickPackInfo.PickPackItemInfo;
import com.mimetia.h5g.npp.aggr.PickPackTemplate;
import com.mimetia.h5g.npp.aggr.RefreshInfo.PackInfo;
import com.mimetia.h5g.npp.aggr.RefreshInfo.RefreshInfo;
import com.mimetia.h5g.npp.aggr.RefreshTemplate;
import com.mimetia.h5g.npp.repo.NppRuleRepository;
import com.mimetia.h5g.npp.repo.PickPackRepository;
import com.mimetia.h5g.npp.repo.RefreshRepository;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.vo.RewardVoParm;
import com.mimetia.h5g.ww.service.TemplateService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Component
public class NppTemplateService {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private TemplateService templateService;

	@Autowired
	private NppRuleRepository nppRuleRepository;

	@Autowired
	private PickPackRepository pickPackRepository;

	@Autowired
	private RefreshRepository refreshRepository;

	/**
	 * Maps processId to the flowIds of the rule rows that carry it, in load order; a list, so
	 * repeated flowIds are kept.
	 */
	private Map<Integer, List<Integer>> processList = new HashMap<>();

	private void createProcessList(int processId, int flowId) {
		List<Integer> flowIds = processList.computeIfAbsent(processId, k -> new ArrayList<>());
		flowIds.add(flowId);
	}

	/**
	 * The repository is cleared before loading, so a successful run replaces all rules; if a row
	 * throws, the loop stops and only the rows saved before it remain.
	 */
	public void updateRule(){
		try {
			StructWorker<NppTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/", NppTemplate.class);
			nppRuleRepository.clear();
			ArrayList<NppTemplate> items = worker.load(ArrayList::new);
			for (NppTemplate tpl : items) {
				if (0 == tpl.getId()) {
					continue;
				}
				// The row id is passed twice, once for each of the first two constructor
				// arguments.
				NppInfo nppInfo = new NppInfo(tpl.getId(),tpl.getId(),tpl.getFlowId(),
						tpl.getRemarks1(),tpl.getProcessId(),
						tpl.getType(),tpl.getPackId(),tpl.getRemarks2(),
						tpl.getTaskType(),tpl.getTaskValue(),
						tpl.getTime(),tpl.getPic(),tpl.getJump(),
						tpl.getText(),tpl.getTab(),tpl.getIconPic(),tpl.getIconText());

				// The pipe is escaped because split takes a regex and a bare "|" would match the
				// empty string. Each tasks array is index-aligned with its values array: tasks
				// "a|b" with values "5|7" yields task 0 = a/5 and task 1 = b/7, and a shorter
				// values array throws out of the whole load.
				String[] tasks1 = tpl.getTasks1().split("\\|");
				String[] values1 = tpl.getValue1().split("\\|");
				String[] tasks2 = tpl.getTasks2().split("\\|");
				String[] values2 = tpl.getValue2().split("\\|");
				String[] tasks3 = tpl.getTasks3().split("\\|");
				String[] values3 = tpl.getValue3().split("\\|");

				// Both buckets are created for every rule even when no flow is added, so the
				// get(2) and get(3) calls below never return null. Flow 1 goes under key 2, while
				// flows 2 and 3 both go under key 3.
				nppInfo.getFlowsMap().put(2, new HashMap<>());
				nppInfo.getFlowsMap().put(3, new HashMap<>());


				// A next value of 0 means the row defines no first flow.
				if (0 != tpl.getNext1()) {
					FlowInfo flowInfo = new FlowInfo(0, tpl.getIllustration1(), tpl.getNext1());
					for (int i = 0; i < tasks1.length; i++) {
						TaskInfo taskInfo = new TaskInfo(i, tasks1[i], Integer.parseInt(values1[i]));
						flowInfo.getTaskInfoMap().put(i, taskInfo);
					}
					nppInfo.getFlowsMap().get(2).put(flowInfo.getFlowInfoId(),flowInfo);
				}

				if (0 != tpl.getNext2()) {
					FlowInfo flowInfo = new FlowInfo(0, tpl.getIllustration2(), tpl.getNext2());
					for (int i = 0; i < tasks2.length; i++) {
						TaskInfo taskInfo = new TaskInfo(i, tasks2[i], Integer.parseInt(values2[i]));
						flowInfo.getTaskInfoMap().put(i, taskInfo);
					}
					nppInfo.getFlowsMap().get(3).put(flowInfo.getFlowInfoId(),flowInfo);
				}

				if (0 != tpl.getNext3()) {
					// Unlike the first two flows, this one is built with 1 as its first argument.
					FlowInfo flowInfo = new FlowInfo(1, tpl.getIllustration3(), tpl.getNext3());
					for (int i = 0; i < tasks3.length; i++) {
						// "null" marks an empty task slot
						if ("null".equals(tasks3[i])){
							continue;
						}
						// The slot index i is kept as the key, so skipped slots leave gaps: tasks
						// "null|x" stores only key 1.
						TaskInfo taskInfo = new TaskInfo(i, tasks3[i], Integer.parseInt(values3[i]));
						flowInfo.getTaskInfoMap().put(i, taskInfo);
					}
					// The third flow is stored only if at least one of its slots was not "null".
					if (!flowInfo.getTaskInfoMap().isEmpty()) {
						nppInfo.getFlowsMap().get(3).put(flowInfo.getFlowInfoId(), flowInfo);
					}
				}

				nppRuleRepository.save(nppInfo);

				// Recorded only after the save, so a row that throws earlier leaves no entry here.
				this.createProcessList(nppInfo.getProcessId(), nppInfo.getFlowId());
			}
		} catch (Exception e) {
			logger.error("NppTemplate error", e);
		}
	}

	/**
	 * Dispatches on kind 1 to 8, each to its own archive map and RewardVo factory. The id is
	 * looked up with get, so an unknown id passes null to the factory. Returns null for any other
	 * kind or when a lookup or factory throws; both cases are logged rather than rethrown.
	 */
	public RewardVo getReward(int kind, int id, int number) {
		RewardVo reward = null;
		try {
			if (kind == 1) {
				reward = RewardVo.ofWeapon(templateService.getWeaponArchiveBeanMap().get(id), number);
			} else if (kind == 2) {
				reward = RewardVo.ofCharacter(templateService.getCharacterArchiveBeanMap().get(id), number);
			} else if (kind == 3) {
				reward = RewardVo.ofProp(templateService.getPropArchiveBeanMap().get(id), number);
			} else if (kind == 4) {
				reward = RewardVo.ofGift(templateService.getPackArchiveBeanMap().get(id), number);
			} else if (kind == 5) {
				reward = RewardVo.ofRandomGift(templateService.getRandomPackArchiveBeanMap().get(id), number);
			} else if (kind == 6) {
				// The skin factory takes an extra third argument, passed here as null.
				reward = RewardVo.ofWeaponSkin(templateService.getWeaponSkinArchiveBeanMap().get(id), number, null);
			} else if (kind == 7) {
				reward = RewardVo.ofWeaponChip(templateService.getWeaponChipArchiveBeanMap().get(id), number);
			}else if (kind == 8){
				reward = RewardVo.ofWing(templateService.getWingArchiveBeanMap().get(id),number);
			}
			else {
				logger.warn("kind:{} id:{} number:{} reward type failure", kind, id, number);
			}
		} catch (Exception e) {
			logger.error("find kind:{} id:{} number:{} error", kind, id, number, e);
		}

		return reward;
	}

	/**
	 * Each pick-pack row has four item groups of five parallel pipe-separated columns; as with
	 * rules, the repository is cleared first and a throwing row ends the load.
	 */
	public void updatePickPack(){
		try {
			StructWorker<PickPackTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/", PickPackTemplate.class);
			pickPackRepository.clear();
			ArrayList<PickPackTemplate> items = worker.load(ArrayList::new);


			for (PickPackTemplate tpl : items) {
				if (0 == tpl.getId()) {
					continue;
				}

				PickPackInfo pickPackInfo = new PickPackInfo();
				pickPackInfo.setId(tpl.getId());

				// Created per row; dates are whole days in yyyyMMdd, parsed to midnight in the
				// default time zone, and trim lets padded cells parse.
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
				long startTime = format.parse(tpl.getStartTime().trim()).getTime();
				long endTime = format.parse(tpl.getEndTime().trim()).getTime();

				pickPackInfo.setStartTime(startTime);
				pickPackInfo.setEndTime(endTime);

				// Within a group, the tid, amount, merge and price arrays must be at least as long
				// as type, since the loop indexes them by type's length.
				String[] type1 = tpl.getType1().split("\\|");
				String[] tid1 = tpl.getTid1().split("\\|");
				String[] amount1 = tpl.getAmount1().split("\\|");
				String[] merge1 = tpl.getMerge1().split("\\|");
				String[] price1 = tpl.getPrice1().split("\\|");

				String[] type2 = tpl.getType2().split("\\|");
				String[] tid2 = tpl.getTid2().split("\\|");
				String[] amount2 = tpl.getAmount2().split("\\|");
				String[] merge2 = tpl.getMerge2().split("\\|");
				String[] price2 = tpl.getPrice2().split("\\|");

				String[] type3 = tpl.getType3().split("\\|");
				String[] tid3 = tpl.getTid3().split("\\|");
				String[] amount3 = tpl.getAmount3().split("\\|");
				String[] merge3 = tpl.getMerge3().split("\\|");
				String[] price3 = tpl.getPrice3().split("\\|");

				String[] type4 = tpl.getType4().split("\\|");
				String[] tid4 = tpl.getTid4().split("\\|");
				String[] amount4 = tpl.getAmount4().split("\\|");
				String[] merge4 = tpl.getMerge4().split("\\|");
				String[] price4 = tpl.getPrice4().split("\\|");

				// Groups are keyed 1 to 4, but item keys run on across groups through no: with 3
				// items in group 1 and 2 in group 2, group 1 uses 0–2, group 2 uses 3–4 and group
				// 3 starts at 5.
				Map<Integer, PickPackItemInfo> map = pickPackInfo.getItemsMap().computeIfAbsent(1, k -> new HashMap<>());
				int no = 0;
				for (int i=0; i<type1.length; i++) {
					// The constructor takes merge before amount, which differs from the order in
					// which the columns are split above.
					PickPackItemInfo pickPackItemInfo = new PickPackItemInfo(i+no,Integer.parseInt(type1[i]),Integer.parseInt(tid1[i]),Integer.parseInt(merge1[i]),Integer.parseInt(amount1[i]),Integer.parseInt(price1[i]));
					// The attached reward may be null when getReward cannot resolve the type or
					// tid.
					pickPackItemInfo.setItem(this.getReward(Integer.parseInt(type1[i]), Integer.parseInt(tid1[i]), Integer.parseInt(amount1[i])));
					map.put(i+no, pickPackItemInfo);
				}

				// Advances the key offset by the size of the group just written.
				no += type1.length;
				map = pickPackInfo.getItemsMap().computeIfAbsent(2, k -> new HashMap<>());
				for (int i=0; i<type2.length; i++) {
					PickPackItemInfo pickPackItemInfo = new PickPackItemInfo(i+no,Integer.parseInt(type2[i]),Integer.parseInt(tid2[i]),Integer.parseInt(merge2[i]),Integer.parseInt(amount2[i]),Integer.parseInt(price2[i]));
					pickPackItemInfo.setItem(this.getReward(Integer.parseInt(type2[i]), Integer.parseInt(tid2[i]), Integer.parseInt(amount2[i])));
					map.put(i+no, pickPackItemInfo);
				}

				no += type2.length;
				map = pickPackInfo.getItemsMap().computeIfAbsent(3, k -> new HashMap<>());
				for (int i=0; i<type3.length; i++) {
					PickPackItemInfo pickPackItemInfo = new PickPackItemInfo(i+no,Integer.parseInt(type3[i]),Integer.parseInt(tid3[i]),Integer.parseInt(merge3[i]),Integer.parseInt(amount3[i]),Integer.parseInt(price3[i]));
					pickPackItemInfo.setItem(this.getReward(Integer.parseInt(type3[i]), Integer.parseInt(tid3[i]), Integer.parseInt(amount3[i])));
					map.put(i+no, pickPackItemInfo);
				}

				no += type3.length;
				map = pickPackInfo.getItemsMap().computeIfAbsent(4, k -> new HashMap<>());
				for (int i=0; i<type4.length; i++) {
					PickPackItemInfo pickPackItemInfo = new PickPackItemInfo(i+no,Integer.parseInt(type4[i]),Integer.parseInt(tid4[i]),Integer.parseInt(merge4[i]),Integer.parseInt(amount4[i]),Integer.parseInt(price4[i]));
					pickPackItemInfo.setItem(this.getReward(Integer.parseInt(type4[i]), Integer.parseInt(tid4[i]), Integer.parseInt(amount4[i])));
					map.put(i+no, pickPackItemInfo);
				}
				pickPackRepository.save(pickPackInfo);
			}
		} catch (Exception e) {
			logger.error("PickPackTemplate error", e);
		}
	}

	/**
	 * Rows are grouped by activId in a local map, with one RefreshInfo per activity holding its
	 * packs keyed by row id; a later row with the same id overwrites the earlier pack.
	 */
	public void updateRefresh(){
		try {
			StructWorker<RefreshTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/", RefreshTemplate.class);
			refreshRepository.clear();
			ArrayList<RefreshTemplate> items = worker.load(ArrayList::new);

			HashMap<Integer, RefreshInfo>  map = new HashMap<>();

			for (RefreshTemplate tpl : items) {
				if (0 == tpl.getId()) {
					continue;
				}

				PackInfo packInfo = new PackInfo(tpl.getActivId(),tpl.getPackId(),tpl.getPrice(),tpl.getPic(),tpl.getTips());

				// The first row for an activity creates its RefreshInfo; later rows reuse it.
				RefreshInfo refreshInfo = map.computeIfAbsent(tpl.getActivId(), k -> new RefreshInfo(tpl.getActivId()));

				refreshInfo.getPackInfoMap().put(tpl.getId(), packInfo);
			}

			// Saving happens only after every row is grouped, so each activity is saved once with
			// all its packs, and an exception during grouping leaves the cleared repository empty.
			for (RefreshInfo refreshInfo : map.values()) {
				refreshRepository.save(refreshInfo);
			}
		} catch (Exception e) {
			logger.error("RefreshTemplate error", e);
		}
	}

	/**
	 * Each update catches its own exceptions, so a failed table does not stop the next one from
	 * loading.
	 */
	public void init(){
		this.updateRule();
		this.updatePickPack();
		this.updateRefresh();
	}

	/**
	 * Uses the same kind 1 to 8 dispatch and null-on-failure rules as getReward, but builds a
	 * RewardVoParm; none of the loaders here call it.
	 */
	public RewardVoParm getRewardParm(int kind, int id, int number) {
		RewardVoParm reward = null;
		try {
			if (kind == 1) {
				reward = RewardVoParm.ofWeapon(templateService.getWeaponArchiveBeanMap().get(id), number);
			} else if (kind == 2) {
				reward = RewardVoParm.ofCharacter(templateService.getCharacterArchiveBeanMap().get(id), number);
			} else if (kind == 3) {
				reward = RewardVoParm.ofProp(templateService.getPropArchiveBeanMap().get(id), number);
			} else if (kind == 4) {
				reward = RewardVoParm.ofGift(templateService.getPackArchiveBeanMap().get(id), number);
			} else if (kind == 5) {
				reward = RewardVoParm.ofRandomGift(templateService.getRandomPackArchiveBeanMap().get(id), number);
			} else if (kind == 6) {
				reward = RewardVoParm.ofWeaponSkin(templateService.getWeaponSkinArchiveBeanMap().get(id), number, null);
			} else if (kind == 7) {
				reward = RewardVoParm.ofWeaponChip(templateService.getWeaponChipArchiveBeanMap().get(id), number);
			}else if (kind == 8){
				reward = RewardVoParm.ofWing(templateService.getWingArchiveBeanMap().get(id),number);
			}
			else {
				logger.warn("kind:{} id:{} number:{} reward type failure", kind, id, number);
			}
		} catch (Exception e) {
			logger.error("find kind:{} id:{} number:{} error", kind, id, number, e);
		}

		return reward;
	}

	/**
	 * Returns the live map rather than a copy, so callers see later updateRule entries, and
	 * changes they make reach this service.
	 */
	public Map<Integer, List<Integer>> getProcessList() {
		return processList;
	}
}
