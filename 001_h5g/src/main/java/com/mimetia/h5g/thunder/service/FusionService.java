/*
 * Tracks each player's fusion (crafting) progress as per-recipe counts of two materials, stored
 * through the DAO and checked against recipe definitions held in two in-memory maps. getDTO lazily
 * creates a player's record, with zero counts for every recipe in the group, before counts are
 * read or changed. fusion checks the counts, deducts the costs through the DAO, and then notifies
 * the processor. It then credits the produced item back through incByDrawOrFusion. The two maps
 * are only read here and are exposed through their getters.
 */
package com.mimetia.h5g.thunder.service;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.smo.bargain.FusionSMO;
import com.mimetia.h5g.thunder.aggr.FusionInfo;
import com.mimetia.h5g.thunder.dao.FusionDao;
import com.mimetia.h5g.thunder.dto.FusionDTO;
import com.mimetia.h5g.thunder.msg.ThunderProcessor;
import com.mimetia.h5g.thunder.vo.FusionVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 合成业务服务
 *
 */
@Service
public class FusionService {

	/**
	 * 数据库操作组件
	 */
	@Autowired
	private FusionDao fusionDao;
	
	/**
	 * 雷电业务处理器
	 */
	@Autowired
	private ThunderProcessor thunderProcessor;
	
	/**
	 * Recipe definitions grouped by fusion id, then keyed by sub-id.
	 */
	private Map<Integer, Map<Integer, FusionInfo>> infos = new HashMap<>();
	
	/**
	 * The same definitions in one map keyed by sub-id; inc uses getFid() on an entry to find its
	 * group.
	 */
	private Map<Integer, FusionInfo> allInfos = new HashMap<>();

	public Map<Integer, Map<Integer, FusionInfo>> getInfos() {
		return infos;
	}
	
	public Map<Integer, FusionInfo> getAllInfos() {
		return allInfos;
	}

	/**
	 * 根据玩家id和合成id查询数据，不存在时创建并保存
	 * 
	 * @param memberId
	 * @param id
	 * @return
	 */
	private FusionDTO getDTO(long memberId, int id) {
		// An existing record is returned unchanged and is not compared with the current recipes in
		// infos.
		FusionDTO dto = fusionDao.findDTO(memberId, id);
		
		if (null != dto) {
			return dto;
		}
		
		// An unknown fusion id yields null and nothing is saved, so callers must handle a null
		// record.
		Map<Integer, FusionInfo> map = infos.get(id);
		if (null == map) {
			return null;
		}
		
		dto = new FusionDTO(id, memberId);
		
		// The lambda needs an effectively final variable because dto was reassigned above.
		FusionDTO fdto = dto;
		map.values().forEach((k) -> {
			fdto.getM1Amount().put(k.getId(), 0);
			fdto.getM2Amount().put(k.getId(), 0);
		});
		// The record is saved before any count is added, so later DAO addAmount calls have a
		// stored row to update.
		fusionDao.save(dto);
		
		return dto;
	}
	
	/**
	 * 获取玩家id和合成索引id对于的数据
	 * 
	 * @param memberId
	 * @param id
	 * @return
	 */
	public CommonVO getFusion(long memberId, int id) {
		Map<Integer, FusionInfo> map = infos.get(id);
		if (null == map) {
			return CommonVO.unsuccess("id error");
		}
		
		List<FusionVO> list = new ArrayList<>();
		FusionDTO dto = getDTO(memberId, id);
		if (null == dto) {
			return CommonVO.unsuccess("no dto error");
		}
		
		map.values().forEach((k) -> {
			FusionVO vo = new FusionVO(dto, k);
			list.add(vo);
		});
		
		return CommonVO.success().append("fusions", list);
	}
	
	/**
	 * 合成
	 * 
	 * @param memberId
	 * @param id
	 * @param sid
	 * @return
	 */
	public CommonVO fusion(long memberId, int id, int sid, long globalId) {
		Map<Integer, FusionInfo> map = infos.get(id);
		if (null == map) {
			return CommonVO.unsuccess("id error");
		}
		
		FusionInfo info = map.get(sid);
		if (null == info) {
			return CommonVO.unsuccess("sid error");
		}
		
		FusionDTO dto = getDTO(memberId, id);
		if (null == dto) {
			return CommonVO.unsuccess("no dto error");
		}
		
		// Counts are checked per sub-id. For example, if a recipe needs amount1 = 2 and m1 holds
		// 1, the call fails and nothing is deducted.
		if (dto.getM1Amount().get(sid) < info.getAmount1() || dto.getM2Amount().get(sid) < info.getAmount2()) {
			return CommonVO.unsuccess("no enough item error");
		}
		
		// Costs are applied as negative deltas, and the processor is notified only when the DAO
		// update succeeds.
		if(addAmount(memberId, id, sid, -info.getAmount1(), -info.getAmount2())) {
			FusionSMO smo = new FusionSMO();
			
			smo.setGlobalId(globalId);
			
			smo.setMemberId(memberId);
			smo.setM1tid(info.getItem1().getData().getArchiveId());
			smo.setM2tid(info.getItem2().getData().getArchiveId());
			smo.setM2Amount((int) info.getItem2().getData().getAmount());
			smo.setPtid(info.getFinItem().getData().getArchiveId());
			
			thunderProcessor.fusion(smo);
		} else {
			return CommonVO.unsuccess("update error");
		}
		
		// Type 1 with amount 0 adds one m1 to each recipe in this group whose item1Wid equals the
		// result's finWid.
		incByDrawOrFusion(memberId, id, 1, info.getFinWid(), 0);
		
		return CommonVO.success().append("reward", info.getFinItem());
	}
	
	/**
	 * 数据更新
	 * 
	 * @param memberId
	 * @param id
	 * @param sid
	 * @param m1Add m1数值
	 * @param m2Add m2数值
	 * @return
	 */
	private boolean addAmount(long memberId, int id, int sid, int m1Add, int m2Add) {
		return fusionDao.addAmount(memberId, id, sid, m1Add, m2Add);
	}
	
	/**
	 * 按sid修改数量
	 * 
	 * @param memberId
	 * @param sid
	 * @param m1Add
	 * @param m2Add
	 */
	public void inc(long memberId, int sid, int m1Add, int m2Add) {
		FusionInfo info = allInfos.get(sid);
		if (null == info) {
			return;
		}
		
		// The group id comes from the definition, and getDTO makes sure the player's record exists
		// before the increment.
		int id = info.getFid();
		getDTO(memberId, id);
		fusionDao.addAmount(memberId, id, sid, m1Add, m2Add);
	}
	
	/**
	 * 抽卡或合成更新
	 * 
	 * @param memberId
	 * @param id
	 * @param type
	 * @param tid
	 * @param amount
	 */
	public void incByDrawOrFusion(long memberId, int id, int type, int tid, int amount) {
		Map<Integer, FusionInfo> infoMap = infos.get(id);
		if (null == infoMap || infoMap.isEmpty()) {
			return;
		}
		
		// Type 1 adds one m1 only when amount is 0, and type 3 adds amount to m2 where item2Tid
		// matches. Other types change nothing.
		if (type == 1) {
			for (FusionInfo info : infoMap.values()) {
				if (info.getItem1Wid() == tid && amount == 0) {
					getDTO(memberId, id);
					fusionDao.addAmount(memberId, id, info.getId(), 1, 0);
				}
			}
		}else if (type == 3){
			for (FusionInfo info : infoMap.values()) {
				if (info.getItem2Tid() == tid) {
					getDTO(memberId, id);
					fusionDao.addAmount(memberId, id, info.getId(), 0, amount);
				}
			}
		}
	}
	
	/**
	 * 将m1数量补足到amount
	 * 
	 * @param memberId
	 * @param id
	 * @param sid
	 * @param amount
	 */
	public void dealM1(long memberId, int id, int sid, int amount) {
		FusionDTO dto = getDTO(memberId, id);
		
		int realAmount = 0;
		// A missing entry for this sub-id counts as zero.
		if (null == dto.getM1Amount().get(sid)) {
			realAmount = 0;
		}else {
			realAmount = dto.getM1Amount().get(sid);
		}
		
		// Only tops counts up and never lowers them: amount 5 with 3 held adds 2, and amount 2
		// with 3 held does nothing.
		if (amount > realAmount) {
			fusionDao.addAmount(memberId, id, sid, amount-realAmount, 0);
		}
	}
}
