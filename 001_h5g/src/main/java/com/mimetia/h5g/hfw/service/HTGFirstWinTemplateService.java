/*
 * Runs once when the component starts and turns level template rows from the classpath "tpl"
 * directory into stored level rules plus one aggregated rewards record. Each row with a nonzero
 * mode becomes a level rule, which is saved right away. The same row's three reward type/id pairs
 * are also added to a single shared rewards object, which is saved only after the loop ends. Any
 * exception is logged and rethrown as IllegalStateException, which fails startup. Rules saved
 * before the failing row stay saved, but the aggregated rewards are not written.
 */
package com.mimetia.h5g.hfw.service;

import com.mimetia.h5g.hfw.aggr.HTGFirstWinLevelReward;
import com.mimetia.h5g.hfw.aggr.HTGFirstWinLevelRule;
import com.mimetia.h5g.hfw.aggr.HTGFirstWinLevelTemplate;
import com.mimetia.h5g.hfw.aggr.HTGFirstWinRewards;
import com.mimetia.h5g.hfw.repo.HTGFirstWinLevelRuleRepository;
import com.mimetia.h5g.hfw.repo.HTGFirstWinRewardsRepository;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Component
public class HTGFirstWinTemplateService {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private HTGFirstWinLevelRuleRepository htgFirstWinLevelRuleRepository;

    @Autowired
    private HTGFirstWinRewardsRepository htgFirstWinRewardsRepository;

    @PostConstruct
    public void init() {
        try {
            StructWorker<HTGFirstWinLevelTemplate> worker = WorkerUtil
                    .newWorker("classpath:/tpl/", HTGFirstWinLevelTemplate.class);
            List<HTGFirstWinLevelTemplate> items = worker.load(ArrayList<HTGFirstWinLevelTemplate>::new);
            HTGFirstWinRewards htgFirstWinRewards = new HTGFirstWinRewards();
            for (HTGFirstWinLevelTemplate tpl : items) {
                // Rows with mode 0 are skipped entirely: they produce no level rule and add
                // nothing to the aggregated rewards.
                if (tpl.getMode() == 0) {
                    continue;
                }
                HTGFirstWinLevelRule levelRule = new HTGFirstWinLevelRule();
                List<Integer> difficultyIds = new ArrayList<>();
                // The difficulties column is pipe-separated, and split takes a regex, so the pipe
                // must be escaped. "3|5|7" yields [3, 5, 7]. A non-numeric piece, or an empty
                // column (which splits to one empty string), throws NumberFormatException, which
                // the catch below turns into a startup failure.
                String[] split = tpl.getDifficulties().split("\\|");
                for(String did : split) {
                    difficultyIds.add(Integer.valueOf(did));
                }
                levelRule.setDifficultyIds(difficultyIds);
                levelRule.setId(tpl.getPveLevel());
                levelRule.setLevelIcon(tpl.getIcon());
                levelRule.setLevelName(tpl.getLevelName());
                levelRule.setMode(tpl.getMode());
                // Every rule gets exactly three reward entries in slot order 1, 2, 3, whatever
                // values the row holds.
                List<HTGFirstWinLevelReward> rewards = new ArrayList<>();
                rewards.add(new HTGFirstWinLevelReward(tpl.getRandomPack1(), tpl.getType1(), tpl.getTid1()));
                rewards.add(new HTGFirstWinLevelReward(tpl.getRandomPack2(), tpl.getType2(), tpl.getTid2()));
                rewards.add(new HTGFirstWinLevelReward(tpl.getRandomPack3(), tpl.getType3(), tpl.getTid3()));
                levelRule.setRewards(rewards);
                levelRule.setRandomPackId(tpl.getReward());
                levelRule.setType(tpl.getType());
                htgFirstWinLevelRuleRepository.save(levelRule);
                // Each saved rule also adds its three type/id pairs to the one aggregate shared
                // across all rows.
                htgFirstWinRewards.addReward(tpl.getType1(), tpl.getTid1());
                htgFirstWinRewards.addReward(tpl.getType2(), tpl.getTid2());
                htgFirstWinRewards.addReward(tpl.getType3(), tpl.getTid3());
            }
            // Saved once, after every row is processed, so it holds the pairs from all accepted
            // rows together.
            htgFirstWinRewardsRepository.save(htgFirstWinRewards);
        } catch (Exception e) {
            logger.error("update HTGFirstWinTemplate error", e);
            // Rethrowing instead of only logging keeps the application from starting with a
            // partial template load.
            throw new IllegalStateException("update HTGFirstWinTemplate error", e);
        }
    }

}
