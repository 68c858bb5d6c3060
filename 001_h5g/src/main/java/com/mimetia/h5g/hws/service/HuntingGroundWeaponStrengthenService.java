/*
 * Keeps each member's hunting-ground weapons, one per slot, together with the strengthening items
 * and GP spent to level them up. createWeapon either builds a full record from the weapon's
 * WeaponArchive or stores a placeholder marked not upgradable, and it refreshes an existing record
 * when the weapon id changes. strengthenWeaponToLevel charges GP and items, undoes those charges
 * on failure, and then rebuilds skills, chip slots and level properties for the target level.
 * Level properties come from cltOneClassProps and are then adjusted by updatePropertiesBySkills
 * and updateSkillsBonus, so those two must run after skills and properties are reset. Item stock
 * is keyed by "memberId@typeX@tidY" strings, shared by the sync, add and strengthen paths.
 */
package com.mimetia.h5g.hws.service;

import com.google.gson.Gson;
import com.mimetia.dml.opcommon.aggr.SimpleReward;
import com.mimetia.h5g.account.service.HuntingGroundGPAccountService;
import com.mimetia.h5g.hws.aggr.HuntingGroundWeapon;
import com.mimetia.h5g.hws.aggr.HuntingGroundWeaponStrengthenConsumable;
import com.mimetia.h5g.hws.aggr.PropertyArchive;
import com.mimetia.h5g.hws.aggr.Skill;
import com.mimetia.h5g.hws.aggr.WeaponArchive;
import com.mimetia.h5g.hws.aggr.WeaponSkillsLine;
import com.mimetia.h5g.hws.aggr.WeaponStrengthenRule;
import com.mimetia.h5g.hws.msg.HWSMsgProcesser;
import com.mimetia.h5g.hws.repo.HuntingGroundWeaponRepository;
import com.mimetia.h5g.hws.repo.HuntingGroundWeaponStrengthenConsumableRepository;
import com.mimetia.h5g.hws.repo.PropertyArchiveRepository;
import com.mimetia.h5g.hws.repo.SkillRepository;
import com.mimetia.h5g.hws.repo.WeaponArchiveRepository;
import com.mimetia.h5g.hws.repo.WeaponSkillsLineRepository;
import com.mimetia.h5g.hws.repo.WeaponStrengthenRuleRepository;
import com.mimetia.h5g.smo.htg.HTGBonusSMO;
import com.mimetia.h5g.smo.htg.HTGChipSlotSMO;
import com.mimetia.h5g.smo.htg.HTGChipsSMO;
import com.mimetia.h5g.smo.htg.HTGPropertySMO;
import com.mimetia.h5g.smo.htg.HTGWeaponLevelSMO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HuntingGroundWeaponStrengthenService {
	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	@Autowired
	private HuntingGroundWeaponRepository huntingGroundWeaponRepository;
	
	@Autowired
	private HuntingGroundWeaponStrengthenConsumableRepository huntingGroundWeaponStrengthenConsumableRepository;
	
	@Autowired
	private WeaponArchiveRepository weaponArchiveRepository;
	
	@Autowired 
	private WeaponSkillsLineRepository weaponSkillsLineRepository;
	
	@Autowired
	private SkillRepository skillRepository;
	
	@Autowired
	private WeaponStrengthenRuleRepository weaponStrengthenRuleRepository;
	
	@Autowired
	private PropertyArchiveRepository propertyArchiveRepository;
	
	/**
	 * Receives the notice of spent strengthening items, sent only after every deduction for a
	 * strengthen succeeds.
	 */
	@Autowired
	private HWSMsgProcesser hwsMsgProcesser;
	
	/**
	 * GP balance that strengthening debits, and credits back when a later step fails.
	 */
	@Autowired
	private HuntingGroundGPAccountService huntingGroundGPAccountService;

	
	/**
	 * Returns every strengthening-item record of the member, one per type and tid key.
	 */
	public List<HuntingGroundWeaponStrengthenConsumable> queryHuntingGroundWeaponStrengthenConsumables(Long memberId) {
		return huntingGroundWeaponStrengthenConsumableRepository.findByMemberId(memberId);
	}
	
	/**
	 * Callers in this class treat a null result as an empty slot.
	 */
	public HuntingGroundWeapon queryWeapon(Long memberId, long slotId) {
		return huntingGroundWeaponRepository.findByMemberIdAndSlotId(memberId, slotId);
	}
	
	/**
	 * Builds a fresh upgradable record by copying the static fields of the archive for wid; the
	 * archive must exist, since its fields are read without a null check, and callers check for it
	 * first.
	 */
	private HuntingGroundWeapon buildHuntingGroundWeapon(Long memberId, long slotId, int wid) {
		WeaponArchive archive = weaponArchiveRepository.get(wid);
		HuntingGroundWeapon huntingGroundWeapon = new HuntingGroundWeapon();
		// The record id joins slot and member, so slot 2 of member 1001 gives "2@1001", one record
		// per member slot.
		huntingGroundWeapon.setId(slotId + "@" + memberId);
		huntingGroundWeapon.setSlotId(slotId);
		huntingGroundWeapon.setColor(archive.getColor());
		huntingGroundWeapon.setMemberId(memberId);
		huntingGroundWeapon.setName(archive.getName());
		huntingGroundWeapon.setRes(archive.getRes());
		huntingGroundWeapon.setSubType(archive.getSubType());
		huntingGroundWeapon.setType(archive.getType());
		huntingGroundWeapon.setWid(archive.getId());
		huntingGroundWeapon.setpCon(archive.getpCon());
		huntingGroundWeapon.setpExt(archive.getpExt());
		huntingGroundWeapon.setpProp(archive.getpProp());
		huntingGroundWeapon.setpWis(archive.getpWis());
		
		// A new weapon starts with three chip slots numbered 1 to 3.
		HTGChipsSMO chips = new HTGChipsSMO();
		List<HTGChipSlotSMO> slots = new ArrayList<>();
		slots.add(new HTGChipSlotSMO(1));
		slots.add(new HTGChipSlotSMO(2));
		slots.add(new HTGChipSlotSMO(3));
		
		chips.setSlots(slots);
		huntingGroundWeapon.setChips(chips);
		// The prefix follows the archive type (1 mas_, 2 sec_, 3 cls_, 4 bom_); other types leave
		// it null, and string concatenation then writes the word null before "baseBonus".
		String perExpressionName = null;
		if (archive.getType() == 1) {
			perExpressionName = "mas_";
		} else if (archive.getType() == 2) {
			perExpressionName = "sec_";
		} else if (archive.getType() == 3) {
			perExpressionName = "cls_";
		}
		else if (archive.getType() == 4) {
			perExpressionName = "bom_";
		}
		huntingGroundWeapon.setBaseBonus(new HTGBonusSMO(perExpressionName + "baseBonus", archive.getBaseBonus()));
		// 设置初始为true可强化状态
		huntingGroundWeapon.setUpgradable(true);
		
		huntingGroundWeapon.setElementalType(archive.getElementalType());
		huntingGroundWeapon.setElementalValue(archive.getElementalValue());
		
		return huntingGroundWeapon;
	}
	
	/**
	 * 获得武器技能
	 * @param permanent
	 * @return
	 */
	public List<Integer> getSkills(Long memberId, long slotId, int wid, boolean permanent) {
		// Returns null when the weapon is not permanent, or when the slot record, the archive for
		// the given wid or its skills line is missing; otherwise the list is the main skill ids
		// followed by the passive ones.
		if (!permanent) {
			return null;
		}
		HuntingGroundWeapon huntingGroundWeapon = this.queryWeapon(memberId, slotId);
		if (huntingGroundWeapon == null) {
			return null;
		}
		
		WeaponArchive archive = weaponArchiveRepository.get(wid);
		if (null == archive) {
			return null;
		}
		
		WeaponSkillsLine skillsLine = weaponSkillsLineRepository.get(archive.getSkillsLine());
		if (null == skillsLine) {
			return null;
		}
		
		// The level comes from the stored slot record, while the skills line comes from the wid
		// argument, which may differ from the stored wid.
		List<Integer> mainSkillIds = skillsLine.findMainSkillIdsForLevel(huntingGroundWeapon.getLevel().getValue());
		List<Integer> passiveSkillIds = skillsLine.findPassiveSkillIdsForLevel(huntingGroundWeapon.getLevel().getValue());
		List<Integer> skills = new ArrayList<>();
		skills.addAll(mainSkillIds);
		skills.addAll(passiveSkillIds);
		return skills;
	}
	
	/**
	 * 对武器槽位的武器进行创建操作, 如果存在则更新
	 * @param memberId
	 * @param slotId
	 * @param wid
	 */
	public HuntingGroundWeapon createWeapon(Long memberId, long slotId, int wid, boolean permanent) {
		// Has three paths: rebuild a placeholder that has become permanent, refresh a stored
		// weapon whose wid changed, or create a new record. A stored weapon with the same wid that
		// needs no rebuild is returned unchanged, with no write.
		HuntingGroundWeapon huntingGroundWeapon = this.queryWeapon(memberId, slotId);
		if (huntingGroundWeapon != null) {
			// 原来不可强化的武器变为永久时重新构建
			WeaponArchive archive = weaponArchiveRepository.get(wid);
			// A placeholder is upgraded only when permanent is requested and the archive exists;
			// the freshly built record is saved in place of the old one.
			if(!huntingGroundWeapon.isUpgradable() && permanent && archive != null) {
				huntingGroundWeapon = buildHuntingGroundWeapon(memberId, slotId, wid);
				huntingGroundWeaponRepository.save(huntingGroundWeapon);
				return huntingGroundWeapon;
			}
			
			// On a wid change the stored level value is kept, and the skills and level properties
			// are rebuilt at that level from the new archive's skills line.
			if (wid != huntingGroundWeapon.getWid() && archive != null) {
				huntingGroundWeapon.setWid(wid);
				
				// 更新huntingGroundWeapon的静态属性
				huntingGroundWeapon.setColor(archive.getColor());
				huntingGroundWeapon.setName(archive.getName());
				huntingGroundWeapon.setRes(archive.getRes());
				huntingGroundWeapon.setSubType(archive.getSubType());
				huntingGroundWeapon.setType(archive.getType());
				huntingGroundWeapon.setpCon(archive.getpCon());
				huntingGroundWeapon.setpExt(archive.getpExt());
				huntingGroundWeapon.setpProp(archive.getpProp());
				huntingGroundWeapon.setpWis(archive.getpWis());
				
				huntingGroundWeapon.setElementalType(archive.getElementalType());
				huntingGroundWeapon.setElementalValue(archive.getElementalValue());
				
				
				// 重新构建skills
				WeaponSkillsLine skillsLine = weaponSkillsLineRepository.get(archive.getSkillsLine());
				
				List<Skill> mainSkills = new ArrayList<>();
				List<Integer> mainSkillIds = skillsLine.findMainSkillIdsForLevel(huntingGroundWeapon.getLevel().getValue());
				// A null id list from the skills line leaves an empty skill list rather than
				// failing.
				if (mainSkillIds != null) {
					for (int sid : mainSkillIds) {
						mainSkills.add(skillRepository.get(sid));
					}
				}
				
				List<Skill> passiveSkills = new ArrayList<>();
				List<Integer> passiveSkillIds = skillsLine.findPassiveSkillIdsForLevel(huntingGroundWeapon.getLevel().getValue());
				if (passiveSkillIds != null) {
					for (int sid : passiveSkillIds) {
						passiveSkills.add(skillRepository.get(sid));
					}
				}
				
				// Level properties are reset from the skills line before skill effects are added,
				// so each effect lands once on fresh values; doing it after would drop the
				// additions.
				huntingGroundWeapon.getLevel().setProperties(this.cltOneClassProps(archive, skillsLine, huntingGroundWeapon.getLevel().getValue()));
				huntingGroundWeapon.setMainSkills(mainSkills);
				huntingGroundWeapon.setPassiveSkills(passiveSkills);
				// 根据skill 更新properties
				this.updatePropertiesBySkills(huntingGroundWeapon);
				// The skill bonus is rebuilt from the newly set skills, which is why it follows
				// setMainSkills and setPassiveSkills.
				this.updateSkillsBonus(huntingGroundWeapon);
				// 设置基础属性bonus
				String perExpressionName = null;
				if (archive.getType() == 1) {
					perExpressionName = "mas_";
				} else if (archive.getType() == 2) {
					perExpressionName = "sec_";
				} else if (archive.getType() == 3) {
					perExpressionName = "cls_";
				}
				else if (archive.getType() == 4) {
					perExpressionName = "bom_";
				}
				huntingGroundWeapon.setBaseBonus(new HTGBonusSMO(perExpressionName + "baseBonus", archive.getBaseBonus()));
				// Only this branch and the rebuild branch save; an unchanged wid skips all of
				// this.
				huntingGroundWeaponRepository.save(huntingGroundWeapon);
			}
			return huntingGroundWeapon;
		} else {
			WeaponArchive archive = weaponArchiveRepository.get(wid);
			
			// A full record needs both permanent and an existing archive; otherwise a placeholder
			// is stored with color 1, all four multipliers at 1.0, no name or type, and upgradable
			// false, so a later permanent call takes the rebuild path.
			if (permanent && archive != null) {	
				huntingGroundWeapon = this.buildHuntingGroundWeapon(memberId, slotId, wid);
			} else {
				huntingGroundWeapon = new HuntingGroundWeapon();
				huntingGroundWeapon.setId(slotId + "@" + memberId);
				huntingGroundWeapon.setSlotId(slotId);
				huntingGroundWeapon.setColor(1);
				huntingGroundWeapon.setMemberId(memberId);
				huntingGroundWeapon.setWid(wid);
				huntingGroundWeapon.setpCon(1.0F);
				huntingGroundWeapon.setpExt(1.0F);
				huntingGroundWeapon.setpProp(1.0F);
				huntingGroundWeapon.setpWis(1.0F);
				// 设置初始为false不可强化状态
				huntingGroundWeapon.setUpgradable(false);
			}	
			// The caller gets whatever record the repository returns from getAndCreate, not
			// necessarily the object built here.
			return huntingGroundWeaponRepository.getAndCreate(huntingGroundWeapon);
		}
	}
	
	/**
	 * 通过大分类计算对应等级的属性
	 * @param archive
	 * @return
	 */
	private List<HTGPropertySMO> cltOneClassProps(WeaponArchive archive, WeaponSkillsLine skillsLine, int level) {
		// Reads properties 1, 2 and 3 of the skills line at the given level and scales each by the
		// archive's pProp; for example a type 2 weapon with prop1 value 100 and pProp 1.5 yields
		// archive id 1, prefix "sec_lv_", value 150. Other map keys are ignored, missing entries
		// are skipped, and types outside 1 to 4 yield an empty list.
		List<HTGPropertySMO> levelProperties = new ArrayList<>();
		// 等级属性值乘以武器的属性系数
		Map<Integer, HTGPropertySMO> propsForLevel = skillsLine.findPropsForLevel(level);
		HTGPropertySMO prop1 = propsForLevel.get(1);
		HTGPropertySMO prop2 = propsForLevel.get(2);
		HTGPropertySMO prop3 = propsForLevel.get(3);
		if (archive.getType() == 1) {
			if (prop1 != null) {
				HTGPropertySMO levelP1 = this.createProperty(1, "mas_lv_", prop1.getValue() * archive.getpProp());
				levelProperties.add(levelP1);
			}
			if (prop2 != null) {
				HTGPropertySMO levelP2 = this.createProperty(2, "mas_lv_", prop2.getValue() * archive.getpProp());
				levelProperties.add(levelP2);
			}
			if (prop3 != null) {
				HTGPropertySMO levelP3 = this.createProperty(3, "mas_lv_", prop3.getValue() * archive.getpProp());
				levelProperties.add(levelP3);
			}
			
		} else if (archive.getType() == 2) {
			if (prop1 != null) {  
				HTGPropertySMO levelP1 = this.createProperty(1, "sec_lv_", prop1.getValue() * archive.getpProp());
				levelProperties.add(levelP1);
			}
			if (prop2 != null) {
				HTGPropertySMO levelP2 = this.createProperty(2, "sec_lv_", prop2.getValue() * archive.getpProp());
				levelProperties.add(levelP2);
			}
			if (prop3 != null) {
				HTGPropertySMO levelP3 = this.createProperty(3, "sec_lv_", prop3.getValue() * archive.getpProp());
				levelProperties.add(levelP3);
			}
			
		} else if (archive.getType() == 3) {
			if (prop1 != null) {
				HTGPropertySMO levelP1 = this.createProperty(1, "cls_lv_", prop1.getValue() * archive.getpProp());
				levelProperties.add(levelP1);
			}
			if (prop2 != null) {
				HTGPropertySMO levelP2 = this.createProperty(2, "cls_lv_", prop2.getValue() * archive.getpProp());
				levelProperties.add(levelP2);
			}
			if (prop3 != null) {
				HTGPropertySMO levelP3 = this.createProperty(3, "cls_lv_", prop3.getValue() * archive.getpProp());
				levelProperties.add(levelP3);
			}
			
		} else if (archive.getType() == 4) {
			if (prop1 != null) {  
				HTGPropertySMO levelP1 = this.createProperty(1, "bom_lv_", prop1.getValue() * archive.getpProp());
				levelProperties.add(levelP1);
			}
			if (prop2 != null) {
				HTGPropertySMO levelP2 = this.createProperty(2, "bom_lv_", prop2.getValue() * archive.getpProp());
				levelProperties.add(levelP2);
			}
			if (prop3 != null) {
				HTGPropertySMO levelP3 = this.createProperty(3, "bom_lv_", prop3.getValue() * archive.getpProp());
				levelProperties.add(levelP3);
			}
		}
		
		return levelProperties;
	}
	
	/**
	 * 快速对技能的属性更新
	 * @param weapon
	 * @param logic
	 * @param param
	 */
	private void updatePropertieBySkill(HuntingGroundWeapon weapon, String logic, String param) {
		// The property archive id is the text after the first four characters of logic, so "prop5"
		// gives 5, and param must parse as a float; input that does not parse throws
		// NumberFormatException.
		int propertyArchiveId = Integer.valueOf(logic.substring(4));
		float valueToAdd = Float.valueOf(param);
		HTGPropertySMO levelProperty = weapon.findLevelProperty(propertyArchiveId);
		// A property missing from the level is added with value 0, so after the addition below it
		// holds exactly param.
		if (levelProperty == null) {
			if (weapon.getType() == 1) {
				levelProperty = this.createProperty(propertyArchiveId, "mas_lv_", 0.0F);
			} else if (weapon.getType() == 2) {
				levelProperty = this.createProperty(propertyArchiveId, "sec_lv_", 0.0F);
			} else if (weapon.getType() == 3) {
				levelProperty = this.createProperty(propertyArchiveId, "cls_lv_", 0.0F);
			}
			else if (weapon.getType() == 4) {
				levelProperty = this.createProperty(propertyArchiveId, "bom_lv_", 0.0F);
			}
			weapon.addLevelProperty(levelProperty);
		}
		levelProperty.addValue(valueToAdd);
	}
	
	/**
	 * 根据类型为1的技能更新武器的等级属性
	 * @param huntingGroundWeapon
	 */	
	private void updatePropertiesBySkills(HuntingGroundWeapon huntingGroundWeapon) {
		// Only skills of type 1 change properties, main skills first and then passive ones. Each
		// call adds again, so it must run once per reset of the level properties or the effects
		// are counted twice.
		if (huntingGroundWeapon == null) {
			return;
		}
		
		for (Skill skill : huntingGroundWeapon.getMainSkills()) {
			if (skill.getType() == 1) {
				this.updatePropertieBySkill(huntingGroundWeapon, skill.getLogic(), skill.getParam());
			}
		}
		
		for (Skill skill : huntingGroundWeapon.getPassiveSkills()) {
			if (skill.getType() == 1) {
				this.updatePropertieBySkill(huntingGroundWeapon, skill.getLogic(), skill.getParam());
			}
		}
	}
	
	/**
	 * 仅更新整个跟技能相关的bonus
	 * @param huntingGroundWeapon
	 */
	private void updateSkillsBonus(HuntingGroundWeapon huntingGroundWeapon) {
		// Unlike the property update, this replaces the bonus with a new sum starting at 0, so
		// repeated calls give the same result; main bonuses 5 and 3 with passive 2 give 10.
		if (huntingGroundWeapon == null) {
			return;
		}
		
		String perExpressionName = null;
		if (huntingGroundWeapon.getType() == 1) {
			perExpressionName = "mas_";
		} else if (huntingGroundWeapon.getType() == 2) {
			perExpressionName = "sec_";
		} else if (huntingGroundWeapon.getType() == 3) {
			perExpressionName = "cls_";
		}
		else if (huntingGroundWeapon.getType() == 4) {
			perExpressionName = "bom_";
		}
		
		HTGBonusSMO skillsBonus = new HTGBonusSMO(perExpressionName + "skill_baseBonus", 0.0F);
		for (Skill skill : huntingGroundWeapon.getMainSkills()) {
			skillsBonus.addValue(skill.getBaseBonus());
		}
		for (Skill skill : huntingGroundWeapon.getPassiveSkills()) {
			skillsBonus.addValue(skill.getBaseBonus());
		}
		huntingGroundWeapon.setSkillsBonus(skillsBonus);
	}
	
	/**
	 * 武器强化到对应等级方法
	 * @param memberId
	 * @param slotId
	 * @param toLevel
	 * @param consum true 消耗道具 false 不消耗道具
	 * @return
	 */
	public HuntingGroundWeapon strengthenWeaponToLevel(Long memberId, long slotId, int toLevel, boolean consum, String source) {
		// Charges first and rebuilds after: GP, then each item, then skills, chip slots, level,
		// weapon properties and bonuses, and finally the update by member and slot. Returns null
		// when the slot is empty, the member does not match, a charge fails or any exception is
		// thrown. toLevel is used as given and is not compared here with the current level or the
		// archive maximum.
		HuntingGroundWeapon weapon = huntingGroundWeaponRepository.findByMemberIdAndSlotId(memberId, slotId);
		if (weapon == null) {
			return null;
		}
		
		if (!memberId.equals(weapon.getMemberId())) {
			return null;
		}
		
		// Records the GP actually debited, so the catch block refunds GP only when it was taken.
		int gpTaken = 0;
		// Items already deducted, kept so that a failure undoes exactly those.
		List<SimpleReward> strengthenConsumables = new ArrayList<>();
		try {
			WeaponArchive archive = weaponArchiveRepository.get(weapon.getWid());
			WeaponSkillsLine skillsLine = weaponSkillsLineRepository.get(archive.getSkillsLine());
			
			// The item list is read whether or not consum is set, but it is charged only when
			// consum is true; with consum false nothing is debited.
			List<SimpleReward> consumables = skillsLine.findConsumablesForLevel(toLevel);
			if (consum) {
				// 获取相应等级需要消耗的gp
				int gp = skillsLine.findConsumableGPForLevel(toLevel);
				// When the GP debit fails, nothing has been charged yet, so the method returns
				// null without any refund.
				boolean gpSuccess = huntingGroundGPAccountService.decreaseHGGPAmount(memberId, gp);
				if(!gpSuccess) {
					return null;
				}
				gpTaken = gp;
				if (consumables != null) {
					for (SimpleReward rwd : consumables) {
						// Deducts each item by its member key; if items A, B and C are needed and
						// B fails, A is credited back, the GP is refunded, and the method returns
						// null.
						if (huntingGroundWeaponStrengthenConsumableRepository.updateDecAmountById(memberId + "@type" + rwd.getType() + "@tid" + rwd.getTid(), rwd.getNum())) {
							strengthenConsumables.add(rwd);
							continue;
						} else {
							// 失败退回道具
							for(SimpleReward simpleReward: strengthenConsumables) {
								huntingGroundWeaponStrengthenConsumableRepository.updateIncAmountById(memberId + "@type" + simpleReward.getType() + "@tid" + simpleReward.getTid(), simpleReward.getNum());
							}
							// 失败退回gp
							huntingGroundGPAccountService.increaseHGGPAmount(memberId, gp);
							return null;
						}
					}
					// 如果修改道具全部成功, 则发送消息
					hwsMsgProcesser.sendHTGWeaponStrengthenConsume(memberId, consumables);
				}
			}
			
			
			// A null id list keeps the weapon's previous skills instead of clearing them.
			List<Integer> mainSkillIds = skillsLine.findMainSkillIdsForLevel(toLevel);
			if (mainSkillIds != null) {
				List<Skill> mainSkills = new ArrayList<>();
				for (int sid : mainSkillIds) {
					mainSkills.add(skillRepository.get(sid));
				}
				weapon.setMainSkills(mainSkills);
			}
			
			List<Integer> passiveSkillIds = skillsLine.findPassiveSkillIdsForLevel(toLevel);
			if (passiveSkillIds != null) {
				List<Skill> passiveSkills = new ArrayList<>();
				for (int sid : passiveSkillIds) {
					passiveSkills.add(skillRepository.get(sid));
				}
				weapon.setPassiveSkills(passiveSkills);
			}
			
			
			// The unlocked chip slot count comes from the single global rule for toLevel.
			weapon.setChipSlotsCount(weaponStrengthenRuleRepository.get().findUnlockChipsForLevel(toLevel));
			
			// A new level object replaces the old one, so level properties start from the skills
			// line values before skill effects are added.
			HTGWeaponLevelSMO level = new HTGWeaponLevelSMO();
			List<HTGPropertySMO> levelProperties = this.cltOneClassProps(archive, skillsLine, toLevel);
			level.setProperties(levelProperties);
			level.setValue(toLevel);
			weapon.setLevel(level);
			
			// One weapon property per type: 21 with pExt for type 1, 22 with pWis for type 2, 20
			// with pCon for type 3; type 4 and any other type get an empty list.
			List<HTGPropertySMO> weaponProperties = new ArrayList<>();
			if (weapon.getType() == 1) {
				weaponProperties.add(this.createProperty(21, "mas_", archive.getpExt()));
				
			} else if (weapon.getType() == 2) {
				weaponProperties.add(this.createProperty(22, "sec_", archive.getpWis()));
			} else if (weapon.getType() == 3) {
				weaponProperties.add(this.createProperty(20, "cls_", archive.getpCon()));
				
			}
			
			weapon.setProperties(weaponProperties);
			// Must follow setLevel, so that type 1 skill effects are added to the new level
			// properties.
			this.updatePropertiesBySkills(weapon);
			this.updateSkillsBonus(weapon);
			huntingGroundWeaponRepository.updateByMemberIdAndSlotId(weapon, memberId, slotId);
			
			// Logs the whole rebuilt weapon as JSON with the caller's source tag.
			logger.info("source:{} toLevel:{} strengthenWeaponToLevel:{}", source, toLevel, new Gson().toJson(weapon));
			
			return weapon;
		} catch (Exception e) {
			// Any exception, including a missing archive or skills line, lands here; tracked items
			// and any GP taken are returned, and the method falls through to return null.
			logger.error("memberId:{}, slotId:{}, toLevel:{}, consum:{} error", memberId, slotId, toLevel, consum, e);
			// 失败退回道具
			for (SimpleReward simpleReward : strengthenConsumables) {
				huntingGroundWeaponStrengthenConsumableRepository.updateIncAmountById(memberId + "@type" + simpleReward.getType() + "@tid" + simpleReward.getTid(), simpleReward.getNum());
			}
			// 失败退回gp
			if (gpTaken > 0) {
				huntingGroundGPAccountService.increaseHGGPAmount(memberId, gpTaken);
			}
		}
		
		return null;
	}
	
	public void removeWeapon(Long memberId, long slotId) {
		huntingGroundWeaponRepository.deleteByMemberIdAndSlotId(memberId, slotId);
	}
	
	/**
	 * The PropertyArchive for archiveId must exist. The expression name is the prefix followed by
	 * the archive name, so "mas_lv_" and a name X give "mas_lv_X"; the value is stored as given.
	 */
	private HTGPropertySMO createProperty(int archiveId, String expressionNamePrefix, float value) {
		PropertyArchive pa = propertyArchiveRepository.get(archiveId);
		HTGPropertySMO p = new HTGPropertySMO();
		p.setArchiveId(pa.getId());
		p.setDesc(pa.getDesc());
		p.setExpressionName(expressionNamePrefix + pa.getName());
		p.setName(pa.getName());
		p.setPropertyName(pa.getPropName());
		p.setType(pa.getType());
		p.setValue(value);
		
		return p;
	}
	
	/**
	 * Compares the stored level with the archive's maxLv, so levels at or above the maximum count
	 * as top; a null weapon is not top.
	 */
	public boolean isTopLevelForWeapon(HuntingGroundWeapon huntingGroundWeapon) {
		if (huntingGroundWeapon == null) {
			return false;
		}
		
		WeaponArchive arc = weaponArchiveRepository.get(huntingGroundWeapon.getWid());
		
		return huntingGroundWeapon.getLevel().getValue() >= arc.getMaxLv();
	}
	
	/**
	 * Returns the archive's maxLv, or 0 for a null weapon.
	 */
	public int queryTopLevel(HuntingGroundWeapon huntingGroundWeapon) {
		if (huntingGroundWeapon == null) {
			return 0;
		}
		
		WeaponArchive arc = weaponArchiveRepository.get(huntingGroundWeapon.getWid());
		
		return arc.getMaxLv();
	}
	
	/**
	 * 下一级增加的属性
	 * @param huntingGroundWeapon
	 * @return
	 */
	public List<HTGPropertySMO> weaponAddPropertiesNextLevel(HuntingGroundWeapon huntingGroundWeapon) {
		// Gives the gain per property between the current and the next level. With 150 now and 180
		// next, the result is 30; a property new at the next level keeps its full value, and gains
		// of zero or less are dropped. Values include the pProp scaling but not skill effects.
		if (huntingGroundWeapon == null) {
			return null;
		}
		List<HTGPropertySMO> properties = new ArrayList<>();
		WeaponArchive archive = weaponArchiveRepository.get(huntingGroundWeapon.getWid());
		WeaponSkillsLine skillsLine = weaponSkillsLineRepository.get(archive.getSkillsLine());
		
		List<HTGPropertySMO> oneClassPropsForLevel = cltOneClassProps(archive, skillsLine, huntingGroundWeapon.getLevel().getValue());
		Map<Integer, HTGPropertySMO> propertiesMap = new HashMap<>();
		for(HTGPropertySMO prop:oneClassPropsForLevel) {
			propertiesMap.put(prop.getArchiveId(), prop);
		}
		
		List<HTGPropertySMO> oneClassPropsForNextLevel = cltOneClassProps(archive, skillsLine, huntingGroundWeapon.getLevel().getValue() + 1);
		for(HTGPropertySMO prop: oneClassPropsForNextLevel) {
			HTGPropertySMO existsProp = propertiesMap.get(prop.getArchiveId());
			if(existsProp != null) {
				prop.setValue(prop.getValue() - existsProp.getValue());
			}
			if(prop.getValue() > 0.0F) {
				properties.add(prop);
			}
		}
	
		return properties;
	}
	
	/**
	 * Same delta as the next-level version, but between levelId - 1 and levelId, so levelId 1
	 * compares against level 0.
	 */
	public List<HTGPropertySMO> weaponAddPropertiesForLevel(HuntingGroundWeapon huntingGroundWeapon, int levelId) {
		if (huntingGroundWeapon == null) {
			return null;
		}
		List<HTGPropertySMO> properties = new ArrayList<>();
		WeaponArchive archive = weaponArchiveRepository.get(huntingGroundWeapon.getWid());
		WeaponSkillsLine skillsLine = weaponSkillsLineRepository.get(archive.getSkillsLine());
		
		
		List<HTGPropertySMO> oneClassPropsForLevel = cltOneClassProps(archive, skillsLine, levelId-1);
		Map<Integer, HTGPropertySMO> propertiesMap = new HashMap<>();
		for(HTGPropertySMO prop:oneClassPropsForLevel) {
			propertiesMap.put(prop.getArchiveId(), prop);
		}
		
		
		List<HTGPropertySMO> oneClassPropsForNextLevel = cltOneClassProps(archive, skillsLine, levelId);
		for(HTGPropertySMO prop: oneClassPropsForNextLevel) {
			HTGPropertySMO existsProp = propertiesMap.get(prop.getArchiveId());
			if(existsProp != null) {
				prop.setValue(prop.getValue() - existsProp.getValue());
			}
			if(prop.getValue() > 0.0F) {
				properties.add(prop);
			}
		}
		
		return properties;
	}
	
	/**
	 * 下一级更新的技能
	 * @param huntingGroundWeapon
	 * @return
	 */
	public List<Skill> weaponSkillsNextLevel(HuntingGroundWeapon huntingGroundWeapon) {
		// Resolves the skill ids that the skills line marks as updated at the next level; a null
		// id list from the line would throw here.
		if (huntingGroundWeapon == null) {
			return null;
		}
		List<Skill> skills = new ArrayList<>();
		WeaponArchive archive = weaponArchiveRepository.get(huntingGroundWeapon.getWid());
		WeaponSkillsLine skillsLine = weaponSkillsLineRepository.get(archive.getSkillsLine());
		List<Integer> updSkillIdsForLevel = skillsLine.findUpdSkillIdsForLevel(huntingGroundWeapon.getLevel().getValue() + 1);
		for (int skillId : updSkillIdsForLevel) {
			skills.add(skillRepository.get(skillId));
		}
		return skills;
	}
	
	/**
	 * Same as weaponSkillsNextLevel, but for an explicit level.
	 */
	public List<Skill> weaponSkillsForLevel(HuntingGroundWeapon huntingGroundWeapon, int levelId) {
		if (huntingGroundWeapon == null) {
			return null;
		}
		List<Skill> skills = new ArrayList<>();
		WeaponArchive archive = weaponArchiveRepository.get(huntingGroundWeapon.getWid());
		WeaponSkillsLine skillsLine = weaponSkillsLineRepository.get(archive.getSkillsLine());
		List<Integer> updSkillIdsForLevel = skillsLine.findUpdSkillIdsForLevel(levelId);
		for (int skillId : updSkillIdsForLevel) {
			skills.add(skillRepository.get(skillId));
		}
		
		return skills;
	}
	
	/**
	 * 下一级强化gp
	 * @param huntingGroundWeapon
	 * @return
	 */
	public long weaponGpNextLevel(HuntingGroundWeapon huntingGroundWeapon) {
		// GP needed to reach the next level; 0 for a null weapon.
		if(huntingGroundWeapon == null) {
			return 0L;
		}
		WeaponArchive archive = weaponArchiveRepository.get(huntingGroundWeapon.getWid());
		WeaponSkillsLine skillsLine = weaponSkillsLineRepository.get(archive.getSkillsLine());
		return skillsLine.findConsumableGPForLevel(huntingGroundWeapon.getLevel().getValue()+1);
	}
	
	/**
	 * GP needed to reach levelId, read from the skills line.
	 */
	public long weaponGpForLevel(HuntingGroundWeapon huntingGroundWeapon, int levelId) {
		if(huntingGroundWeapon == null) {
			return 0L;
		}
		WeaponArchive archive = weaponArchiveRepository.get(huntingGroundWeapon.getWid());
		WeaponSkillsLine skillsLine = weaponSkillsLineRepository.get(archive.getSkillsLine());
		return skillsLine.findConsumableGPForLevel(levelId);
	}
	
	/**
	 * 下一级新增解锁的芯片槽数
	 * @param huntingGroundWeapon
	 * @return
	 */
	public int weaponAddUnlockChipSlotsNextLevel(HuntingGroundWeapon huntingGroundWeapon) {
		// New chip slots gained by the next level: if the rule unlocks 2 slots at level 5 and 3 at
		// level 6, a level 5 weapon gets 1.
		if (huntingGroundWeapon == null) {
			return 0;
		}
		WeaponStrengthenRule rule = weaponStrengthenRuleRepository.get();
		
		return rule.findUnlockChipsForLevel(huntingGroundWeapon.getLevel().getValue() + 1) - rule.findUnlockChipsForLevel(huntingGroundWeapon.getLevel().getValue());
	}
	
	/**
	 * Slots gained on reaching levelId compared with levelId - 1.
	 */
	public int weaponAddUnlockChipSlotsForLevel(HuntingGroundWeapon huntingGroundWeapon, int levelId) {
		if (huntingGroundWeapon == null) {
			return 0;
		}
		WeaponStrengthenRule rule = weaponStrengthenRuleRepository.get();
		
		return rule.findUnlockChipsForLevel(levelId) - rule.findUnlockChipsForLevel(levelId - 1);
	}
	
	/**
	 * Items needed for the next level, or null for a null weapon.
	 */
	public List<SimpleReward> weaponStrengthenConsumablesNextLevel(HuntingGroundWeapon huntingGroundWeapon) {
		if (huntingGroundWeapon == null) {
			return null;
		}
		
		WeaponArchive archive = weaponArchiveRepository.get(huntingGroundWeapon.getWid());
		WeaponSkillsLine skillsLine = weaponSkillsLineRepository.get(archive.getSkillsLine());
		
		return skillsLine.findConsumablesForLevel(huntingGroundWeapon.getLevel().getValue() + 1);
	}
	
	/**
	 * Items needed to reach levelId, read from the skills line.
	 */
	public List<SimpleReward> weaponStrengthenConsumables(HuntingGroundWeapon huntingGroundWeapon, int levelId) {
		if (huntingGroundWeapon == null) {
			return null;
		}
		
		WeaponArchive archive = weaponArchiveRepository.get(huntingGroundWeapon.getWid());
		WeaponSkillsLine skillsLine = weaponSkillsLineRepository.get(archive.getSkillsLine());
		
		return skillsLine.findConsumablesForLevel(levelId);
	}
	
	/**
	 * Main skills followed by passive skills at the archive's maxLv; unlike the other queries,
	 * there is no null check on the weapon.
	 */
	public List<Skill> queryWeaponMaxLevelSkills(HuntingGroundWeapon huntingGroundWeapon) {
		
		int wid = huntingGroundWeapon.getWid();
		WeaponArchive archive = weaponArchiveRepository.get(wid);
		int maxLevel = archive.getMaxLv();
		
		WeaponSkillsLine skillsLine = weaponSkillsLineRepository.get(archive.getSkillsLine());
		
		List<Skill> skills = new ArrayList<>();
		for (int skillId : skillsLine.findMainSkillIdsForLevel(maxLevel)) {
			skills.add(skillRepository.get(skillId));
		}
		
		for (int skillId : skillsLine.findPassiveSkillIdsForLevel(maxLevel)) {
			skills.add(skillRepository.get(skillId));
		}
		
		return skills;
	}

	/**
	 * 同步消耗品，amount为总量
	 * @param memberId
	 * @param type
	 * @param tid
	 * @param amount
	 */
	public void syncWeaponStrengthenConsumable(Long memberId, int type, int tid, long amount) {
		// Sets the stored amount to the given total. A missing record is inserted with that
		// amount, and if the insert reports failure the amount is set on the existing record
		// instead.
		String id = memberId + "@type" + type + "@tid" + tid;
		HuntingGroundWeaponStrengthenConsumable consumable = huntingGroundWeaponStrengthenConsumableRepository.findById(id);
		if (consumable == null) {
			consumable = new HuntingGroundWeaponStrengthenConsumable();
			consumable.setAmount(amount);
			consumable.setId(id);
			consumable.setMemberId(memberId);
			consumable.setTid(tid);
			consumable.setType(type);
			if(!huntingGroundWeaponStrengthenConsumableRepository.insert(consumable)) {
				huntingGroundWeaponStrengthenConsumableRepository.updateSetAmountById(consumable.getId(), amount);
			}
		}else {
			huntingGroundWeaponStrengthenConsumableRepository.updateSetAmountById(consumable.getId(), amount);
		}
	}
	
	/**
	 * 新增消耗品，amount为增加量
	 * @param memberId
	 * @param type
	 * @param tid
	 * @param amount
	 */
	public void addWeaponStrengthenConsumable(Long memberId, int type, int tid, long amount) {
		// Adds to the stored amount. A missing record is first inserted at 0 and then incremented,
		// so a new key given 5 ends at 5, the same as an existing key at 0.
		String id = memberId + "@type" + type + "@tid" + tid;
		HuntingGroundWeaponStrengthenConsumable consumable = huntingGroundWeaponStrengthenConsumableRepository.findById(id);
		if (consumable == null) {
			consumable = new HuntingGroundWeaponStrengthenConsumable();
			consumable.setAmount(0L);
			consumable.setId(id);
			consumable.setMemberId(memberId);
			consumable.setTid(tid);
			consumable.setType(type);
			huntingGroundWeaponStrengthenConsumableRepository.insert(consumable);
		}
		
		huntingGroundWeaponStrengthenConsumableRepository.updateIncAmountById(consumable.getId(), amount);
	}
}
