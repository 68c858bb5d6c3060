/*
 * Builds weapon skill-line, weapon, strengthen-rule, skill and property lookup data at startup
 * from template rows and stores each result in its repository. init registers three template
 * readers whose callbacks assign the items, items2 and items3 lists, then turns those rows into
 * WeaponSkillsLine, WeaponArchive and WeaponStrengthenRule objects. Skill and property templates
 * are instead loaded directly from classpath:/tpl/. This class fills the repositories only during
 * init, so a list a callback reassigns later is not turned into repository data here.
 */
package com.mimetia.h5g.hws.service;

import com.google.gson.Gson;
import com.mimetia.dml.opcommon.aggr.SimpleReward;
import com.mimetia.h5g.hws.aggr.PropertyArchive;
import com.mimetia.h5g.hws.aggr.PropertyArchiveTemplate;
import com.mimetia.h5g.hws.aggr.Skill;
import com.mimetia.h5g.hws.aggr.SkillTemplate;
import com.mimetia.h5g.hws.aggr.WeaponArchive;
import com.mimetia.h5g.hws.aggr.WeaponSkillsLine;
import com.mimetia.h5g.hws.aggr.WeaponStrengthenRule;
import com.mimetia.h5g.hws.repo.PropertyArchiveRepository;
import com.mimetia.h5g.hws.repo.SkillRepository;
import com.mimetia.h5g.hws.repo.WeaponArchiveRepository;
import com.mimetia.h5g.hws.repo.WeaponSkillsLineRepository;
import com.mimetia.h5g.hws.repo.WeaponStrengthenRuleRepository;
import com.mimetia.h5g.smo.htg.HTGPropertySMO;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveTemplate;
import com.mimetia.h5g.hws.aggr.WeaponSkillsLineTemplate;
import com.mimetia.h5g.template.aggr.bean.WeaponStrengthenTemplate;
import com.mimetia.h5g.template.aggr.framework.TemplateMonitorService;
import com.mimetia.h5g.template.aggr.reader.SkillsLineReader;
import com.mimetia.h5g.template.aggr.reader.WeaponArchiveTemplateReader;
import com.mimetia.h5g.template.aggr.reader.WeaponStrengthenTemplateReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Component
public class HuntingGroundWeaponTemplateService {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	private final Gson gson = new Gson();

	@Autowired
	private WeaponSkillsLineRepository weaponSkillsLineRepository;
	@Autowired
	private WeaponArchiveRepository weaponArchiveRepository;
	@Autowired
	private WeaponStrengthenRuleRepository weaponStrengthenRuleRepository;

	/**
	 * Rows last handed over by the SkillsLineReader callback; it is the empty list from
	 * construction until that callback runs.
	 */
	private List<WeaponSkillsLineTemplate> items = new ArrayList<WeaponSkillsLineTemplate>();

	/**
	 * Rows last handed over by the WeaponArchiveTemplateReader callback, empty until it runs.
	 */
	private List<WeaponArchiveTemplate> items2 = new ArrayList<WeaponArchiveTemplate>();

	/**
	 * Rows last handed over by the WeaponStrengthenTemplateReader callback, empty until it runs.
	 */
	private List<WeaponStrengthenTemplate> items3 = new ArrayList<WeaponStrengthenTemplate>();

	@Autowired
	private SkillRepository skillRepository;

	@Autowired
	private PropertyArchiveRepository propertyArchiveRepository;

	private TemplateMonitorService templateMonitorService = new TemplateMonitorService(false);

	public void initSkillsLine() {
		// The callback only reassigns the field; it does not rebuild any repository.
		templateMonitorService.register(new SkillsLineReader((t) -> items = t));
	}

	public void initWeaponArchive() {
		templateMonitorService.register(new WeaponArchiveTemplateReader((t) -> items2 = t));
	}

	public void initWeaponStrengthenTemplate() {
		templateMonitorService.register(new WeaponStrengthenTemplateReader((t) -> items3 = t));
	}

	@PostConstruct
	public void init() {
		try {
			// 武器技能线模板
			Map<String, WeaponSkillsLine> skillsLines = new HashMap<String, WeaponSkillsLine>();
			// The three registrations must come before the loops below, which read the list fields
			// at this point. Any list no callback has assigned yet is still empty, and its loop
			// builds nothing.
			initSkillsLine();
			initWeaponArchive();
			initWeaponStrengthenTemplate();

			// Each row is one level of a skill line. Rows sharing getSkillsLine() merge into one
			// WeaponSkillsLine, and a repeated level in the same line overwrites that level's
			// entries.
			for (WeaponSkillsLineTemplate tpl : items) {
				WeaponSkillsLine skillsLine = skillsLines.get(tpl.getSkillsLine());
				if (skillsLine == null) {
					skillsLine = new WeaponSkillsLine();
					skillsLine.setId(tpl.getSkillsLine());
					skillsLines.put(skillsLine.getId(), skillsLine);
				}
				int level = tpl.getLv();
				List<Integer> mainSkillIds = new ArrayList<Integer>();
				if (tpl.getMainSkills() != null && !tpl.getMainSkills().trim().isEmpty()) {
					// The pipe is escaped because split takes a regex, so "101|102" gives [101,
					// 102]. A blank or null cell gives an empty list, while a part such as " 101",
					// or the empty part in "101||102", throws NumberFormatException and ends init.
					String[] mainSkills = tpl.getMainSkills().split("\\|");
					for (String sid : mainSkills) {
						mainSkillIds.add(Integer.valueOf(sid));
					}
				}
				// Every listed level gets an entry, possibly an empty list, so a lookup for that
				// level does not return null.
				skillsLine.getLevelMainSkills().put(level, mainSkillIds);
				List<Integer> passiveSkillIds = new ArrayList<Integer>();
				if (tpl.getPassiveSkills() != null && !tpl.getPassiveSkills().trim().isEmpty()) {
					String[] passiveSkills = tpl.getPassiveSkills().split("\\|");
					for (String sid : passiveSkills) {
						passiveSkillIds.add(Integer.valueOf(sid));
					}
				}
				skillsLine.getLevelPassiveSkills().put(level, passiveSkillIds);
				List<Integer> updSkillIds = new ArrayList<Integer>();
				if (tpl.getUpskills() != null && !tpl.getUpskills().trim().isEmpty()) {
					String[] upSkills = tpl.getUpskills().split("\\|");
					for (String sid : upSkills) {
						updSkillIds.add(Integer.valueOf(sid));
					}
				}
				skillsLine.getLevelUpdSkills().put(level, updSkillIds);
				List<Integer> propIds = new ArrayList<Integer>();
				if (tpl.getPropName() != null && !tpl.getPropName().trim().isEmpty()) {
					String[] names = tpl.getPropName().split("\\|");
					for (String name : names) {
						propIds.add(Integer.valueOf(name));
					}
				}
				List<Integer> propNums = new ArrayList<Integer>();
				if (tpl.getPropNum() != null && !tpl.getPropNum().trim().isEmpty()) {
					String[] nums = tpl.getPropNum().split("\\|");
					for (String num : nums) {
						propNums.add(Integer.valueOf(num));
					}
				}
				Map<Integer, HTGPropertySMO> props = new HashMap<Integer, HTGPropertySMO>();
				// Ids and values pair by position: propName "5|7" with propNum "30|40" gives 5→30
				// and 7→40. A propNum shorter than propName throws IndexOutOfBoundsException,
				// extra values are ignored, and a repeated id keeps its last value.
				for (int i = 0; i < propIds.size(); i++) {
					HTGPropertySMO prop = new HTGPropertySMO();
					prop.setArchiveId(propIds.get(i));
					prop.setValue(propNums.get(i));
					props.put(prop.getArchiveId(), prop);
				}
				skillsLine.getLevelProps().put(level, props);
				List<SimpleReward> consumables = new ArrayList<SimpleReward>();
				// Only cost slots with a positive count become rewards, so a row with num1 = 0 and
				// num2 = 10 yields a single entry.
				if (tpl.getNum1() > 0) {
					consumables.add(new SimpleReward(tpl.getType1(), tpl.getTid1(), tpl.getNum1()));
				}
				if (tpl.getNum2() > 0) {
					consumables.add(new SimpleReward(tpl.getType2(), tpl.getTid2(), tpl.getNum2()));
				}
				if (tpl.getNum3() > 0) {
					consumables.add(new SimpleReward(tpl.getType3(), tpl.getTid3(), tpl.getNum3()));
				}
				if (tpl.getNum4() > 0) {
					consumables.add(new SimpleReward(tpl.getType4(), tpl.getTid4(), tpl.getNum4()));
				}
				skillsLine.getLevelConsumables().put(level, consumables);
				// The money cost is stored per level apart from the item costs.
				skillsLine.getLevelConsumableGps().put(level, tpl.getMoney());
			}

			// Lines are saved only after every row has been merged, so each stored line holds all
			// of its levels; the whole line is logged as JSON.
			for (WeaponSkillsLine skillsLine : skillsLines.values()) {
				weaponSkillsLineRepository.save(skillsLine);
				logger.info("save HuntingGroundWeaponSkillsLine: {}", gson.toJson(skillsLine));
			}

			// 武器模板
			for (WeaponArchiveTemplate tpl : items2) {
				WeaponArchive ach = new WeaponArchive();
				ach.setBaseBonus(tpl.getBaseBonus());
				ach.setColor(tpl.getColor());
				ach.setId(tpl.getId());
				ach.setMaxLv(tpl.getMaxLv());
				ach.setName(tpl.getName());
				ach.setpCon(tpl.getpCon());
				ach.setpExt(tpl.getpExt());
				ach.setpWis(tpl.getpWis());
				ach.setpProp(tpl.getpProp());
				ach.setRes(tpl.getRes());
				ach.setSkillsLine(tpl.getSkillsLine());
				ach.setSubType(tpl.getSubType());
				ach.setType(tpl.getType());
				// The elemental cell has the form "type|value", so "2|150" gives type 2 and value
				// 150. A blank or null cell leaves both at 0, and a cell without a pipe throws
				// ArrayIndexOutOfBoundsException.
				String elemental = tpl.getElemental();
				int elementalType = 0;
				int elementalValue = 0;
				if (elemental != null && !elemental.trim().isEmpty()) {
					String[] elementalArray = tpl.getElemental().split("\\|");
					elementalType = Integer.valueOf(elementalArray[0]);
					elementalValue = Integer.valueOf(elementalArray[1]);
				}
				ach.setElementalType(elementalType);
				ach.setElementalValue(elementalValue);
				weaponArchiveRepository.save(ach);
				logger.info("save HuntingGroundWeaponArchive: id={}, SkillsLine={}", ach.getId(), ach.getSkillsLine());
			}

			// 武器强化规则
			WeaponStrengthenRule rule = new WeaponStrengthenRule();
			for (WeaponStrengthenTemplate tpl : items3) {
				rule.getLevelProps().put(tpl.getLv(), tpl.getProp());
				rule.getLevelUnlockChips().put(tpl.getLv(), tpl.getUnlockChips());
			}
			weaponStrengthenRuleRepository.save(rule);

			// 技能模板
			StructWorker<SkillTemplate> worker4 = WorkerUtil.newWorker("classpath:/tpl/", SkillTemplate.class);
			ArrayList<SkillTemplate> items4 = (ArrayList<SkillTemplate>) worker4.load(ArrayList::new);

			for (SkillTemplate tpl : items4) {
				Skill skill = new Skill();
				skill.setBaseBonus(tpl.getBaseBonus());
				skill.setComment(tpl.getComment());
				skill.setDesc(tpl.getDesc());
				skill.setId(tpl.getId());
				skill.setLogic(tpl.getLogic());
				skill.setName(tpl.getName());
				skill.setParam(tpl.getParam());
				skill.setRes(tpl.getRes());
				skill.setType(tpl.getType());
				// Skills are stored by id, so a repeated skill id keeps the row read last.
				skillRepository.save(skill);
			}

			// 属性模板
			StructWorker<PropertyArchiveTemplate> worker5 = WorkerUtil.newWorker("classpath:/tpl/",
					PropertyArchiveTemplate.class);
			ArrayList<PropertyArchiveTemplate> items5 = (ArrayList<PropertyArchiveTemplate>) worker5
					.load(ArrayList::new);

			for (PropertyArchiveTemplate tpl : items5) {
				PropertyArchive ach = new PropertyArchive();
				ach.setDefult(tpl.getDefult());
				ach.setDesc(tpl.getDesc());
				ach.setId(tpl.getId());
				ach.setName(tpl.getName());
				ach.setPropName(tpl.getPropName());
				ach.setRateBase(tpl.getRateBase());
				ach.setType(tpl.getType());
				// Property archives are likewise keyed by id, so a repeated id keeps the last row.
				propertyArchiveRepository.save(ach);
			}

		} catch (Exception e) {
			// Any exception ends init at that step: repositories filled earlier keep their data
			// and later ones stay empty. The error is logged and rethrown, so startup stops.
			logger.error("update HuntingGroundWeaponTemplate error,{}", e);
			throw new IllegalStateException("update HuntingGroundWeaponTemplate error", e);
		}
	}

}
