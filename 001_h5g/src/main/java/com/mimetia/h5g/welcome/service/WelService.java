/*
 * Runs a four-week welcome event for each member, plus separate chained-gift activities keyed by
 * an activity id. Each member's progress lives in a WelDto, or a CGDto for the activities, loaded
 * through WelDao. The WelDto start time is set by init to the start of the first day. That start
 * time gives the week number 1 to 4 and the day of the week, which pick the week's WelInfo out of
 * the shared WelMainInfo. View methods build status lists for the client; buy and take methods
 * check status, then charge gold through deduct, grant a free gift, or save a WelOrdersDTO and
 * create a mall direct order that sendGiftPReward settles after payment.
 */
package com.mimetia.h5g.welcome.service;

import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.npp.msg.NppProcessor;
import com.mimetia.h5g.returner.msg.ReturnerProcessor;
import com.mimetia.h5g.safeBox.msg.SafeBoxProcessor;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.mall.MallDirectOrderSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponChipArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponSkinArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WingArchiveBean;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.welcome.aggr.GoodType;
import com.mimetia.h5g.welcome.cg.CGDto;
import com.mimetia.h5g.welcome.cg.CGInfo;
import com.mimetia.h5g.welcome.cg.CGMainInfo;
import com.mimetia.h5g.welcome.dao.WelDao;
import com.mimetia.h5g.welcome.dto.WelDto;
import com.mimetia.h5g.welcome.dto.WelOrdersDTO;
import com.mimetia.h5g.welcome.info.ArsenalInfo;
import com.mimetia.h5g.welcome.info.ContinGiftsInfo;
import com.mimetia.h5g.welcome.info.DailyGiftInfo;
import com.mimetia.h5g.welcome.info.DiscountsInfo;
import com.mimetia.h5g.welcome.info.RechargeGiftsInfo;
import com.mimetia.h5g.welcome.info.WelInfo;
import com.mimetia.h5g.welcome.info.WelMainInfo;
import com.mimetia.h5g.welcome.vo.WelContinVo;
import com.mimetia.h5g.welcome.vo.WelCountVo;
import com.mimetia.h5g.welcome.vo.WelDayGiftVo;
import com.mimetia.h5g.welcome.vo.WelMallGoodVo;
import com.mimetia.h5g.welcome.vo.WelTaskVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton bean: per-member state goes through the DAO, while welMainInfo and
 * continGiftsMainInfos are held by this one instance and shared by every call.
 */
@Service
public class WelService {

    @Autowired
    private TemplateService templateService;
    @Autowired
    private TimesService timesService;

    @Autowired
    private WelDao dao;

    @Autowired
    public SafeBoxProcessor safeBoxProcessor;


    @Autowired
    private MemberGoldAccountRepository memberGoldAccountRepository;

    @Autowired
    private ReturnerProcessor returnerProcessor;

    @Autowired
    private IdGeneratorService idGeneratorService;

    @Autowired
    private NppProcessor nppProcessor;
    /**
     * Day-level yyyyMMdd format, used to cut a timestamp down to its day and to turn today into an
     * int whose digits run from year to day, so a later day always compares greater.
     */
    private FastDateFormat fastDateFormat = FastDateFormat.getInstance("yyyyMMdd");

    protected final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Event configuration: the event start time and the per-week WelInfo map looked up by week
     * number. It must be set before use, since init and checkProcessEnd read it first thing and
     * pre reads it once a record exists.
     */
    private WelMainInfo welMainInfo;

    public void setWelMainInfo(WelMainInfo welMainInfo) {
        this.welMainInfo = welMainInfo;
    }

    /**
     * Creates the member's record on the first call at or after the event start; it does nothing
     * before the start or when a record already exists.
     */
    public void init(long memberId) {
        if (timesService.getTime()<welMainInfo.getStartTime()) {
            return ;
        }
        WelDto dto = dao.find(memberId);
        if (null==dto) {
            long time = timesService.getTime();
            try {
                // Formatting and re-parsing the time drops the time of day, so the stored start is
                // the first millisecond of the current day in the formatter's zone; the second
                // value is the same day as a yyyyMMdd int. A ParseException is logged and no
                // record is saved.
                dto = new WelDto(memberId,fastDateFormat.parse(
                        fastDateFormat.format(time)).getTime(),Integer.parseInt(fastDateFormat.format(time)));
                dao.saveWelDto(dto);
            } catch (ParseException e) {
                logger.error("WelService init error",e);
            }
        }
    }

    /**
     * Returns true only on the one call that first finds the record more than 28 days old, after
     * marking it ended through dao.processEnd. Later calls see processEnd equal to 1 and return
     * false, as do calls before the event start, without a record, or within 28 days.
     */
    public boolean checkProcessEnd(long memberId) {
        if (timesService.getTime()<welMainInfo.getStartTime()) {
            return false;
        }
        WelDto dto = dao.find(memberId);
        if (null==dto) {
            return false;
        }
        if (dto.getProcessEnd()==1) {
            return false;
        }
        // 4*7*24*60*60 is evaluated as an int (2,419,200) and the trailing 1000L widens it to
        // 2,419,200,000 ms, which is above Integer.MAX_VALUE, so the long factor is needed.
        if (timesService.getTime()>dto.getStartTime()+4*7*24*60*60*1000L) {
            dao.processEnd(memberId);
            return true;
        }
        return false;
    }

    /**
     * Shared guard for the week-based handlers: returns null when the member may act, otherwise a
     * short reason that callers pass to CommonVO.unsuccess. Checks run in order: no record, more
     * than 28 days since start, event not started, then a week outside 1 to 4.
     */
    private String pre(long memberId) {
        WelDto dto = dao.find(memberId);
        if (null==dto) {
            return "dto null";
        }
        if (timesService.getTime()>dto.getStartTime()+4*7*24*60*60*1000L) {
            return "time over";
        }
        if (timesService.getTime()<welMainInfo.getStartTime()) {
            return "not start";
        }
        // A time exactly 28 days after start passes the time-over check above but gives week 28/7
        // + 1 = 5, so it is rejected here.
        int week = getWeek(memberId, dto);
        if (week<1 || week>4) {
            return "week error";
        }
        return null;
    }

    /**
     * 1-based week since the record start, by integer division of the elapsed milliseconds by one
     * week (604,800,000, which fits in an int). 10 days after start gives 10/7 = 1, so week 2. The
     * record is loaded only when the caller passes none.
     */
    private int getWeek(long memberId, WelDto dto) {
        if (null==dto) {
            dto = dao.find(memberId);
        }
        long week = (timesService.getTime()-dto.getStartTime())/(7*24*60*60*1000)+1;
        return (int) week;
    }

    /**
     * 1-based day within the current week: elapsed milliseconds modulo one week, divided by one
     * day, plus 1. 9 days after start leaves 9 mod 7 = 2 days, so day 3; while the clock is after
     * start the result runs 1 to 7.
     */
    private int getWeekDay(long memberId, WelDto dto) {
        if (null==dto) {
            dto = dao.find(memberId);
        }

        long d2 = timesService.getTime();
        long d0 = dto.getStartTime();
        int weekOfDayInB = (int) Math.floor((d2 - d0) % (7 * 24 * 60 * 60 * 1000) / (24 * 60 * 60 * 1000)) + 1;
        return weekOfDayInB;
    }

    /**
     * Prints the day-of-week formula for two fixed instants 30 days apart: 30 mod 7 leaves 2 whole
     * days, so it prints 3.
     */
    public static void main(String[] args) {
        long d2 = 1719763200000L;
        long d0 = 1717171200000L;
        int weekOfDayInB = (int) Math.floor((d2 - d0) % (7 * 24 * 60 * 60 * 1000) / (24 * 60 * 60 * 1000)) + 1;
        System.out.println(weekOfDayInB);
    }
    //各周主页面
    public CommonVO index(long memberId) {
        // Tells the client which sections this week's config holds, 1 for present and 0 for
        // absent. dailyGifts is tested for null; the other four are tested by size, so they must
        // be non-null in every WelInfo. endtime is start plus 28 days.
        String message = pre(memberId);
        if (null!=message) {
            return CommonVO.unsuccess(message);
        }
        WelDto dto = dao.find(memberId);
        int week = getWeek(memberId, dto);
        WelInfo info = welMainInfo.getWelInfoMap().get(week);
        if (info==null) {
            return CommonVO.unsuccess("info null");
        }

        return  CommonVO.success().append("dailyGifts", info.getDailyGifts()!=null?1:0)
                .append("arsenal", info.getArsenal().size()>0?1:0)
                .append("discounts", info.getDiscounts().size()>0?1:0)
                .append("rechargeGifts", info.getRechargeGifts().size()>0?1:0)
                .append("continGifts", info.getContinGifts().size()>0?1:0)
                .append("endtime", dto.getStartTime()+4*7*24*60*60*1000L);
    }

    //每日福利礼包
    public CommonVO dailyGifts(long memberId) {
        // Lists the week's daily-gift items in two passes. Entries from getDailyGiftInfos2, which
        // buyDailyGifts treats as free, are checked against the record's dailyGifts2 map. Entries
        // from getDailyGiftInfos are checked against dailyGifts. Both maps are keyed by the pack
        // id, and an item shows status 1 once its id is in the set for that pack.
        String message = pre(memberId);
        if (null!=message) {
            return CommonVO.unsuccess(message);
        }
        WelDto dto = dao.find(memberId);
        int week = getWeek(memberId, dto);
        WelInfo info = welMainInfo.getWelInfoMap().get(week);
        if (info==null||info.getDailyGifts()==null) {
            return CommonVO.unsuccess("info null");
        }
        List<WelDayGiftVo> list = new ArrayList<>();
        for(DailyGiftInfo  dailyGiftInfo : info.getDailyGifts().getDailyGiftInfos2().values()) {
            WelDayGiftVo vo = new WelDayGiftVo(dailyGiftInfo);
            vo.setItems(dailyGiftInfo.getItems());
            vo.setStatus(dto.getDailyGifts2().get(info.getDailyGifts().getId())!=null&&dto.getDailyGifts2().get(info.getDailyGifts().getId()).contains(dailyGiftInfo.getId())?1:0);
            int today = Integer.parseInt(fastDateFormat.format(timesService.getTime()));
            // Day rollover: when the item has no stored day, or today's yyyyMMdd int is greater
            // than the stored one, resetDailyGifts is called with today, the kind (2 for this free
            // pass, 1 for the paid pass below) and the week, and the item is shown as not taken.
            if (dto.getDailyGiftsStart().get(dailyGiftInfo.getId())==null||today>dto.getDailyGiftsStart().get(dailyGiftInfo.getId())) {
                dao.resetDailyGifts(memberId,dailyGiftInfo.getId(),today,2,week);
                vo.setStatus(0);
            }
            list.add(vo);
        }

        for(DailyGiftInfo  dailyGiftInfo : info.getDailyGifts().getDailyGiftInfos().values()) {
            WelDayGiftVo vo = new WelDayGiftVo(dailyGiftInfo);
            vo.setItems(dailyGiftInfo.getItems());
            vo.setStatus(dto.getDailyGifts().get(info.getDailyGifts().getId())!=null&&dto.getDailyGifts().get(info.getDailyGifts().getId()).contains(dailyGiftInfo.getId())?1:0);
            int today = Integer.parseInt(fastDateFormat.format(timesService.getTime()));
            if (dto.getDailyGiftsStart().get(dailyGiftInfo.getId())==null||today>dto.getDailyGiftsStart().get(dailyGiftInfo.getId())) {
                dao.resetDailyGifts(memberId,dailyGiftInfo.getId(),today,1,week);
                vo.setStatus(0);
            }
            list.add(vo);
        }

        int packStatus = 0;
        // Reloaded so the check sees the record as it stands after the resets above. packStatus is
        // 1 when the dailyGifts entry stored under the current week number is non-empty.
        dto = dao.find(memberId);
        if (dto.getDailyGifts()!=null&&dto.getDailyGifts().get(week)!=null&&!dto.getDailyGifts().get(week).isEmpty()) {
            packStatus = 1;
        }

        return  CommonVO.success().append("packPrice",info.getDailyGifts().getPrice())
                .append("discount",info.getDailyGifts().getDiscount())
                .append("packStatus",packStatus)
                .append("goods",list);
    }


    //购买 -1代表整包；免费的直接发奖励，否则创建直购订单
    public CommonVO buyDailyGifts(long memberId,int id,long globalId) {
        // Buys one daily-gift item by id, or the whole pack when id is -1; free items are granted
        // at once, paid ones become a mall direct order.
        String message = pre(memberId);
        if (null!=message) {
            return CommonVO.unsuccess(message);
        }
        WelDto dto = dao.find(memberId);
        int week = getWeek(memberId, dto);
        WelInfo info = welMainInfo.getWelInfoMap().get(week);
        if (info==null||info.getDailyGifts()==null) {
            return CommonVO.unsuccess("info null");
        }

        //真实要发放的礼包id
        int giftId = info.getDailyGifts().getGift();
        int price = info.getDailyGifts().getPrice();
        // Paid infos are searched first, then free infos2. A free item takes its own gift and
        // price 0, a paid item takes its own gift and price, and -1 keeps the pack's gift and pack
        // price.
        if (id!=-1) {
            if (info.getDailyGifts().getDailyGiftInfos().get(id)==null) {
                if (info.getDailyGifts().getDailyGiftInfos2().get(id)==null) {
                    return CommonVO.unsuccess("info null");
                }
                giftId = info.getDailyGifts().getDailyGiftInfos2().get(id).getGiftId();
                price = 0;
            } else {
                giftId = info.getDailyGifts().getDailyGiftInfos().get(id).getGiftId();
                price = info.getDailyGifts().getDailyGiftInfos().get(id).getPrice();
            }
        }
        logger.info("info.getDailyGifts().getId() {}",info.getDailyGifts().getId());
        // status 1 means the purchase may go ahead. A paid item qualifies while its id is not in
        // the record's dailyGifts set for this pack; the whole pack is refused once that set holds
        // anything. With a set of {3}, id 5 gives 1 and id -1 gives 0.
        int status = 0;
        if (dto.getDailyGifts()==null||dto.getDailyGifts().get(info.getDailyGifts().getId())==null||!dto.getDailyGifts().get(info.getDailyGifts().getId()).contains(id)) {
            status = 1;
        }

        if (id==-1 &&dto.getDailyGifts()!=null&& dto.getDailyGifts().get(info.getDailyGifts().getId())!=null&&!dto.getDailyGifts().get(info.getDailyGifts().getId()).isEmpty()) {
            status = 0;
        }

        // Every price-0 case starts refused and is reopened only by the check below, which looks
        // in dailyGifts2 instead, so a free item stays claimable until its id appears there for
        // this pack.
        if (price==0) {
            status = 0;
        }

        //免费礼包：未领取过才可领取
        if (price==0 &&(dto.getDailyGifts2() == null||dto.getDailyGifts2().get(info.getDailyGifts().getId())==null||!dto.getDailyGifts2().get(info.getDailyGifts().getId()).contains(id))) {
            status = 1;
        }

        //不可购买
        if (status==0) {
            return CommonVO.unsuccess("status error");
        }

        //免费直接发
        if (price==0) {
            // Free claim: giftPReward2 records the id for this week and the gift is granted as
            // kind 4, with no order created.
            dao.giftPReward2(memberId,id,week);
            sendReward(memberId,4,giftId,1);
            return CommonVO.success();
        }

        //需要购买
        String orderId = idGeneratorService.generateStringId();
        MallDirectOrderSMO mallDirectOrderSMO = new MallDirectOrderSMO();
        mallDirectOrderSMO.setGlobalId(globalId);
        mallDirectOrderSMO.setMemberId(memberId);
        mallDirectOrderSMO.setId(orderId);
        mallDirectOrderSMO.setOrderId(orderId);
        mallDirectOrderSMO.setPrice(price);
        mallDirectOrderSMO.setType(70);
        // Creation time as a 14-digit yyyyMMddHHmmss number.
        long time = Long.parseLong(FastDateFormat.getInstance("yyyyMMddHHmmss").format( timesService.getTime()));
        // Stored order type 70 marks a daily-gift purchase; sendGiftPReward dispatches on 70, 71
        // and 72, while the mall order itself is created with type 70 for all three kinds.
        WelOrdersDTO ordersDTO = new WelOrdersDTO(memberId+"@"+orderId,orderId,memberId,4,giftId,1,price,time,70);
        int today = Integer.parseInt(fastDateFormat.format(timesService.getTime()));
        ordersDTO.setTime(today);
        // id1 is the pack id and id2s lists the item ids this payment covers: only the chosen one,
        // or every paid item id when the whole pack is bought. sendGiftPReward hands both to
        // giftPReward.
        ordersDTO.setId1(info.getDailyGifts().getId());
        if (id!=-1 ) {
            ordersDTO.getId2s().add(id);
        } else {
            ordersDTO.getId2s().addAll(info.getDailyGifts().getDailyGiftInfos().keySet());
        }

        dao.saveOrdersDTO(ordersDTO);
        // Information string carries the event tag, the requested id (-1 for the whole pack) and
        // the gift id, separated by pipes.
        mallDirectOrderSMO.setInformation("|welcome|"+ id+"|"+giftId);
        nppProcessor.createMallDirectOrder(mallDirectOrderSMO);
        return CommonVO.success().append("orderId",orderId);
    }


    /**
     * Payment callback. It finds the order that one of the three buy paths saved under
     * memberId@orderId. For types 70 to 72 it grants only when dao.finishOrder returns true for
     * that key and the completion time. Type 70 passes the item ids and pack id to giftPReward, 71
     * passes the week in id2s[0] to buyContin, and 72 passes the activity id in id2s[0] to buyCG.
     * Then the stored item type, id and amount are granted. Unknown keys and other types do
     * nothing.
     */
    public void sendGiftPReward(long memberId, String orderId) {
        WelOrdersDTO ordersDTO = dao.findOrdersDTO(memberId+"@"+orderId);
        if (ordersDTO==null) {
            return;
        }

        if (ordersDTO.getType()>=70 && ordersDTO.getType()<=72) {
            //发奖励
            long time = Long.parseLong(FastDateFormat.getInstance("yyyyMMddHHmmss").format( timesService.getTime()));
            if (dao.finishOrder(memberId+"@"+orderId,time)) {
                if(ordersDTO.getType()==70){
                    dao.giftPReward(memberId,ordersDTO.getId2s(),ordersDTO.getId1());
                }else if(ordersDTO.getType()==71){
                    dao.buyContin(memberId,ordersDTO.getId2s().get(0));
                }else if(ordersDTO.getType()==72){
                    dao.buyCG(memberId,ordersDTO.getId2s().get(0));
                }
                sendReward(memberId,ordersDTO.getItemType(),ordersDTO.getItemId(),ordersDTO.getItemAmount());
            }
            return;
        }
    }

    //军备招募处
    public CommonVO recruitsArsenal(long memberId) {
        // Lists the week's arsenal goods: type 1 goes to weapons, type 2 to characters, and any
        // other type is dropped. Amount 1 marks a good whose tid is already in the record's bought
        // weapon or character list. Each list is sorted by ascending id.
        String message = pre(memberId);
        if (null!=message) {
            return CommonVO.unsuccess(message);
        }
        WelDto dto = dao.find(memberId);
        List<Integer> buyWid = dto.getBuyWid();
        List<Integer> buyCid = dto.getBuyCid();
        int week = getWeek(memberId, dto);
        WelInfo info = welMainInfo.getWelInfoMap().get(week);
        if (info==null ||info.getArsenal().isEmpty()) {
            return CommonVO.unsuccess("info null");
        }
        List<WelMallGoodVo> listC = new ArrayList<>();
        List<WelMallGoodVo> listW = new ArrayList<>();
        for(ArsenalInfo arsenalInfo : info.getArsenal().values()) {
            if (arsenalInfo.getType()==1) {
                WelMallGoodVo welMallGoodVo = new WelMallGoodVo(arsenalInfo);
                if (buyWid.contains(arsenalInfo.getTid())) {
                    welMallGoodVo.setAmount(1);
                }
                listW.add(welMallGoodVo);
            } else if(arsenalInfo.getType()==2) {
                WelMallGoodVo welMallGoodVo = new WelMallGoodVo(arsenalInfo);
                if (buyCid.contains(arsenalInfo.getTid())) {
                    welMallGoodVo.setAmount(1);
                }
                listC.add(welMallGoodVo);
            }
        }
        Collections.sort(listW, new Comparator<WelMallGoodVo>() {
            @Override
            public int compare(WelMallGoodVo o1, WelMallGoodVo o2) {
                return o1.getId()-o2.getId();
            }
        });
        Collections.sort(listC, new Comparator<WelMallGoodVo>() {
            @Override
            public int compare(WelMallGoodVo o1, WelMallGoodVo o2) {
                return o1.getId()-o2.getId();
            }
        });
        return  CommonVO.success().append("chars",listC)
                .append("weapons",listW);
    }

    /**
     * Buys one arsenal good with gold. The discount price is withdrawn, the tid is recorded in the
     * weapon or role list by type, and the good is granted with its type as the reward kind and
     * its configured amount.
     */
    public CommonVO buyArsenalGood(long memberId, int id) {
        String message = pre(memberId);
        if (null!=message) {
            return CommonVO.unsuccess(message);
        }
        WelDto dto = dao.find(memberId);
        int week = getWeek(memberId, dto);
        WelInfo info = welMainInfo.getWelInfoMap().get(week);
        if (info==null||info.getArsenal().get(id)==null) {
            return CommonVO.unsuccess("info null");
        }

        ArsenalInfo arsenalInfo = info.getArsenal().get(id);
        WelDto welDto = dao.find(memberId);
        // Both bought lists are checked, so a tid bought as one type also blocks a good with the
        // same tid of the other type.
        if (welDto.getBuyWid().contains(arsenalInfo.getTid())|| welDto.getBuyCid().contains(arsenalInfo.getTid())) {
            return CommonVO.unsuccess("goods_has_been_purchased");
        }
        //扣除折扣价钱
        message = deduct(memberId,arsenalInfo.getDiscountPrice());
        if (null!=message) {
            return CommonVO.unsuccess(message);
        }

        if(arsenalInfo.getType()== GoodType.WEAPON.intValue()){
            dao.buyWid(memberId,arsenalInfo.getTid());
        }else if(arsenalInfo.getType()== GoodType.ROLE.intValue()){
            dao.buyCid(memberId,arsenalInfo.getTid());
        }

        //发奖励
        sendReward(memberId,arsenalInfo.getType(),arsenalInfo.getTid(),arsenalInfo.getAmount());
        return CommonVO.success();
    }

    //新人礼包
    public CommonVO newcomerDiscounts(long memberId) {
        // Lists the week's discount packs as hot (hot equal to 1) or recommended, each sorted by
        // id. Remaining stock is the configured amount minus this member's bought count; with
        // amount 3 and 1 bought, the client sees 2. computeIfAbsent puts a 0 count into the loaded
        // record's map for packs never bought.
        String message = pre(memberId);
        if (null!=message) {
            return CommonVO.unsuccess(message);
        }
        WelDto dto = dao.find(memberId);
        int week = getWeek(memberId, dto);
        WelInfo info = welMainInfo.getWelInfoMap().get(week);
        if (info==null || info.getDiscounts().isEmpty()) {
            return CommonVO.unsuccess("info null");
        }

        List<WelCountVo> listHot = new ArrayList<>();
        List<WelCountVo> listR = new ArrayList<>();

        for(DiscountsInfo discountsInfo: info.getDiscounts().values()) {
            WelCountVo vo = new WelCountVo(discountsInfo.getId(),discountsInfo.getName(),discountsInfo.getLabel(),discountsInfo.getAmount()-dto.getDiscounts().computeIfAbsent(discountsInfo.getId(),k->0),discountsInfo.getPrice(),discountsInfo.getBasePrice());
            vo.setItems(discountsInfo.getItems());
            if (discountsInfo.getHot()==1) {
                listHot.add(vo);
            } else {
                listR.add(vo);
            }
        }
        Collections.sort(listHot, new Comparator<WelCountVo>() {
            @Override
            public int compare(WelCountVo o1, WelCountVo o2) {
                return o1.getId()-o2.getId();
            }
        });

        Collections.sort(listR, new Comparator<WelCountVo>() {
            @Override
            public int compare(WelCountVo o1, WelCountVo o2) {
                return o1.getId()-o2.getId();
            }
        });

        return  CommonVO.success().append("hots",listHot)
                .append("recommend",listR);
    }

    /**
     * Sells one discount pack while stock remains. With amount 3, a count of 3 leaves 0 and
     * returns sell out, while a count of 2 leaves 1 and proceeds. Gold is withdrawn before
     * buyDiscount records the sale, and the pack's gift is granted as kind 4.
     */
    public CommonVO buyDiscount(long memberId, int id) {
        String message = pre(memberId);
        if (null!=message) {
            return CommonVO.unsuccess(message);
        }
        WelDto dto = dao.find(memberId);
        int week = getWeek(memberId, dto);
        WelInfo info = welMainInfo.getWelInfoMap().get(week);
        if (info==null||info.getDiscounts().get(id) == null) {
            return CommonVO.unsuccess("info null");
        }

        DiscountsInfo discountsInfo = info.getDiscounts().get(id);
        int count = dto.getDiscounts().computeIfAbsent(discountsInfo.getId(),k->0);

        //剩余数量计算

        if (discountsInfo.getAmount()-count<1) {
            return CommonVO.unsuccess("sell out");
        }

        //扣除价钱
        message = deduct(memberId,discountsInfo.getPrice());
        if (null!=message) {
            return CommonVO.unsuccess(message);
        }

        dao.buyDiscount(memberId,id);
        sendReward(memberId,4,discountsInfo.getGift(),1);
        return CommonVO.success();
    }

    //充值奖励
    public CommonVO rechargeGifts(long memberId) {
        // Builds this week's recharge task view. Tasks with day of 1 or more are daily ones and
        // the rest are cumulative. Status is 0 below maxCharge and 1 once reached, with the shown
        // charge capped at maxCharge. It becomes 3 past the task's deadline and 2 when already
        // taken; each later check overrides the earlier ones.
        String message = pre(memberId);
        if (null!=message) {
            return CommonVO.unsuccess(message);
        }
        WelDto dto = dao.find(memberId);
        int week = getWeek(memberId, dto);
        int weekDay = getWeekDay(memberId, dto);
        WelInfo info = welMainInfo.getWelInfoMap().get(week);
        if (info==null || info.getRechargeGifts().isEmpty()) {
            return CommonVO.unsuccess("info null");
        }

        List<WelTaskVo> listD = new ArrayList<>();//日常任务
        List<WelTaskVo> listS = new ArrayList<>();//累计任务

        int sum = 0;
        for(RechargeGiftsInfo rechargeGiftsInfo: info.getRechargeGifts().values()) {
            WelTaskVo vo = new WelTaskVo(rechargeGiftsInfo.getId(), rechargeGiftsInfo.getTitle(), dto.getTasksCharge().computeIfAbsent(rechargeGiftsInfo.getId(),k->0), rechargeGiftsInfo.getMaxCharge(), 0,rechargeGiftsInfo.getPic(),rechargeGiftsInfo.getOrder());
            vo.setItems(rechargeGiftsInfo.getItems());
            int status = 0;
            int value = dto.getTasksCharge().computeIfAbsent(rechargeGiftsInfo.getId(),k->0);
            if (value>=rechargeGiftsInfo.getMaxCharge()) {
                status = 1;
                vo.setCharge(rechargeGiftsInfo.getMaxCharge());
            }

            if (rechargeGiftsInfo.getDay()>=1) {

                // A daily task's deadline is start plus (week - 1) weeks plus order days, using
                // the task's configured week. Week 2 with order 3 ends 7 + 3 = 10 days after the
                // record start.
                long outOfTime = giftOutTiem(dto.getStartTime(),rechargeGiftsInfo.getWeek(),rechargeGiftsInfo.getOrder());
                if (timesService.getTime()>outOfTime) {
                    status = 3;
                }
                if (dto.getTasksTook().contains(rechargeGiftsInfo.getId())) {
                    status = 2;
                }

                int today = Integer.parseInt(fastDateFormat.format(timesService.getTime()));
                vo.setStatus(status);


                listD.add(vo);
                //日常
            } else {
                //累计
                long outOfTime = giftOutTiem(dto.getStartTime());
                if (timesService.getTime()>outOfTime) {
                    status = 3;
                }
                if (dto.getTasksTook().contains(rechargeGiftsInfo.getId())) {
                    status = 2;
                }

                vo.setStatus(status);
                listS.add(vo);
                sum = value;
            }
        }

        //第3、4周同时展示第2周的累计奖励
        if (week == 3 || week == 4) {
            // In weeks 3 and 4 the week-2 tasks are read too, with the same per-task counters, and
            // a missing week-2 config fails the whole call.
            info = welMainInfo.getWelInfoMap().get(2);
            if (info==null  || info.getRechargeGifts().isEmpty()) {
                return CommonVO.unsuccess("info null2");
            }
            for(RechargeGiftsInfo rechargeGiftsInfo: info.getRechargeGifts().values()) {

                WelTaskVo vo = new WelTaskVo(rechargeGiftsInfo.getId(), rechargeGiftsInfo.getTitle(), dto.getTasksCharge().computeIfAbsent(rechargeGiftsInfo.getId(),k->0), rechargeGiftsInfo.getMaxCharge(), 0,rechargeGiftsInfo.getPic(),rechargeGiftsInfo.getOrder());
                vo.setItems(rechargeGiftsInfo.getItems());

                int status = 0;
                int value = dto.getTasksCharge().computeIfAbsent(rechargeGiftsInfo.getId(),k->0);
                if (value>=rechargeGiftsInfo.getMaxCharge()) {
                    status = 1;
                    vo.setCharge(rechargeGiftsInfo.getMaxCharge());
                }
                if (dto.getTasksTook().contains(rechargeGiftsInfo.getId())) {
                    status = 2;
                }

                long outOfTime = giftOutTiem(dto.getStartTime());
                if (timesService.getTime()>outOfTime) {
                    status = 3;
                }
                // Week-2 daily tasks are skipped; only its cumulative tasks are appended to the
                // sum list.
                if (rechargeGiftsInfo.getDay()>=1) {
                    continue;
                }else{
                    vo.setStatus(status);
                    listS.add(vo);
                    sum = value;
                }

            }

        }

        // Charge and maxCharge are multiplied by 10 for display after status was decided on the
        // raw values; sumCharge stays unscaled.
        for (WelTaskVo vo :listD) {
            vo.setCharge(vo.getCharge()*10);
            vo.setMaxCharge(vo.getMaxCharge()*10);
        }

        for (WelTaskVo vo :listS) {
            vo.setCharge(vo.getCharge()*10);
            vo.setMaxCharge(vo.getMaxCharge()*10);
        }

        return  CommonVO.success().append("daily",listD)
                .append("sum",listS)
                .append("endtime",dto.getStartTime()+4*7*24*60*60*1000L)
                .append("sumCharge",sum)
                .append("weekDay",weekDay);
    }

    /**
     * Claims one recharge task's gift. The id is looked up in this week's config; in weeks 3 and 4
     * only, it falls back to a week-2 task with day 0. Status follows the same order as the list
     * view, with taken applied last. The task is recorded and its gift sent as kind 4 only when
     * status ends at 1, yet success is returned in every case past the lookups.
     */
    public CommonVO takeTaskReward(long memberId, int id) {
        String message = pre(memberId);
        if (null!=message) {
            return CommonVO.unsuccess(message);
        }
        WelDto dto = dao.find(memberId);
        int week = getWeek(memberId, dto);
        WelInfo info = welMainInfo.getWelInfoMap().get(week);
        if (info==null) {
            return CommonVO.unsuccess("info null");
        }
        if (info.getRechargeGifts().get(id)==null) {
            if (week == 3 || week == 4) {
                WelInfo info2 = welMainInfo.getWelInfoMap().get(2);
                RechargeGiftsInfo rechargeGiftsInfo = info2.getRechargeGifts().get(id);
                if (rechargeGiftsInfo!=null && rechargeGiftsInfo.getDay()==0) {
                    info = info2;
                }
            }
        }
        if (info.getRechargeGifts().get(id)==null) {
            return CommonVO.unsuccess("info null");
        }

        RechargeGiftsInfo rechargeGiftsInfo = info.getRechargeGifts().get(id);
        int status = 0;
        int value = dto.getTasksCharge().computeIfAbsent(rechargeGiftsInfo.getId(),k->0);
        if (value>=rechargeGiftsInfo.getMaxCharge()) {
            status = 1;
        }
        long outOfTime;
        if (rechargeGiftsInfo.getDay()>=1) {
            outOfTime = giftOutTiem(dto.getStartTime(),rechargeGiftsInfo.getWeek(),rechargeGiftsInfo.getOrder());
        } else {
            outOfTime = giftOutTiem(dto.getStartTime());
        }
        if (timesService.getTime()>outOfTime) {
            status = 3;
        }
        if (dto.getTasksTook().contains(rechargeGiftsInfo.getId())) {
            status = 2;
        }

        if (status==1) {
            dao.takeTaskReward(memberId,id);
            sendReward(memberId,4,rechargeGiftsInfo.getGift(),1);
        }
        return CommonVO.success();
    }


    /**
     * Adds a recharge amount to this week's task counters. Every cumulative task is credited. A
     * daily task is credited only on the weekday equal to its order, so a task with order 3 counts
     * only money charged on day 3 of the week. In weeks 3 and 4 the week-2 cumulative tasks are
     * credited too, so they accumulate from week 2 through week 4. Nothing is recorded when pre
     * fails or the week has no recharge config.
     */
    public void charge(long memberId, int value) {
        logger.info("welService start charge");
        String message = pre(memberId);
        if (null!=message) {
            return;
        }
        WelDto dto = dao.find(memberId);
        int week = getWeek(memberId, dto);
        WelInfo info = welMainInfo.getWelInfoMap().get(week);
        if (info==null || info.getRechargeGifts().isEmpty()) {
            return;
        }
        logger.info("welService start charge2");
        for(RechargeGiftsInfo rechargeGiftsInfo: info.getRechargeGifts().values()) {
            if (rechargeGiftsInfo.getDay()>=1) {
                int weekDay = getWeekDay(memberId, dto);
                if (weekDay!=rechargeGiftsInfo.getOrder()) {
                    logger.info("welService start charge2.5,weekDay!=rechargeGiftsInfo.getOrder()");
                    continue;
                }
            }
            logger.info("welService start charge3");
            dao.charge(memberId,rechargeGiftsInfo.getId(),value);
        }
        logger.info("welService start charge4");
        if (week == 3 || week == 4) {
            info = welMainInfo.getWelInfoMap().get(2);
            if (info==null  || info.getRechargeGifts().isEmpty()) {
                return ;
            }
            for(RechargeGiftsInfo rechargeGiftsInfo: info.getRechargeGifts().values()) {
                if (rechargeGiftsInfo.getDay()>=1) {
                    continue;
                }
                logger.info("welService start charge5");
                dao.charge(memberId,rechargeGiftsInfo.getId(),value);
            }
        }
    }

    /**
     * Builds a RewardVo for a kind: 1 weapon, 2 character, 3 prop, 4 gift pack, 5 random pack, 6
     * weapon skin, 7 weapon chip, 8 wing. Each is looked up by id in the matching template map.
     * Any other kind, or any exception during the lookup, yields null.
     */
    public RewardVo getReward(int kind, int id, int number) {
        RewardVo reward = null;
        try {
            if (kind == 1) {
                reward = RewardVo.ofWeapon(templateService.getWeaponArchiveBeanMap().get(id), number);
            } else if (kind == 2) {
                reward = RewardVo
                        .ofCharacter(templateService.getCharacterArchiveBeanMap().get(id), number);
            } else if (kind == 3) {
                reward = RewardVo.ofProp(templateService.getPropArchiveBeanMap().get(id), number);
            } else if (kind == 4) {
                reward = RewardVo.ofGift(templateService.getPackArchiveBeanMap().get(id), number);
            } else if (kind == 5) {
                reward = RewardVo.ofRandomGift(templateService.getRandomPackArchiveBeanMap().get(id),
                        number);
            } else if (kind == 6) {
                reward = RewardVo.ofWeaponSkin(templateService.getWeaponSkinArchiveBeanMap().get(id),
                        number, null);
            } else if (kind == 7) {
                reward = RewardVo
                        .ofWeaponChip(templateService.getWeaponChipArchiveBeanMap().get(id), number);
            } else if (kind == 8) {
                reward = RewardVo.ofWing(templateService.getWingArchiveBeanMap().get(id), number);
            }
        }catch (Exception e) {

        }
        return reward;
    }

    /**
     * Grants a single item. The kind, template id and amount go into one UniformItemLocator with
     * merge on. ItemDisplayService resolves it against the template display map to obtain any
     * random items. The bundle is then sent to safeBoxProcessor under the WELCOME source, with the
     * member's all-channel global id and setSendWs true.
     */
    private void sendReward(long memberId,int type,int tid,int amount) {
        List<UniformItemLocator> allItems = new ArrayList<>();
        UniformItemLocator uil = new UniformItemLocator();
        uil.setType(type);
        uil.setTypeId(tid);
        uil.setAmount(amount);
        uil.setMerge(true);
        allItems.add(uil);
        ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil,
                templateService.getiItemDisplayMap());

        RewardsListSMO rewardsListSMO = new RewardsListSMO();
        rewardsListSMO.setGlobalId(IdUtils.globalId(memberId, ChannelConstant.ALL));
        rewardsListSMO.setSource(UniformItemSource.WELCOME.name());
        rewardsListSMO.setRandomItems(singleResult.getRandomItems());
        rewardsListSMO.setItems(Collections.singletonList(uil));
        rewardsListSMO.setSendWs(true);
        safeBoxProcessor.cdBoxReward(rewardsListSMO);
    }



    /**
     * Withdraws price gold and returns null on success, or an error key. A missing account or a
     * null accounting record gives errorCurrency when price is positive, and null when price is 0
     * or below. On success the account is saved and the trade is reported to returnerProcessor
     * with the price under the Welcome label.
     */
    private String deduct(long memberId, int price) {
        MemberGoldAccount memberAccount = memberGoldAccountRepository.findByIdReadOnly(memberId);
        if (memberAccount == null) {
            return price > 0 ? "errorCurrency" : null;
        }

        BigAccountingRecord bigAccountingRecord = memberAccount
                .withdraw(String.valueOf(price), null, timesService.getTime());
        if (bigAccountingRecord == null) {
            return price > 0 ? "errorCurrency" : null;
        }
        memberGoldAccountRepository.update(memberAccount);
        // The accounted amount is parsed as an int and its sign flipped, and the result is passed
        // to trade as a string.
        String deduct = String
                .valueOf(Integer.valueOf(bigAccountingRecord.getAccountingAmount()).intValue() * -1);
        returnerProcessor
                .trade(memberId, deduct, -1, -1, -1, 1, 1, price, "Welcome");
        return null;
    }


    //连续礼包
    public CommonVO continGifts(long memberId) {
        // Shows this week's chained gifts by position. num is how many were bought this week:
        // entries before num show 2 (bought), the one at num shows 1 (next to buy), and the rest
        // show 0. With num 2, positions 0 and 1 show 2 and position 2 shows 1. endTime is the end
        // of the current week, start plus week times 7 days.
        String message = pre(memberId);
        if (null!=message) {
            return CommonVO.unsuccess(message);
        }
        WelDto dto = dao.find(memberId);
        int week = getWeek(memberId, dto);
        WelInfo info = welMainInfo.getWelInfoMap().get(week);
        if (info==null || info.getContinGifts().isEmpty()) {
            return CommonVO.unsuccess("info null");
        }

        List<WelContinVo> list = new ArrayList<>();

        int num = dto.getContins().computeIfAbsent(week,k->0);
        for(int i=0;i<info.getContinGifts().size();i++) {
            ContinGiftsInfo continGiftsInfo = info.getContinGifts().get(i);
            WelContinVo welContinVo = new WelContinVo(continGiftsInfo);
            welContinVo.setItems(continGiftsInfo.getItems());
            if (i==num) {
                welContinVo.setStatus(1);
            } else if(i<num){
                welContinVo.setStatus(2);
            }
            list.add(welContinVo);
        }

        return  CommonVO.success()
                .append("endTime",dto.getStartTime()+ 7*24*60*60*1000L*week)
                .append("continGifts",list);
    }

    /**
     * Buys the next chained gift of this week. A free gift is recorded with buyContin for the week
     * and granted at once. A paid gift is saved as order type 71, with id1 the gift id and id2s
     * holding the week, which sendGiftPReward later passes to buyContin.
     */
    public CommonVO buyContinGift(long memberId, int id, long globalId) {
        String message = pre(memberId);
        if (null!=message) {
            return CommonVO.unsuccess(message);
        }
        WelDto dto = dao.find(memberId);
        int week = getWeek(memberId, dto);
        WelInfo info = welMainInfo.getWelInfoMap().get(week);
        if (info==null || info.getContinGifts().isEmpty()) {
            return CommonVO.unsuccess("info null");
        }

        ContinGiftsInfo continGiftsInfo = null;
        int num = dto.getContins().computeIfAbsent(week,k->0);
        // Only the gift at position num may be bought, and only when its id matches, so the chain
        // is bought strictly in order; once num reaches the list size nothing more is sold.
        if (num < info.getContinGifts().size() && info.getContinGifts().get(num).getId() == id) {
            continGiftsInfo = info.getContinGifts().get(num);
        }

        if (continGiftsInfo==null) {
            return CommonVO.unsuccess("info null");
        }

        if (continGiftsInfo.getPrice()==0) {
            dao.buyContin(memberId,week);
            sendReward(memberId,4,continGiftsInfo.getGift(),1);
            return CommonVO.success();
        }

        //需要购买
        String orderId = idGeneratorService.generateStringId();
        MallDirectOrderSMO mallDirectOrderSMO = new MallDirectOrderSMO();
        mallDirectOrderSMO.setGlobalId(globalId);
        mallDirectOrderSMO.setMemberId(memberId);
        mallDirectOrderSMO.setId(orderId);
        mallDirectOrderSMO.setOrderId(orderId);
        mallDirectOrderSMO.setPrice(continGiftsInfo.getPrice());
        mallDirectOrderSMO.setType(70);
        long time = Long.parseLong(FastDateFormat.getInstance("yyyyMMddHHmmss").format( timesService.getTime()));
        WelOrdersDTO ordersDTO = new WelOrdersDTO(memberId+"@"+orderId,orderId,memberId,4,continGiftsInfo.getGift(),1,continGiftsInfo.getPrice(),time,71);
        int today = Integer.parseInt(fastDateFormat.format(timesService.getTime()));
        ordersDTO.setTime(today);
        ordersDTO.setId1(id);
        ordersDTO.getId2s().add(week);
        dao.saveOrdersDTO(ordersDTO);
        mallDirectOrderSMO.setInformation("|welcome|"+ id+"|"+continGiftsInfo.getGift());
        nppProcessor.createMallDirectOrder(mallDirectOrderSMO);
        return CommonVO.success().append("orderId",orderId);
    }

    /**
     * Chained-gift activities keyed by activity id, each with its own start time, end time and
     * gift list. The getter returns this same map object, and this class never puts into it.
     */
    private Map<Integer, CGMainInfo> continGiftsMainInfos = new HashMap<>();

    public Map<Integer, CGMainInfo> getContinGiftsMainInfos() {
        return continGiftsMainInfos;
    }

    /**
     * Same chained view as continGifts, but for an activity from continGiftsMainInfos. It is
     * limited to the activity's start and end time and counted per activity id in a separate
     * CGDto. The CGDto is created and saved here on first view; buyContinGift2 refuses members
     * without one, so this view must be called first.
     */
    public CommonVO continGifts2(long memberId,int mainId) {
        CGMainInfo mainInfo = continGiftsMainInfos.get(mainId);
        if (mainInfo==null || mainInfo.getContinGifts().isEmpty()) {
            return CommonVO.unsuccess("actId error");
        }
        long time = timesService.getTime();
        if (time<mainInfo.getStartTime() || time>mainInfo.getEndTime()) {
            return CommonVO.unsuccess("time error");
        }

        CGDto dto = dao.findCGDto(memberId);
        if (null==dto) {
            dto = new CGDto();
            dto.setId(memberId);
            dao.saveCGDto(dto);
        }
        List<WelContinVo> list = new ArrayList<>();

        int num = dto.getContins().computeIfAbsent(mainId,k->0);
        for(int i=0;i<mainInfo.getContinGifts().size();i++) {
            CGInfo continGiftsInfo = mainInfo.getContinGifts().get(i);
            WelContinVo welContinVo = new WelContinVo(continGiftsInfo);
            welContinVo.setItems(continGiftsInfo.getItems());
            if (i==num) {
                welContinVo.setStatus(1);
            } else if(i<num){
                welContinVo.setStatus(2);
            }
            list.add(welContinVo);
        }

        return  CommonVO.success()
                .append("endTime",mainInfo.getEndTime())
                .append("continGifts",list);
    }

    /**
     * Buys the next gift of an activity chain under the same in-order rule as buyContinGift. Free
     * gifts call buyCG with the activity id. Paid gifts are saved as order type 72, with id2s
     * holding the activity id, and are tagged CG in the order information.
     */
    public CommonVO buyContinGift2(long memberId, int mainId, int id, long globalId) {
        CGMainInfo mainInfo = continGiftsMainInfos.get(mainId);
        if (mainInfo==null || mainInfo.getContinGifts().isEmpty()) {
            return CommonVO.unsuccess("actId error");
        }
        long time = timesService.getTime();
        if (time<mainInfo.getStartTime() || time>mainInfo.getEndTime()) {
            return CommonVO.unsuccess("time error");
        }

        CGDto dto = dao.findCGDto(memberId);
        if (null==dto) {
            return CommonVO.unsuccess("dto error");
        }

        CGInfo cgInfo = null;

        int num = dto.getContins().computeIfAbsent(mainId,k->0);
        if (num < mainInfo.getContinGifts().size() && mainInfo.getContinGifts().get(num).getId() == id) {
            cgInfo = mainInfo.getContinGifts().get(num);
        }
        if (cgInfo==null) {
            return CommonVO.unsuccess("info null");
        }
        if (cgInfo.getPrice()==0) {
            dao.buyCG(memberId,mainId);
            sendReward(memberId,4,cgInfo.getGift(),1);
            return CommonVO.success();
        }

        //需要购买
        String orderId = idGeneratorService.generateStringId();
        MallDirectOrderSMO mallDirectOrderSMO = new MallDirectOrderSMO();
        mallDirectOrderSMO.setGlobalId(globalId);
        mallDirectOrderSMO.setMemberId(memberId);
        mallDirectOrderSMO.setId(orderId);
        mallDirectOrderSMO.setOrderId(orderId);
        mallDirectOrderSMO.setPrice(cgInfo.getPrice());
        mallDirectOrderSMO.setType(70);
        long time2 = Long.parseLong(FastDateFormat.getInstance("yyyyMMddHHmmss").format( timesService.getTime()));
        WelOrdersDTO ordersDTO = new WelOrdersDTO(memberId+"@"+orderId,orderId,memberId,4,cgInfo.getGift(),1,cgInfo.getPrice(),time2,72);
        int today = Integer.parseInt(fastDateFormat.format(timesService.getTime()));
        ordersDTO.setTime(today);
        ordersDTO.setId1(id);
        ordersDTO.getId2s().add(mainId);
        dao.saveOrdersDTO(ordersDTO);
        mallDirectOrderSMO.setInformation("|CG|"+ id+"|"+cgInfo.getGift());
        nppProcessor.createMallDirectOrder(mallDirectOrderSMO);
        return CommonVO.success().append("orderId",orderId);
    }






    /**
     * Deadline of a daily recharge task: start plus (week - 1) weeks plus day days. Week 1 with
     * day 7 gives 7 days after start, the end of week 1; the l suffix keeps the products in long.
     */
    public long giftOutTiem(Long startTime, int week, int day) {
        long weekTiem = (24*60*60*1000l)*7;
        long dayTime = 24*60*60*1000l;
        return startTime + weekTiem*(week-1)+dayTime*day;
    }

    /**
     * Deadline of cumulative tasks: 28 days after start, 2,419,200,000 ms, a value that needs long
     * arithmetic.
     */
    public long giftOutTiem(Long startTime) {
        long dayTime = 24*60*60*1000l;
        return startTime + dayTime*28;
    }
}
