/*
 * Keeps per-member consumable counts and spends them to compose rewards. Records are keyed
 * "memberId@itemType&itemId" (member 42, type 3, item 1001 gives "42@3&1001"), and every method
 * builds that key the same way, so the format must stay in step across them. syncConsumable sets a
 * count outright, addConsumable adds to it, and queryComposePanel reads the counts a rule needs.
 * compose deducts those counts, undoes them if any deduction fails, and on success hands the rule
 * to the message processor for rewards. A compose rule id that does not resolve makes each method
 * do nothing or report failure.
 */
package com.mimetia.h5g.rpl.service;

import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.rpl.aggr.ComposeRule;
import com.mimetia.h5g.rpl.aggr.Consumable;
import com.mimetia.h5g.rpl.aggr.MemberConsumable;
import com.mimetia.h5g.rpl.msg.RPLMsgProcesser;
import com.mimetia.h5g.rpl.repo.ComposeRuleRepository;
import com.mimetia.h5g.rpl.repo.MemberConsumableRepository;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ItemsComposeService {
	@Autowired
	private ComposeRuleRepository composeRuleRepository;
	@Autowired
	private MemberConsumableRepository memberConsumableRepository;
	@Autowired
	private RPLMsgProcesser rplMsgProcesser;
	@Autowired
	private TemplateService templateService;
	
    /**同步消耗品
     */
	public void syncConsumable(Long memberId, int itemType, int itemId, int amount, int composeRuleId, String name,String desc,String pic,String res,int level) {
		ComposeRule composeRule = composeRuleRepository.get(composeRuleId);
		if (composeRule == null) {
			return;
		}
		// composeAmount is copied onto the record only when it is created; an existing record
		// keeps its old value.
		int composeAmount = composeRule.findComposeAmount(itemType, itemId);
		String id = memberId+"@"+itemType+"&"+itemId;
		MemberConsumable memberConsumable = memberConsumableRepository.findById(id);
		if (memberConsumable == null) {
			memberConsumable = new MemberConsumable();
			memberConsumable.setAmount(amount);
			memberConsumable.setComposeAmount(composeAmount);
			memberConsumable.setItemId(itemId);
			memberConsumable.setMemberId(memberId);
			// Only item type 3 gets a type label; other types leave it unset.
			if (itemType == 3) {
				memberConsumable.setType("prop");
			}				
			memberConsumable.setRes(res);
			memberConsumable.setPic(pic);
			memberConsumable.setName(name);
			memberConsumable.setLevel(level);
			memberConsumable.setDesc(desc);
			// If the insert is refused, for example because another call created the record first,
			// this falls back to overwriting the amount, so the result matches the existing-record
			// path.
			if (!memberConsumableRepository.insert(memberConsumable)) {
				memberConsumableRepository.updateSetAmountById(id, amount);
			}
		}
		else {
			memberConsumableRepository.updateSetAmountById(id, amount);
		}
	}
	
	/**
	 * Adds amount to the stored count, creating a record first if needed.
	 */
	public void addConsumable(Long memberId, int itemType, int itemId, int amount, int composeRuleId, String name,String desc,String pic,String res,int level) {
		ComposeRule composeRule = composeRuleRepository.get(composeRuleId);
		if (composeRule == null) {
			return;
		}
		int composeAmount = composeRule.findComposeAmount(itemType, itemId);
		String id = memberId+"@"+itemType+"&"+itemId;
		MemberConsumable memberConsumable = memberConsumableRepository.findById(id);
		if (memberConsumable == null) {
			memberConsumable = new MemberConsumable();
			// Creating at zero and then always incrementing sends new and existing records through
			// the same update; the insert's result is not checked.
			memberConsumable.setAmount(0);
			memberConsumable.setComposeAmount(composeAmount);
			memberConsumable.setItemId(itemId);
			memberConsumable.setMemberId(memberId);
			if (itemType == 3) {
				memberConsumable.setType("prop");
			}				
			memberConsumable.setRes(res);
			memberConsumable.setPic(pic);
			memberConsumable.setName(name);
			memberConsumable.setLevel(level);
			memberConsumable.setDesc(desc);
			memberConsumableRepository.insert(memberConsumable);
		}
		memberConsumableRepository.updateIncAmountById(id, amount);
	}
	

	/**
	 * Returns the rule plus one entry per required consumable, in the rule's order.
	 */
	public CommonServiceResult queryComposePanel(int composeRuleId, Long memberId) {
		ComposeRule composeRule = composeRuleRepository.get(composeRuleId);
		if (composeRule == null) {
			return CommonServiceResult.unsuccess();
		}
		
		List<MemberConsumable> memberConsumables = new ArrayList<>();
		for (Consumable consumable : composeRule.getConsumables()) {
			MemberConsumable memberConsumable = memberConsumableRepository.findById
					(memberId+"@"+consumable.getItemType()+"&"+consumable.getItemId()); 
			// Any exception here is ignored and the stored description is kept, for example when
			// the item has no template bean or the member has no record.
			try {
				PropArchiveBean propArchiveBean = templateService.getPropArchiveBeanMap().get(consumable.getItemId());
				String desc = propArchiveBean.getDesc();
				if(StringUtils.isNotEmpty(desc)) {
					memberConsumable.setDesc(desc);
				}
			}catch(Exception e) {
				
			}
			// A member without a record adds a null entry, so the list length still matches the
			// rule's consumables.
			memberConsumables.add(memberConsumable);
		}
		
		return CommonServiceResult.success(composeRule, memberConsumables);
	}	
	
	/**
	 * Returns null on an unknown rule or a failed deduction, an empty list when no processor is
	 * wired, and otherwise the processor's rewards.
	 */
	public List<RewardVo> compose(Long globalId, int composeRuleId) {
		ComposeRule composeRule = composeRuleRepository.get(composeRuleId);
		if (composeRule == null) {
			return null;
		}
		
		Map<String, Integer> rollbacks = new HashMap<>();
		boolean rollback = false;
		// Each deduction is logged in rollbacks so it can be undone. For a rule needing A×2 and
		// B×3 with A=5 and B=1, A drops to 3, B fails the check, and the rollback puts A back to
		// 5.
		for (Consumable consumable : composeRule.getConsumables()) {
			String id = IdUtils.memberId(globalId)+"@"+consumable.getItemType()+"&"+consumable.getItemId();
			MemberConsumable memberConsumable = memberConsumableRepository.findById(id); 
			if (memberConsumable == null) {
				rollback = true;
				break;
			}
			if (memberConsumable.getAmount() < consumable.getAmount()) {
				rollback = true;
				break;
			}
			// The update can still fail after the read check passes, for example when the count
			// changed in between; that also triggers rollback.
			if (!memberConsumableRepository.updateDecAmountById(id, consumable.getAmount())) {
				rollback = true;
				break;
			}
			rollbacks.put(id, consumable.getAmount());
		}
		
		if (rollback && !rollbacks.isEmpty()) {
			for (Map.Entry<String, Integer> entry : rollbacks.entrySet()) {
				memberConsumableRepository.updateIncAmountById(entry.getKey(), entry.getValue());
			}
		}
		
		if (!rollback) {
			if (rplMsgProcesser != null) {
				return rplMsgProcesser.compose(globalId, composeRule);
			}
			return new ArrayList<>();
		}
		
		return null;
	}
}
