/*
 * Consumes chip-related stream messages, updates chips through the service and DAO, and publishes
 * chip snapshots. newItems and equipChip run their work through process, inherited from
 * BaseMsgReceiver, while synChipForHGC runs on the listener thread. synFixChip either renames
 * chips directly, or compares stored levels against reported levels on one of two pools and
 * publishes a batch of newer snapshots. huntingGroundChip is the shared builder that turns an
 * aggregate into a HuntingGroundChipSMO and optionally sends it.
 */
package com.mimetia.h5g.hgc.msg;

import com.google.gson.Gson;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.hgc.aggr.HuntingGroundChip;
import com.mimetia.h5g.hgc.aggr.HuntingGroundChipModTemplate;
import com.mimetia.h5g.hgc.aggr.HuntingGroundChipProperty;
import com.mimetia.h5g.hgc.dao.HuntingGroundChipDao;
import com.mimetia.h5g.hgc.dto.HuntingGroundChipDTO;
import com.mimetia.h5g.hgc.service.HuntingGroundChipService;
import com.mimetia.h5g.hgc.service.HuntingGroundChipTemplateService;
import com.mimetia.h5g.hws.aggr.DefaultThreadFactory;
import com.mimetia.h5g.hws.aggr.ThreadPoolInfo;
import com.mimetia.h5g.smo.hgc.HuntingGroundChipPropertySMO;
import com.mimetia.h5g.smo.hgc.HuntingGroundChipSMO;
import com.mimetia.h5g.smo.hgc.HuntingGroundChipsSMO;
import com.mimetia.h5g.smo.htg.HTGChipFixSMO;
import com.mimetia.h5g.smo.htg.HTGEquipChipSMO;
import com.mimetia.h5g.smo.htg.SynChipSMO;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.smo.statistics.Source;
import com.mimetia.h5g.template.aggr.bean.WeaponChipArchiveBean;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(HuntingGroundChipChannels.class)
public class HuntingGroundChipMsgProcesser  extends BaseMsgReceiver {
    protected final Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * Used here only to log payloads.
     */
    private final Gson gson = new Gson();

    @Autowired
    private HuntingGroundChipChannels channels;

    @Autowired
    private HuntingGroundChipService huntingGroundChipService;
    @Autowired
    private TemplateService templateService;

    @Autowired
    private HuntingGroundChipTemplateService huntingGroundChipTemplateService;

    @Autowired
    private HuntingGroundChipDao huntingGroundChipDao;


    public HuntingGroundChipMsgProcesser() {
        super(64);
    }


    @StreamListener(HuntingGroundChipChannels.newItemsForHGC)
    public void newItems(NewItemsSMO smo){
        process(() -> {
            try {
                logger.info("weaponChip NewItemsSMO:{}",gson.toJson(smo));
                Long memberId = smo.getMemberId();
                List<Object> itemList = smo.getItemList();
                // A missing or mistyped field throws inside the loop. The catch then logs and
                // skips the remaining items, while items already handled stay applied.
                for (Object obj:itemList) {
                    Map<Object,Object> item = (Map<Object,Object>) obj;
                    String type = (String)item.get("type");
                    if("weaponChip".equals(type)){
                        Map<String,Object> data = (Map<String,Object>)item.get("data");
                        Integer itemId = (Integer) data.get("wcid");
                        Integer number = (Integer) data.get("amount");
                        huntingGroundChipService.initChip(memberId,itemId,number,smo.getSource());
                    }else if("prop".equals(type)){
                        Map<String,Object> data = (Map<String,Object>)item.get("data");
                        if("weaponChipExp".equals(data.get("script"))){
                            Integer number = (Integer) data.get("amount");
                            Integer unit = (Integer) data.get("scriptParameter");
                            huntingGroundChipService.increaseChipExpAccount(memberId,number*unit);
                        }
                    }

                }
            }catch (Exception e){
                logger.error("receive NewItemsSMO failure,items:{}",gson.toJson(smo),e);
            }
        });
    }

    @StreamListener(HuntingGroundChipChannels.equipChipForHGC)
    public void equipChip(HTGEquipChipSMO smo){
        process(() -> {
            try {
                if(smo !=null){
                    if(StringUtils. isNotEmpty(smo.getEquipChipId())) {
                        huntingGroundChipService.install(smo.getEquipChipId(), smo.getEquipChipWeaponName(), smo.getEquipWeaponStorageId());
                        huntingGroundChipService.installMark(smo.getEquipChipId(),smo.getUpdateTime());
                    }
                    if(StringUtils.isNotEmpty(smo.getUnloadChipId())) {
                        huntingGroundChipService.unInstall(smo.getUnloadChipId());
                        huntingGroundChipService.unInstallMark(smo.getUnloadChipId(),smo.getUpdateTime());
                    }
                }

            }catch (Exception e){
                logger.error("receive HTGEquipChipSMO failure,items:{}",gson.toJson(smo),e);
            }
        });
    }

    @StreamListener(HuntingGroundChipChannels.synChipForHGC)
    public void synChipForHGC(SynChipSMO smo){

        // Runs on the listener thread without a catch, so a lookup failure propagates to the
        // binder. An unknown chip id sends nothing.
        HuntingGroundChip huntingGroundChip = huntingGroundChipDao.findById(smo.getChipId());
        if(huntingGroundChip != null){
            // Flags only syn, with source SYN, and sends immediately.
            huntingGroundChip(huntingGroundChip, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.TRUE, Boolean.FALSE,Source.ItemSource.SYN.getValue(),true);
        }
    }


    /**
     * Serves member-wide fix requests that are not htgmMain.
     */
    private ExecutorService synFixChipService = Executors.newFixedThreadPool(8);

    /**
     * Uses a fixed 32 threads and a queue bounded at 3000. When the queue is full, DiscardPolicy
     * logs and the task is dropped without running.
     */
    private final ThreadPoolExecutor syncExecutor;
    {
        syncExecutor = new ThreadPoolExecutor(
                32, 32, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(3000),
                new DefaultThreadFactory("hgc-chipFix-sync")
                , new DiscardPolicy());
    }

    /**
     * The wrapper logs task exceptions; a bare submit would keep them in a Future that nobody
     * reads.
     */
    public void syncProcess(Runnable runnable) {
        if (syncExecutor != null) {
            syncExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } catch (Exception e) {
                        logger.error("process error", e);
                    }
                }
            });
        }
    }


    /**
     * An inner class so it can use the outer logger. It neither runs nor requeues the rejected
     * task.
     */
    public class DiscardPolicy implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            logger.error("hgc-chipFix-sync pool queue is full", e);
        }
    }

    @StreamListener(HuntingGroundChipChannels.synFixChip)
    public void synFixChip(HTGChipFixSMO smo){

        logger.info("receive HTGChipFixSMO :{}",gson.toJson(smo));
        // 指定了芯片时只更新名称
        if(smo.getIds() != null && smo.getIds().size()>0){
            huntingGroundChipDao.updateNames(smo.getIds(),smo.getName());
            return;
        }
        if(smo.isHtgmMain()){
            syncProcess(()->{
                // The reported level map's keys are the chip ids to fetch.
                List<String> ids = smo.getChipLvs().keySet().stream().collect(Collectors.toList());
                List<HuntingGroundChipDTO> gltChipDtos = huntingGroundChipDao.findByIds(ids);
                synFixChips(gltChipDtos,smo);

            });
            return;
        }
        synFixChipService.submit(()->{

            List<HuntingGroundChipDTO> gltChipDtos = huntingGroundChipDao.findByMemberId(smo.getMemberId());
            synFixChips(gltChipDtos,smo);
        });

    }

    /**
     * Chips without an entry in chipLvs are skipped, and equal levels are not resent. For example,
     * local exp giving level 12 against a reported 10 is included, while 10 against 10 is not.
     * Every collected snapshot goes out in one HuntingGroundChipsSMO, and nothing is sent when
     * none qualify.
     */
    private void synFixChips(List<HuntingGroundChipDTO> gltChipDtos,HTGChipFixSMO smo){
        if (null == gltChipDtos || gltChipDtos.isEmpty()) {
            return;
        }
        // 本地等级高于上报等级的芯片需要重新同步
        List<HuntingGroundChipSMO> chips = new ArrayList<>();
        for (HuntingGroundChipDTO dto : gltChipDtos) {
            String id = dto.getId();
            if (smo.getChipLvs().get(id) != null && (huntingGroundChipService.getLv(dto.getExp())) > smo.getChipLvs().get(id)) {
                // A null snapshot from the service is dropped from the batch.
                HuntingGroundChipSMO chipSMO = huntingGroundChipService.getSyncChipSMO(id);
                if (null != chipSMO) {
                    chips.add(chipSMO);
                }
            }
        }
        if (!chips.isEmpty()) {
            HuntingGroundChipsSMO huntingGroundChipsSMO = new HuntingGroundChipsSMO();
            huntingGroundChipsSMO.setMemberId(smo.getMemberId());
            huntingGroundChipsSMO.setChipSMOs(chips);
            channels.huntingGroundChips().send(MessageBuilder.withPayload(huntingGroundChipsSMO).build());
        }
    }


    /**
     * Copies the identity fields. It adds resource, mode and mode name only when the template
     * archive knows the chip id. Level is derived from exp. All base properties are copied, but
     * only unlocked random properties. The SMO is returned whether or not isSend publishes it.
     */
    public HuntingGroundChipSMO huntingGroundChip(HuntingGroundChip huntingGroundChip, boolean create, boolean update,
                                                  boolean delete, boolean syn, boolean directSyn, String source,boolean isSend) {

        HuntingGroundChipSMO smo = new HuntingGroundChipSMO();
        smo.setId(huntingGroundChip.getId());
        smo.setMemberId(huntingGroundChip.getMemberId());
        smo.setItemId(huntingGroundChip.getChipId());
        smo.setItemInstanceId(huntingGroundChip.getItemInstanceId());
        smo.setName(huntingGroundChip.getChipName());
        smo.setChipType(huntingGroundChip.getChipType());

        if(this.templateService.getWeaponChipArchiveBeanMap().containsKey(huntingGroundChip.getChipId())){
            WeaponChipArchiveBean weaponChipArchiveBean = this.templateService.getWeaponChipArchiveBeanMap().get(huntingGroundChip.getChipId());
            smo.setRes(weaponChipArchiveBean.getRes());
            smo.setChipMode(weaponChipArchiveBean.getChipMod());
            List<HuntingGroundChipModTemplate> huntingGroundChipModTemplates = this.huntingGroundChipTemplateService.getHuntingGroundChipModTemplates(weaponChipArchiveBean.getChipMod());
            // With the mode name still empty, the first template's modName is assigned and the
            // loop breaks, so later templates are never read.
            for (HuntingGroundChipModTemplate wcmtb:huntingGroundChipModTemplates) {
                if(StringUtils.isEmpty(smo.getChipModeName())) {
                    smo.setChipModeName(wcmtb.getModName());
                    break;
                }
            }
        }
        smo.setXlv(huntingGroundChip.getXlv());
        smo.setLv(huntingGroundChipService.getLv(huntingGroundChip.getExp()));
        smo.setExp(huntingGroundChip.getExp());
        List<HuntingGroundChipProperty> baseProperties = huntingGroundChip.getBaseProperties();
        if(baseProperties != null && !baseProperties.isEmpty()) {
            for(HuntingGroundChipProperty huntingGroundChipProperty : baseProperties) {
                HuntingGroundChipPropertySMO psmo = new HuntingGroundChipPropertySMO();
                psmo.setProperty(huntingGroundChipProperty.getProperty());
                psmo.setValue(huntingGroundChipProperty.getValue());
                smo.getBaseProperties().add(psmo);
            }
        }

        List<HuntingGroundChipProperty> randomProperties = huntingGroundChip.getRandomProperties();
        if(randomProperties != null && !randomProperties.isEmpty()) {
            for(HuntingGroundChipProperty huntingGroundChipProperty : randomProperties) {
                // Locked random properties are left out of the snapshot.
                if (!huntingGroundChipProperty.isLock()) {
                    HuntingGroundChipPropertySMO psmo = new HuntingGroundChipPropertySMO();
                    psmo.setProperty(huntingGroundChipProperty.getProperty());
                    psmo.setValue(huntingGroundChipProperty.getValue());
                    smo.getRandomProperties().add(psmo);
                }
            }
        }
        smo.setCreate(create);
        smo.setUpdate(update);
        smo.setDelete(delete);
        smo.setSyn(syn);
        smo.setDirectSyn(directSyn);
        smo.setSource(source);
        if(isSend) {
            channels.huntingGroundChip().send(MessageBuilder.withPayload(smo).build());
        }
        return smo;
    }


    /**
     * Reports on syncExecutor only. Pending is total minus completed, which includes running
     * tasks; for example, 120 scheduled and 100 done give 20. Both counts are approximate per
     * ThreadPoolExecutor, and the max count is the largest pool size reached.
     */
    public ThreadPoolInfo getSyncThreadPoolInfo() {
        ThreadPoolInfo threadPoolInfo = new ThreadPoolInfo();
        threadPoolInfo.setThreadCount(syncExecutor.getPoolSize());
        threadPoolInfo.setActiveThreadCount(syncExecutor.getActiveCount());
        threadPoolInfo.setMaxThreadCount(syncExecutor.getLargestPoolSize());
        long totalTaskCount = syncExecutor.getTaskCount(), completedTaskCount = syncExecutor.getCompletedTaskCount();
        threadPoolInfo.setPendingTaskCount(totalTaskCount - completedTaskCount);
        threadPoolInfo.setCompletedTaskCount(completedTaskCount);
        threadPoolInfo.setTotalTaskCount(totalTaskCount);
        return threadPoolInfo;
    }
}
