/*
 * Spring REST endpoints under /hws for strengthening a member's weapon. Every endpoint except
 * sendGp first loads the weapon by member id and slot id through the strengthen service. The
 * preview endpoint covers the next level, and infos repeats that preview for every level. Both
 * merge the service's level data with the member's owned materials and GP balance to build display
 * entries of owned versus required amounts. strengthen raises the level by one and then pushes the
 * updated weapon and skills to the member. sendGp deducts GP and sends a message only if the
 * deduction succeeds.
 */
package com.mimetia.h5g.hws.ctrl;

import com.mimetia.dml.opcommon.aggr.SimpleReward;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.account.aggr.MemberHuntingGroundGPAccount;
import com.mimetia.h5g.account.service.HuntingGroundGPAccountService;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.hws.aggr.HuntingGroundWeapon;
import com.mimetia.h5g.hws.aggr.HuntingGroundWeaponStrengthenConsumable;
import com.mimetia.h5g.hws.aggr.Skill;
import com.mimetia.h5g.hws.msg.HWSMsgProcesser;
import com.mimetia.h5g.hws.repo.WeaponArchiveRepository;
import com.mimetia.h5g.hws.service.HuntingGroundWeaponStrengthenService;
import com.mimetia.h5g.hws.vo.LevelVo;
import com.mimetia.h5g.smo.htg.HTGPropertySMO;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/hws")
public class HuntingGroundWeaponStrengthenController {
	
	/**
	 * Supplies the item display map used to resolve every cost entry into a RewardVo.
	 */
	@Autowired
	private TemplateService templateService;
	
	@Autowired
	private HuntingGroundWeaponStrengthenService huntingGroundWeaponStrengthenService;	
	
	@Autowired
	private HWSMsgProcesser hwsMsgProcesser;
	
	/**
	 * Used both to read a member's GP balance and, in sendGp, to deduct from it.
	 */
	@Autowired
	private HuntingGroundGPAccountService huntingGroundGPAccountService;
	
	/**
	 * Gives the weapon archive whose max level bounds the loop in info.
	 */
	@Autowired
	private WeaponArchiveRepository weaponArchiveRepository;
	
	/**
	 * Previews the next strengthening step. The response holds the current and next level, the
	 * properties, skills and chip slots added at that level, and cost entries pairing the member's
	 * owned amount in "item" with the required amount in "amount".
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/weaponstrengthenstate")
	@ResponseBody
	public CommonVO weaponstrengthenstate(final String memberId,final String id){
		// Long.valueOf throws NumberFormatException on a non-numeric id, so a bad id fails before
		// any lookup.
		HuntingGroundWeapon huntingGroundWeapon = huntingGroundWeaponStrengthenService.queryWeapon(IdUtils.memberId(memberId),Long.valueOf(id));
		if (huntingGroundWeapon == null) {
			return CommonVO.unsuccess("canNotStrengthen");
		}
		// At the top level, fromLevel and toLevel both carry the max level, and the response has
		// no properties, skills or consumables keys.
		if (huntingGroundWeaponStrengthenService.isTopLevelForWeapon(huntingGroundWeapon)) {
			int maxLevel = huntingGroundWeaponStrengthenService.queryTopLevel(huntingGroundWeapon);
			return CommonVO.success().append("fromLevel",maxLevel).append("toLevel",maxLevel);
		}
		List<HTGPropertySMO> propertiesNextLevel = huntingGroundWeaponStrengthenService.weaponAddPropertiesNextLevel(huntingGroundWeapon);//属性对象 
		List<Skill> skillsNextLevel = huntingGroundWeaponStrengthenService.weaponSkillsNextLevel(huntingGroundWeapon);//技能对象列表
		int addUnlockChipSlotsNextLevel = huntingGroundWeaponStrengthenService.weaponAddUnlockChipSlotsNextLevel(huntingGroundWeapon);//加增的槽数
		List<SimpleReward> consumables = huntingGroundWeaponStrengthenService.weaponStrengthenConsumablesNextLevel(huntingGroundWeapon);//扣材料列表
		MemberHuntingGroundGPAccount memberHuntingGroundGPAccount = huntingGroundGPAccountService.getHuntingGroundGPAccount(IdUtils.memberId(memberId));
		// A member with no GP account is treated as holding 0.
		long membergp = memberHuntingGroundGPAccount==null ? 0 : memberHuntingGroundGPAccount.getAmount();
		long gp = huntingGroundWeaponStrengthenService.weaponGpNextLevel(huntingGroundWeapon);//扣货币
		//查询玩家拥有的升级所需材料数量
		List<HuntingGroundWeaponStrengthenConsumable> huntingGroundWeaponStrengthenConsumables = huntingGroundWeaponStrengthenService.queryHuntingGroundWeaponStrengthenConsumables(IdUtils.memberId(memberId));
		// Owned materials are indexed by "type@tid" so each required material is found with one
		// lookup; for example, type 2 and tid 301 give the key "2@301". A later entry with the
		// same key replaces an earlier one.
		Map<String, HuntingGroundWeaponStrengthenConsumable> huntingGroundWeaponStrengthenConsumablesMap = new HashMap<String, HuntingGroundWeaponStrengthenConsumable>();
		for (HuntingGroundWeaponStrengthenConsumable huntingGroundWeaponStrengthenConsumable : huntingGroundWeaponStrengthenConsumables) {
			huntingGroundWeaponStrengthenConsumablesMap.put(huntingGroundWeaponStrengthenConsumable.getType()+"@"+huntingGroundWeaponStrengthenConsumable.getTid(), huntingGroundWeaponStrengthenConsumable);
		}
		List<Map<String, Object>> consumableVOs = new ArrayList<Map<String, Object>>();
		// When the service returns no material list, the GP entry is skipped too, so consumables
		// is sent as an empty list.
		if(consumables != null){
			for (SimpleReward sRwd : consumables) {//扣材料
				Map<String, Object> vo = new HashMap<String, Object>();
				UniformItemLocator uil = new UniformItemLocator();
				uil.setType(sRwd.getType());
				uil.setTypeId(sRwd.getTid());
				// The amount of 1 only drives display resolution; the owned amount is written onto
				// the resolved RewardVo two steps later.
				uil.setAmount(1L);
				ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil,templateService.getiItemDisplayMap() );
				// Only the first resolved reward is used, and get(0) throws if resolution yields
				// none.
				RewardVo item = singleResult.getRewards().get(0);
				HuntingGroundWeaponStrengthenConsumable huntingGroundWeaponStrengthenConsumable = huntingGroundWeaponStrengthenConsumablesMap.get(sRwd.getType()+"@"+sRwd.getTid());
				// The owned long count is cast to int for display, and a material the member lacks
				// shows 0.
				item.setAmount((int)(huntingGroundWeaponStrengthenConsumable==null?0:huntingGroundWeaponStrengthenConsumable.getAmount()));//玩家拥有数量
				vo.put("item", item);
				vo.put("amount", sRwd.getNum());//所需数量
				consumableVOs.add(vo);
			}
			// GP is appended as the last cost entry with a fixed type and type id. Here the
			// locator's amount is the member's balance and merge is set, so "item" shows the
			// balance and "amount" holds the price.
			Map<String, Object> gpvo = new HashMap<String, Object>();
			UniformItemLocator gpuil = new UniformItemLocator();
			gpuil.setType(3);
			gpuil.setTypeId(10005);
			gpuil.setAmount(membergp);
			gpuil.setMerge(true);
			ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(gpuil,templateService.getiItemDisplayMap() );
			RewardVo item = singleResult.getRewards().get(0);
			gpvo.put("item", item);
			gpvo.put("amount", gp);
			consumableVOs.add(gpvo);
		}
		// A weapon with no level object is shown as level 0, which makes toLevel 1.
		int level = 0;
		if (huntingGroundWeapon.getLevel() != null) {
			level = huntingGroundWeapon.getLevel().getValue();
		}
		return CommonVO.success().append("fromLevel", level).append("toLevel",level+1).append("toProperties", propertiesNextLevel).append("toUnlockSkills", skillsNextLevel).append("toUnlockChipSlots", addUnlockChipSlotsNextLevel).append("consumables", consumableVOs);
	}
	
	/**
	 * Raises the weapon by exactly one level. It rejects a missing weapon or one already at the
	 * top level, then asks the service for current plus one with the flag true and source
	 * "normal". The GM endpoint calls the same service method with false and "gm".
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/strengthen")
	@ResponseBody
	public CommonVO strengthen(final String memberId,final String id){
		HuntingGroundWeapon huntingGroundWeapon = huntingGroundWeaponStrengthenService.queryWeapon(IdUtils.memberId(memberId),Long.valueOf(id));
		if (huntingGroundWeapon == null) {
			return CommonVO.unsuccess("canNotStrengthen");
		}
		if (huntingGroundWeaponStrengthenService.isTopLevelForWeapon(huntingGroundWeapon)) {
			return CommonVO.unsuccess("canNotStrengthen");
		}
		// Unlike the preview, this reads getLevel() directly, so the weapon must have a level
		// object. The result replaces the local weapon so the message below carries the new state,
		// and null means the level was not raised.
		huntingGroundWeapon = huntingGroundWeaponStrengthenService.strengthenWeaponToLevel(IdUtils.memberId(memberId),Long.valueOf(id), huntingGroundWeapon.getLevel().getValue()+1 ,true,"normal");
		if (huntingGroundWeapon == null) {
			return CommonVO.unsuccess("canNotStrengthen");
		}
		// Skills are read from the updated weapon, after the level change.
		List<Skill> weaponSkills = huntingGroundWeaponStrengthenService.queryWeaponMaxLevelSkills(huntingGroundWeapon);
		hwsMsgProcesser.sendWeapon(huntingGroundWeapon,weaponSkills);
		return CommonVO.success();
	}
	
	/**
	 * Deducts amount from the member's GP account and sends a GP message with the same amount only
	 * when the deduction reports success. Negative amounts are rejected here, while 0 is passed on
	 * to the service. memberId goes through Long.valueOf directly, not IdUtils.memberId.
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/sendGp")
	@ResponseBody
	public CommonVO sendGp(String memberId,int amount){
		
		if(amount < 0){
			return CommonVO.unsuccess("error");
		}
		if(huntingGroundGPAccountService.decreaseHGGPAmount(Long.valueOf(memberId), amount)){
			hwsMsgProcesser.sendGP(Long.valueOf(memberId), amount);
		}else{
			return CommonVO.unsuccess("error");
		}
		return CommonVO.success();
	}


	/**
	 * Builds a LevelVo for every level from 1 to the weapon archive's max level. Each holds that
	 * level's properties, skills, added chip slots and cost entries, in the same form as
	 * weaponstrengthenstate.
	 */
	@RequestMapping("/infos")
	@ResponseBody
	public CommonVO info(String memberId, long slotId) {
		HuntingGroundWeapon huntingGroundWeapon = huntingGroundWeaponStrengthenService.queryWeapon(IdUtils.memberId(memberId), Long.valueOf(slotId));
		if (huntingGroundWeapon == null) {
			return CommonVO.unsuccess("soltId error");
		}

		Map<Integer, LevelVo> levelMap = new HashMap<>();
		// The archive lookup is dereferenced directly, so the weapon's wid must have an archive
		// entry. A max level of 0 gives an empty levelMap.
		for (int i = 1; i <= weaponArchiveRepository.get(huntingGroundWeapon.getWid()).getMaxLv(); i++) {
			List<HTGPropertySMO> propertiesForLevel = huntingGroundWeaponStrengthenService.weaponAddPropertiesForLevel(huntingGroundWeapon, i);//属性对象
			List<Skill> skillsForLevel = huntingGroundWeaponStrengthenService.weaponSkillsForLevel(huntingGroundWeapon, i);
			int addUnlockChipSlotsForLevel = huntingGroundWeaponStrengthenService.weaponAddUnlockChipSlotsForLevel(huntingGroundWeapon, i);//加增的槽数

			//查询玩家拥有的升级所需材料数量
			List<HuntingGroundWeaponStrengthenConsumable> huntingGroundWeaponStrengthenConsumables = huntingGroundWeaponStrengthenService.queryHuntingGroundWeaponStrengthenConsumables(IdUtils.memberId(memberId));
			Map<String, HuntingGroundWeaponStrengthenConsumable> huntingGroundWeaponStrengthenConsumablesMap = new HashMap<String, HuntingGroundWeaponStrengthenConsumable>();
			for (HuntingGroundWeaponStrengthenConsumable huntingGroundWeaponStrengthenConsumable : huntingGroundWeaponStrengthenConsumables) {
				huntingGroundWeaponStrengthenConsumablesMap.put(huntingGroundWeaponStrengthenConsumable.getType()+"@"+huntingGroundWeaponStrengthenConsumable.getTid(), huntingGroundWeaponStrengthenConsumable);
			}
			MemberHuntingGroundGPAccount memberHuntingGroundGPAccount = huntingGroundGPAccountService.getHuntingGroundGPAccount(IdUtils.memberId(memberId));
			long gp = huntingGroundWeaponStrengthenService.weaponGpForLevel(huntingGroundWeapon,i);//扣货币
			long membergp = memberHuntingGroundGPAccount==null ? 0 : memberHuntingGroundGPAccount.getAmount();
			List<Map<String, Object>> consumableVOs = new ArrayList<Map<String, Object>>();
			List<SimpleReward> consumables = huntingGroundWeaponStrengthenService.weaponStrengthenConsumables(huntingGroundWeapon,i);//扣材料列表
			// As in the preview, a null material list also drops the GP entry for that level.
			if(consumables != null){
				for (SimpleReward sRwd : consumables) {//扣材料
					Map<String, Object> vo = new HashMap<String, Object>();
					UniformItemLocator uil = new UniformItemLocator();
					uil.setType(sRwd.getType());
					uil.setTypeId(sRwd.getTid());
					uil.setAmount(1L);
					ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil,templateService.getiItemDisplayMap() );
					RewardVo item = singleResult.getRewards().get(0);
					HuntingGroundWeaponStrengthenConsumable huntingGroundWeaponStrengthenConsumable = huntingGroundWeaponStrengthenConsumablesMap.get(sRwd.getType()+"@"+sRwd.getTid());
					item.setAmount((int)(huntingGroundWeaponStrengthenConsumable==null?0:huntingGroundWeaponStrengthenConsumable.getAmount()));//玩家拥有数量
					vo.put("item", item);
					vo.put("amount", sRwd.getNum());//所需数量
					consumableVOs.add(vo);
				}
				Map<String, Object> gpvo = new HashMap<String, Object>();
				UniformItemLocator gpuil = new UniformItemLocator();
				gpuil.setType(3);
				gpuil.setTypeId(10005);
				gpuil.setAmount(membergp);
				gpuil.setMerge(true);
				ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(gpuil,templateService.getiItemDisplayMap() );
				RewardVo item = singleResult.getRewards().get(0);
				gpvo.put("item", item);
				gpvo.put("amount", gp);
				consumableVOs.add(gpvo);
			}
			LevelVo levelVo = new LevelVo();

			levelVo.setConsumableVOs(consumableVOs);
			levelVo.setPropertiesForLevel(propertiesForLevel);
			levelVo.setSkillsForLevel(skillsForLevel);
			levelVo.setAddUnlockChipSlotsForLevel(addUnlockChipSlotsForLevel);

			// levelMap is a HashMap, so the serialized order of levels is not guaranteed to be
			// ascending.
			levelMap.put(i, levelVo);
		}

		return CommonVO.success().append("levelMap", levelMap);
	}


}
