/*
 * Loads lottery and compose configuration from table files under classpath:/tpl/ into
 * repositories. init runs once after construction and fills three stores in turn. The first ad
 * lottery template comes from the second loaded luck pack entry, the second from the entry with id
 * 102, and each compose row becomes a compose rule. Each step has its own try block, so a failure
 * is logged and the later steps still run; composeInit and luckPackInit repeat the first and third
 * steps so they can be run again.
 */
package com.mimetia.h5g.rpl.service;

import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;
import com.mimetia.h5g.rpl.aggr.AdLottery2Template;
import com.mimetia.h5g.rpl.aggr.AdLotteryTemplate;
import com.mimetia.h5g.rpl.aggr.ComposeRule;
import com.mimetia.h5g.rpl.aggr.ComposeRules;
import com.mimetia.h5g.rpl.aggr.LuckPackArchive;
import com.mimetia.h5g.rpl.repo.ComposeRuleRepository;

import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Component
public class RareLotteryTemplateService {
	private static final Logger LOG = LoggerFactory.getLogger(RareLotteryTemplateService.class);
	@Autowired
	private SingleAggregatesRepository singleAggregatesRepository;
	
	@Autowired
	private ComposeRuleRepository composeRuleRepository;	
	
    /**
     * Each row becomes a rule saved under the row's id, carrying the row's one consumable.
     */
    public void composeInit() {
        try {
        	StructWorker<ComposeRules> worker = WorkerUtil.newWorker("classpath:/tpl/", ComposeRules.class);
        	ArrayList<ComposeRules> items = worker.load(ArrayList::new);
        	for (ComposeRules composeRules : items) {
        		ComposeRule composeRule = new ComposeRule();
        		composeRule.setId(composeRules.getId());
        		composeRule.setPackId(composeRules.getPackId());
        		String showId = composeRules.getShowId();
        		// showId holds "type|id", so "3|1001" gives show type 3 and show item 1001. A
        		// value without "|" or with a non-numeric part throws, which skips the remaining
        		// rows; rules already saved stay.
        		String[] showIdArray = showId.split("\\|");
        		composeRule.setShowItemId(Integer.valueOf(showIdArray[1]));
        		composeRule.setShowItemType(Integer.valueOf(showIdArray[0]));
        		composeRule.addConsumable(composeRules.getType(), composeRules.getTid(), composeRules.getAmount());
        		composeRuleRepository.save(composeRule);
        	}     
        } catch (Exception e) {
			LOG.error("update ComposeRules error", e);
		}  
    }
    
    public void luckPackInit() {
        try {
        	StructWorker<LuckPackArchive> worker = WorkerUtil.newWorker("classpath:/tpl/", LuckPackArchive.class);
        	ArrayList<LuckPackArchive> items = worker.load(ArrayList::new);
        	// Index 1 is the second loaded entry. With fewer than two entries this throws and is
        	// logged, and the stored template is left as it was.
        	LuckPackArchive luckPackArchive = items.get(1);
    		AdLotteryTemplate adOpportunityTemplate = new AdLotteryTemplate();
    		adOpportunityTemplate.setDayMaxAdTimes(luckPackArchive.getAdLimit());
    		adOpportunityTemplate.setRandomPackId(luckPackArchive.getAdPackId());     
    		singleAggregatesRepository.put(adOpportunityTemplate);
        } catch (Exception e) {
			LOG.error("update luck pack archives error", e);
		} 
    }
	
	
	
	/**
	 * Runs once Spring has injected both repositories, so the templates and rules exist before the
	 * services read them.
	 */
	@PostConstruct
	public void init() {
        try {
        	StructWorker<LuckPackArchive> worker = WorkerUtil.newWorker("classpath:/tpl/", LuckPackArchive.class);
        	ArrayList<LuckPackArchive> items = worker.load(ArrayList::new);
        	LuckPackArchive luckPackArchive = items.get(1);
    		AdLotteryTemplate adOpportunityTemplate = new AdLotteryTemplate();
    		adOpportunityTemplate.setDayMaxAdTimes(luckPackArchive.getAdLimit());
    		adOpportunityTemplate.setRandomPackId(luckPackArchive.getAdPackId());     
    		singleAggregatesRepository.put(adOpportunityTemplate);
        } catch (Exception e) {
			LOG.error("update luck pack archives error", e);
		}
        
        try {
        	StructWorker<LuckPackArchive> worker = WorkerUtil.newWorker("classpath:/tpl/", LuckPackArchive.class);
        	ArrayList<LuckPackArchive> items = worker.load(ArrayList::new);
        	// The second template comes from the entry with id 102; if there is none, get throws
        	// and only this step is skipped.
        	LuckPackArchive luckPackArchive = items.stream().filter(k->k.getId() == 102).findFirst().get();
    		AdLottery2Template adOpportunityTemplate = new AdLottery2Template();
    		adOpportunityTemplate.setDayMaxAdTimes(luckPackArchive.getAdLimit());
    		adOpportunityTemplate.setRandomPackId(luckPackArchive.getAdPackId());     
    		singleAggregatesRepository.put(adOpportunityTemplate);
        } catch (Exception e) {
			LOG.error("update luck pack archives error", e);
		} 
        
        try {
        	StructWorker<ComposeRules> worker = WorkerUtil.newWorker("classpath:/tpl/", ComposeRules.class);
        	ArrayList<ComposeRules> items = worker.load(ArrayList::new);
        	for (ComposeRules composeRules : items) {
        		ComposeRule composeRule = new ComposeRule();
        		composeRule.setId(composeRules.getId());
        		composeRule.setPackId(composeRules.getPackId());
        		String showId = composeRules.getShowId();
        		String[] showIdArray = showId.split("\\|");
        		composeRule.setShowItemId(Integer.valueOf(showIdArray[1]));
        		composeRule.setShowItemType(Integer.valueOf(showIdArray[0]));
        		composeRule.addConsumable(composeRules.getType(), composeRules.getTid(), composeRules.getAmount());
        		composeRuleRepository.save(composeRule);
        	}     
        } catch (Exception e) {
			LOG.error("update ComposeRules error", e);
		}
	}
	
}
