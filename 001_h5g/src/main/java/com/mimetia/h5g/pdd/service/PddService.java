/*
 * Runs a daily draw activity for a member, in which a round record tracks gold, yuanbao, dia and
 * real-gold progress along with tickets and helpers, and is replaced after one day. main, draw,
 * takeBig and takeHelpTickets first call pre, which checks the activity window and opens a new
 * round when needed. selectPool then maps the member's progress to one of the pools that
 * PddTempService installs into pddInfo and pools at startup. Draws pick a weighted item from that
 * pool, credit the matching counter through PddDao and may grant items through sendReward. Help
 * codes let other members join a round as helpers, and send2Mbrs sends a notification for each
 * event.
 */
package com.mimetia.h5g.pdd.service;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.adv.msg.ADVChannels;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.pdd.dao.PddDao;
import com.mimetia.h5g.pdd.dto.PddDto;
import com.mimetia.h5g.pdd.dto.PddHelpDto;
import com.mimetia.h5g.pdd.info.PddInfo;
import com.mimetia.h5g.pdd.info.PddItemInfo;
import com.mimetia.h5g.pdd.info.PddPoolInfo;
import com.mimetia.h5g.safeBox.msg.SafeBoxProcessor;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.gamelet.MemberAdVipSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.stereotype.Service;

//拼多多系统
@Service
public class PddService
{

    /**
     * Source of the eight-digit suffix of help codes; it lives only in this object and cycles from
     * 100000001 up to 199999999, then restarts at 100000000.
     */
    private AtomicInteger counter = new AtomicInteger(100000000);
    /**
     * Shared by help-code generation and by the weighted pick in draw.
     */
    private java.util.Random random = new java.util.Random();

    /**
     * Holds the activity window and the help cap; it stays null until PddTempService loads an
     * activity row, and until then pre rejects every request with "pddInfo error".
     */
    private PddInfo pddInfo;
    /**
     * Draw pools keyed by id; selectPool asks for ids 1 to 11, and PddTempService fills this same
     * map in place at startup.
     */
    private Map<Integer, PddPoolInfo> pools = new HashMap<>();

    @Autowired
    private PddDao dao;
    @Autowired
    private TimesService timesService;
    @Autowired
    private TemplateService templateService;
    @Autowired
    private SafeBoxProcessor safeBoxProcessor;
    @Autowired
    private ADVChannels                 advChannels;


    public PddInfo getPddInfo()
    {
        return pddInfo;
    }

    public void setPddInfo(PddInfo pddInfo)
    {
        this.pddInfo = pddInfo;
    }

    public Map<Integer, PddPoolInfo> getPools()
    {
        return pools;
    }

    public void setPools(Map<Integer, PddPoolInfo> pools)
    {
        this.pools = pools;
    }


    /**
     * Returns an error text, or null when the request may go on; callers re-read the round
     * afterwards because this method may have replaced it.
     */
    private String pre(long memberId)
    {
        if (pddInfo==null)
        {
            return "pddInfo error";
        }
        // Both window bounds are inclusive, so a request at exactly the start or end time passes.
        long time = timesService.getTime();
        if (time < pddInfo.getStartTime() || time > pddInfo.getEndTime())
        {
            return "time error";
        }
        PddDto dto = dao.find(memberId);
        //没有记录或已超过一天则重新开始一轮
        if (dto == null || time-dto.getStartTime()>TimeUnit.DAYS.toMillis(1))
        {
            // A round older than 24 hours in milliseconds is replaced, for example one started 25
            // hours ago; the help record and its code carry over between rounds, so a code is only
            // generated the first time.
            PddHelpDto pddHelpDto = dao.findPddHelpDto(memberId);
            if (pddHelpDto==null)
            {
                pddHelpDto = new PddHelpDto(memberId);
                // Code generation returns null after three collisions, and the request then stops
                // before any round is written.
                String cdk = getCdk();
                if (null==cdk) {
                    return "cdk error";
                }
                pddHelpDto.setCdk(cdk);
                dao.savePddHelpDto(pddHelpDto);
            }
            // Sends reset 1 with no helper id, then increments the loop count, before the new
            // round is saved.
            send2Mbrs(memberId, 0, 1);
            dao.incLoop(memberId);

            // The new round is stamped with the current time, which later sets both its one-day
            // expiry and the endTime that main reports.
            dto = new PddDto(memberId, pddHelpDto.getCdk(), 8888700, 8888700, 1, 10, time);
            dao.save(dto);
        }
        return null;
    }

    /**
     * Tries up to three random codes and returns the first one that no round record uses yet, or
     * null if all three are taken.
     */
    private String getCdk()
    {
        for (int i=0; i<3; i++)
        {
            String code = getCode();
            PddDto byCdk = dao.findByCdk(code);
            if (byCdk == null)
            {
                return code;
            }
        }
        return null;
    }

    /**
     * Joins four random letters A to Z with the eight digits that follow the leading 1 of the next
     * counter value, so counter value 100000001 gives a code such as ABCD00000001.
     */
    public String getCode()
    {
        StringBuilder sb = new StringBuilder();
        for (int j=0; j< 4; j++)
        {
            sb.append((char)(65+random.nextInt(26)));
        }
        return sb.append(getNextValue().substring(1, 9)).toString();
    }

    private String getNextValue()
    {
        // updateAndGet makes the step and the wrap a single atomic update, so concurrent callers
        // get distinct values within one cycle of the counter.
        return counter.updateAndGet(n -> n >= 199999999 ? 100000000 : n + 1)+"";
    }


    /**
     * Prints 10000 codes built the same way as getCode, using its own local counter and Random.
     */
    public static void main(String[] args) {
        AtomicInteger counter = new AtomicInteger(100000000);
        Random random = new Random();
        for (int i=0; i<10000; i++)
        {
            String a = counter.updateAndGet(n -> n >= 199999999 ? 100000000 : n + 1) + "";
            StringBuilder sb = new StringBuilder();
            for (int j=0; j< 4; j++)
            {
                sb.append((char)(65+random.nextInt(26)));
            }
            System.out.println(sb.append(a.substring(1, 9)).toString());
        }
    }



    /**
     * Picks the pool from the first counter still short of its target, checked in the order gold,
     * yuanbao, dia, real gold, with three bands for each of the first three counters. For example,
     * gold 8888760 gives pool 2, and gold 8888799 with yuanbao 199 and dia 150 gives pool 7. A
     * round record must already exist, as it does after pre.
     */
    private PddPoolInfo selectPool(long memberId)
    {
        PddDto dto = dao.find(memberId);
        int poolId = -1;
        if (dto.getGold()<8888799)
        {
            if (dto.getGold()<8888750)
            {
                poolId = 1;
            }
            else if (dto.getGold()<8888790)
            {
                poolId = 2;
            }
            else if (dto.getGold()<8888799)
            {
                poolId = 3;
            }
        }
        else if (dto.getYuanbao()<199)
        {
            if (dto.getYuanbao()<150)
            {
                poolId = 4;
            }
            else if (dto.getYuanbao()<190)
            {
                poolId = 5;
            }
            else if (dto.getYuanbao()<199)
            {
                poolId = 6;
            }
        }
        else if (dto.getDia()<199)
        {
            if (dto.getDia()<150)
            {
                poolId = 7;
            }
            else if (dto.getDia()<190)
            {
                poolId = 8;
            }
            else if (dto.getDia()<199)
            {
                poolId = 9;
            }
        }
        else if (dto.getRealGold()<500)
        {
            // Real gold below 500 leads to pool 10 only while the help record's gold is also below
            // 500; otherwise the result is pool 11.
            PddHelpDto pddHelpDto = dao.findPddHelpDto(memberId);
            int gold = pddHelpDto.getGold();
            if (dto.getRealGold()<500 && gold<500)
            {
                poolId = 10;
            }
            else if (dto.getRealGold()>=500 || gold>=500)
            {
                poolId = 11;
            }
        }
        else if (dto.getRealGold()>=500)
        {
            poolId = 11;
        }
        return pools.get(poolId);
    }



    /**
     * Clears firstHelped so that main stops reporting helpAmi.
     */
    public CommonVO closeHelpAmi(long memberId)
    {
        dao.updateFirstHelped(memberId, 0);
        return CommonVO.success();
    }

    /**
     * Returns the round state for display after pre; dto is read before updateFirstLogin runs, so
     * firstLoginAmi reports 1 on exactly the call that clears the flag.
     */
    public CommonVO main(long memberId)
    {
        String error = pre(memberId);
        if (null!=error)
        {
            return CommonVO.unsuccess(error);
        }

        PddDto dto = dao.find(memberId);
        PddPoolInfo poolInfo = selectPool(memberId);

        int helpAmi = 0;
        // The help animation is shown only while the first-helped flag is set and the round still
        // has a positive count.
        if (dto.getFirstHelped()==1 && dto.getCounts()>0)
        {
            helpAmi = 1;
        }
        if (dto.getFirstLogin()==1)
        {
            dao.updateFirstLogin(memberId, 0);
        }
        int bigReward = dto.getBigReward();
        // Reports bigReward as 1 when all three targets are met exactly but no claim has been
        // stored yet; takeBig refuses once the stored value is 2.
        if (bigReward==0 && dto.getGold()==8888799 && dto.getYuanbao()==199 && dto.getDia()==200)
        {
            bigReward = 1;
        }

        // Counters are turned into decimal text by inserting a point: gold 8888700 becomes
        // 88887.00, yuanbao 150 becomes 15.0 and yuanbao 5 becomes 0.5.
        String gold = dto.getGold()+"";
        String yuanbao = dto.getYuanbao()+"";
        String dia = dto.getDia()+"";
        // endTime is the earlier of the round's one-day end and the activity end; stage groups
        // pools in threes, so pools 1-3 give 0, 4-6 give 1, 7-9 give 2 and 10-11 give 3.
        return CommonVO.success()
                .append("gold", (gold.substring(0,gold.length()-2))+"."+gold.substring(gold.length()-2))
                .append("yuanbao", dto.getYuanbao()<10?"0."+dto.getYuanbao():(yuanbao.substring(0,yuanbao.length()-1))+"."+yuanbao.substring(yuanbao.length()-1))
                .append("dia", dto.getDia()<10?"0."+dto.getDia():(dia.substring(0,dia.length()-1))+"."+dia.substring(dia.length()-1))
                .append("endTime", Math.min(dto.getStartTime()+TimeUnit.DAYS.toMillis(1), pddInfo.getEndTime()))
                .append("helpAmi", helpAmi)
                .append("helpers", dto.getHelpers().size())
                .append("tickets", dto.getTickets())
                .append("firstLoginAmi", dto.getFirstLogin())
                .append("bigReward", bigReward)
                .append("rewards", poolInfo.getPool())
                .append("stage", (poolInfo.getId()-1)/3)
                ;
    }

    /**
     * Spends one ticket and awards one weighted item from the member's current pool, returning the
     * item's location and animation fields.
     */
    public CommonVO draw(long memberId)
    {
        String error = pre(memberId);
        if (null!=error)
        {
            return CommonVO.unsuccess(error);
        }

        // This record is read before the ticket is spent, and its progress is the value used by
        // the filter below.
        PddDto dto = dao.find(memberId);
        if (dto.getTickets()<1)
        {
            return CommonVO.unsuccess("tickets error");
        }
        dao.costTickets(memberId);

        PddPoolInfo poolInfo = selectPool(memberId);
        // Keeps only items whose parm, added to the progress counter chosen by the pool type,
        // stays within the pool end, so a draw cannot push progress past it; with progress 8888790
        // and end 8888799, parm may be at most 9.
        List<PddItemInfo> pddItemInfos = poolInfo.getItems().values().stream().filter(k -> k.getParm() + getProcess(dto, poolInfo.getType()) <= poolInfo.getEnd()).collect(Collectors.toList());
        int location = 0;
        // Builds a cumulative weight table in insertion order: qualities 5, 0 and 3 give keys 5
        // and 8, and the zero-weight item is skipped.
        Map<Integer, PddItemInfo> pool = new LinkedMap();
        for (PddItemInfo pddItemInfo : pddItemInfos)
        {
            if (0==pddItemInfo.getQuality())
            {
                continue;
            }
            location += pddItemInfo.getQuality();
            pool.put(location, pddItemInfo);
        }
        //获取随机值
        int seed = random.nextInt(location);
        // With a total weight of 8, seeds 0 to 4 land on key 5 and seeds 5 to 7 on key 8, because
        // the first key greater than the seed wins.
        PddItemInfo reward = null;
        //遍历所有的物品 范围物品信息
        for (Map.Entry<Integer, PddItemInfo> entry : pool.entrySet())
        {
            if (seed < entry.getKey())
            {
                reward = entry.getValue();
                break;
            }
        }
        boolean suc = false;
        // Types 1 to 4 credit gold, yuanbao, dia or real gold by parm, and suc is true when the
        // DAO returns a non-null result.
        if (reward.getType()==1)
        {
            suc = dao.incGold(memberId, reward.getParm())!=null;
        }
        else if (reward.getType()==2)
        {
            suc = dao.incYB(memberId, reward.getParm())!=null;
        }
        else if (reward.getType()==3)
        {
            suc = dao.incDia(memberId, reward.getParm(), poolInfo.getId())!=null;
            // After a dia credit, takeBig is tried; it runs its own checks, grants only when all
            // three targets are met exactly, and its result is ignored here.
            takeBig(memberId);
        }
        else if (reward.getType()==4)
        {
            suc = dao.incRealGold(memberId, reward.getParm())!=null;
            if (suc) {
                // incRealGold2 runs only after incRealGold has succeeded.
                dao.incRealGold2(memberId, reward.getParm());
            }
        }

        // Type 4 sends its item only after a successful credit, while type 5 sends its item
        // without changing any counter; an itemType of 0 means there is no item.
        if (suc&& reward.getType()==4)
        {
            if (reward.getItemType()>0)
                sendReward(memberId, reward.getItemType(), reward.getItemId(), reward.getItemAmount());
        }

        if (reward.getType()==5)
        {
            if (reward.getItemType()>0)
                sendReward(memberId, reward.getItemType(), reward.getItemId(), reward.getItemAmount());

        }

        return CommonVO.success()
                .append("location", reward.getLocation())
                .append("aniType", reward.getAniType())
                .append("aniParm", reward.getAniParm())
                ;
    }

    /**
     * Maps a pool type to the progress counter it tracks; any other type yields 999999999, so
     * draw's filter keeps an item only if parm plus that value is still within the pool end.
     */
    private int getProcess(PddDto dto, int type)
    {
        if (type==0)
        {
            return dto.getGold();
        }
        else if (type==1)
        {
            return dto.getYuanbao();
        }
        else if (type==2)
        {
            return dto.getDia();
        }
        else if (type==3)
        {
            return dto.getRealGold();
        }
        return 999999999;
    }

    /**
     * After pre, grants the big reward only when the stored bigReward is not 2 and gold, yuanbao
     * and dia are exactly 8888799, 199 and 200; it stores the claim first and then sends item type
     * 3, id 54, amount 88888.
     */
    public CommonVO takeBig(long memberId)
    {
        String error = pre(memberId);
        if (null!=error)
        {
            return CommonVO.unsuccess(error);
        }

        PddDto dto = dao.find(memberId);
        if (dto.getBigReward()==2)
        {
            return CommonVO.unsuccess("BigReward token");
        }

        if (!(dto.getGold()==8888799 && dto.getYuanbao()==199 && dto.getDia()==200))
        {
            return CommonVO.unsuccess("gold not enough");
        }

        dao.updateBigReward(memberId);

        sendReward(memberId, 3, 54, 88888);

        return CommonVO.success();
    }

    /**
     * Wraps one merged item in a RewardsListSMO addressed to all of the member's channels with
     * source PDD, attaches the random items resolved from the template display map, and hands the
     * message to the safe box processor with sendWs set.
     */
    private void sendReward(long memberId, int type, int tid, int amount)
    {
        //单个物品领取
        List<UniformItemLocator> allItems = new ArrayList<>();
        UniformItemLocator uil = new UniformItemLocator();
        uil.setType(type);
        uil.setTypeId(tid);
        uil.setAmount(amount);
        uil.setMerge(true);
        allItems.add(uil);
        ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil,templateService.getiItemDisplayMap());
        //发送宝箱奖励
        RewardsListSMO rewardsListSMO = new RewardsListSMO();
        rewardsListSMO.setGlobalId(IdUtils.globalId(memberId, ChannelConstant.ALL));
        rewardsListSMO.setSource(UniformItemSource.PDD.name());
        rewardsListSMO.setRandomItems(singleResult.getRandomItems());
        rewardsListSMO.setItems(Collections.singletonList(uil));
        rewardsListSMO.setSendWs(true);
        safeBoxProcessor.cdBoxReward(rewardsListSMO);
    }




    /**
     * Returns the member's help code and helper counts without calling pre; when the round is
     * missing or expired, it reads counts from an empty PddDto and sends a reset message but saves
     * nothing, and it creates the help record and code if they are absent.
     */
    public CommonVO helpMain(long memberId)
    {
        PddDto dto = dao.find(memberId);
        if (dto == null || timesService.getTime()-dto.getStartTime()>TimeUnit.DAYS.toMillis(1))
        {
            dto = new PddDto();
            send2Mbrs(memberId, 0, 1);
        }
        PddHelpDto pddHelpDto = dao.findPddHelpDto(memberId);
        if (pddHelpDto==null)
        {
            pddHelpDto = new PddHelpDto(memberId);
            String cdk = getCdk();
            if (null==cdk) {
                return CommonVO.unsuccess("cdk error");
            }
            pddHelpDto.setCdk(cdk);
            dao.savePddHelpDto(pddHelpDto);
        }

        // helpCounts is the list on the help record, which help caps at maxHelpCounts; helpCounts2
        // and helpTickets come from the current round.
        return CommonVO.success()
                .append("code", pddHelpDto.getCdk())
                .append("helpCounts", pddHelpDto.getHelpers().size())
                .append("helpCounts2", dto.getHelpers().size())
                .append("helpTickets", dto.getHelpCounts());
    }

    /**
     * Resolves a help code to the id of the round record that holds it, or fails with a message
     * saying the help code is wrong.
     */
    public CommonVO findCdk(String cdk)
    {
        PddDto dto = dao.findByCdk(cdk);
        if (dto==null)
        {
            return CommonVO.unsuccess("助力码错误");
        }
        return CommonVO.success(dto.getId());
    }

    /**
     * Lets memberId help helpId after checks in this order: it is not a self-help, the helper's
     * help record exists (it is created with a code if needed) and is under maxHelpCounts, the
     * target has a round younger than one day, and memberId is not already among that round's
     * helpers.
     */
    public CommonVO help(long memberId, long helpId)
    {
        if (memberId==helpId)
        {
            return CommonVO.unsuccess("can not help yourself");
        }

        PddHelpDto pddHelpDto = dao.findPddHelpDto(memberId);
        if (pddHelpDto==null)
        {
            pddHelpDto = new PddHelpDto(memberId);
            String cdk = getCdk();
            if (null==cdk) {
                return CommonVO.unsuccess("cdk error");
            }
            pddHelpDto.setCdk(cdk);
            dao.savePddHelpDto(pddHelpDto);
        }
        if (pddHelpDto.getHelpers().size()>=pddInfo.getMaxHelpCounts())
        {
            return CommonVO.unsuccess("helpe counts maxlimit error");
        }

        PddDto dto = dao.find(helpId);
        if (dto==null)
        {
            return CommonVO.unsuccess("helpId error");
        }

        if (dto == null || timesService.getTime()-dto.getStartTime()>TimeUnit.DAYS.toMillis(1))
        {
            return CommonVO.unsuccess("该玩家未开启活动");
        }

        if (dto.getHelpers().contains(memberId))
        {
            return CommonVO.unsuccess("已经助力过该玩家了");
        }

        // addHelpers takes the helper's id first and help takes the target's id first, recording
        // the link from both sides.
        dao.addHelpers(memberId, helpId);
        dao.help(helpId, memberId);

        // dto was read before the update, so an empty list means this is the target's first
        // helper, and firstHelped is set so that main shows helpAmi.
        if (dto.getHelpers().size()==0)
        {
            dao.updateFirstHelped(helpId, 1);
        }

        // Notifies about the target, passing the helper's id and reset 0.
        send2Mbrs(helpId, memberId, 0);

        return CommonVO.success();
    }


    /**
     * Converts all pending help counts in one call, passing the count read here to the DAO.
     */
    public CommonVO takeHelpTickets(long memberId)
    {
        String error = pre(memberId);
        if (null!=error)
        {
            return CommonVO.unsuccess(error);
        }
        PddDto dto = dao.find(memberId);
        if (dto.getHelpCounts()<1)
        {
            return CommonVO.unsuccess("no help tickets");
        }
        dao.takeHelpTickets(memberId, dto.getHelpCounts());

        return CommonVO.success();
    }


    /**
     * Publishes a MemberAdVipSMO with pdd set to 1 on the memberAdVip channel; reset is 1 when a
     * round starts or is found missing, and 0 after a help.
     */
    private void send2Mbrs(long memberId, long helpId, int reset)
    {
        MemberAdVipSMO smo = new MemberAdVipSMO();
        smo.setMemberId(memberId);
        smo.setPdd(1);
        smo.setHelpId(helpId);
        smo.setReset(reset);
        advChannels.memberAdVip().send(MessageBuilder.withPayload(smo).build());
    }
}
