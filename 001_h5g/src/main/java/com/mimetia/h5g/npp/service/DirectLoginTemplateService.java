/*
 * Rebuilds the direct-login pack definitions held by DirectLoginService from DirectLoginTemplate
 * rows loaded under classpath:/tpl/. Rows sharing an activityId become one DirectLoginInfo, built
 * from the first such row, and each row adds a reward step keyed by sortId whose RewardVo is
 * resolved through TemplateService at load time. The shared map is cleared before loading, so a
 * failure partway leaves it partly filled and the error is only logged.
 */
package com.mimetia.h5g.npp.service;

import com.mimetia.h5g.npp.aggr.DirectLogin.DirectLoginInfo;
import com.mimetia.h5g.npp.aggr.DirectLogin.DirectLoginSonInfo;
import com.mimetia.h5g.npp.dto.DirectLoginTemplate;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Component
public class DirectLoginTemplateService {
    private static final Logger LOG = LoggerFactory.getLogger(DirectLoginTemplateService.class);

    @Autowired
    private DirectLoginService directLoginService;
    @Autowired
    private TemplateService templateService;


    public void init() {
        try {
            StructWorker<DirectLoginTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/", DirectLoginTemplate.class);
            directLoginService.getInfos().clear();
            ArrayList<DirectLoginTemplate> items = worker.load(ArrayList::new);
            for (DirectLoginTemplate tpl : items) {
                // A row with id 0 adds nothing, not even its activity.
                if (0 == tpl.getId()) {
                    continue;
                }
                Map<Integer, DirectLoginInfo> infos = directLoginService.getInfos();
                // Start and end dates are numbers in yyyyMMdd form; appending "" turns them into
                // text for FastDateFormat, which reads each as the start of that day in the
                // default time zone.
                long startTime = FastDateFormat.getInstance("yyyyMMdd").parse(tpl.getStartTime() + "").getTime();
                long endTime = FastDateFormat.getInstance("yyyyMMdd").parse(tpl.getEndTime() + "").getTime();
                // Only the first row of an activity builds the definition, so the header values
                // taken from tpl come from that row alone.
                infos.computeIfAbsent(tpl.getActivityId(),
                        k -> new DirectLoginInfo(tpl, startTime, endTime));
                DirectLoginInfo directLoginInfo = infos.get(tpl.getActivityId());
                // A repeated sortId within one activity replaces the earlier step.
                directLoginInfo.getMap().put(tpl.getSortId(), new DirectLoginSonInfo(tpl.getSortId(), tpl.getType(), tpl.getTid(), tpl.getAmount(), getReward(tpl.getType(), tpl.getTid(), tpl.getAmount())));
            }
        } catch (Exception e) {
            LOG.error("DirectLoginTemplateService error", e);
        }
    }

    /**
     * Maps kinds 1 to 8 to the weapon, character, prop, gift, random gift, weapon skin, weapon
     * chip and wing archives. Any other kind, or any exception from lookup or construction, is
     * logged and yields null, and that null is then stored in the step.
     */
    private RewardVo getReward(int kind, int id, int number) {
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
                reward = RewardVo.ofWeaponSkin(templateService.getWeaponSkinArchiveBeanMap().get(id), number, null);
            } else if (kind == 7) {
                reward = RewardVo.ofWeaponChip(templateService.getWeaponChipArchiveBeanMap().get(id), number);
            } else if (kind == 8) {
                reward = RewardVo.ofWing(templateService.getWingArchiveBeanMap().get(id), number);
            } else {
                LOG.warn("kind:{} id:{} number:{} reward type failure", kind, id, number);
            }
        } catch (Exception e) {
            LOG.error("find kind:{} id:{} number:{} error", kind, id, number, e);
        }
        return reward;
    }
}
