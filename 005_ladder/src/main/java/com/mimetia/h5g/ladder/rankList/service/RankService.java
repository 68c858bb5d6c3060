/*
 * Keeps an in-memory cache of leaderboards and serves paged views, single-player lookups and
 * reward tiers from it. The cache maps each rank id to a LinkedHashMap of player entries keyed by
 * global id, in the order the DAO returns them, and each refresh swaps in a new map for the board.
 * The scheduled job calls settlement, sort and settledTemp in that order: settlement settles
 * boards whose end time has passed, records each once, mails rewards and caches the result; sort
 * recomputes active boards already cached; settledTemp loads stored results for shown boards that
 * are not active. updatePlayDate writes incoming player data through the DAO. The four
 * single-player queries answer a missing board or player with a success result carrying "no data".
 */
package com.mimetia.h5g.ladder.rankList.service;

import com.google.gson.Gson;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ladder.rankList.aggr.PlayerRank2;
import com.mimetia.h5g.ladder.rankList.aggr.RankInfo;
import com.mimetia.h5g.ladder.rankList.aggr.RankRule;
import com.mimetia.h5g.ladder.rankList.dao.RankDao;
import com.mimetia.h5g.ladder.rankList.dto.PlayerRankDTO;
import com.mimetia.h5g.ladder.rankList.dto.PlayerRankDataDTO;
import com.mimetia.h5g.ladder.rankList.dto.PlayerRankDataDetailDTO;
import com.mimetia.h5g.ladder.rankList.dto.RanksDTO;
import com.mimetia.h5g.ladder.rankList.vo.RankListVO;
import com.mimetia.h5g.ladder.rankList.vo.RankRewardVO;
import com.mimetia.h5g.ladder.service.MessageService;
import com.mimetia.h5g.ladder.service.TimesService;
import com.mimetia.h5g.smo.rank.RankSMO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
/**
 * 排行榜 
 *
 */
public class RankService implements InitializingBean {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    @Autowired
    private RankTemplateService rankTemplateService;
    @Autowired
    private RankDao rankDao;
    @Autowired
    private TimesService timesService;
    @Autowired
    private MessageService messageService;
    /**
     * Shared Gson instance that turns incoming RankSMO objects into the JSON text of detail
     * records.
     */
    private Gson json = new Gson();
 
    /*****排行榜临时数据区****/
    /**
     * 排行榜临时数据区 key:rankId,value:globalId,value
     */
    private  Map<Integer, LinkedHashMap<Long, PlayerRankDTO>> rankTemps = new ConcurrentHashMap();

    /**
     * Returns the live map itself, so changes made by callers affect what every query here reads.
     */
    public Map<Integer, LinkedHashMap<Long, PlayerRankDTO>> getRankTemps() {
        return rankTemps;
    } 
	 
    //更新定时任务
    public void sort(){
    	  List<Integer> ids = rankTemplateService.getAvailableRankIds();
        // A null or empty list of available ids ends the refresh with a warning.
        if(ids == null || ids.isEmpty()) {
            this.logger.warn("ranks not found,update ranking list failure");
            return;
        }
        
        logger.info("start update sort list");

        for (int rankId : ids) {
            this.logger.info("RankService initDataBase2 start rankId:{}", rankId);
        	// rankDao.init runs for every available board on each call, even boards that are not
        	// cached yet.
        	rankDao.init(rankId);

            // Only boards already present in the cache are recomputed; the DAO is asked for 100
            // entries beyond the largest reward rank, e.g. 150 when getMax is 50.
            if (rankTemps.get(rankId) != null){
                List<PlayerRankDTO>  list = rankDao.calculateLeagueRankingList(rankId, rankTemplateService.getMax(rankId)+100);
                
		        // The new map is filled completely before put replaces the old one, which is left
		        // untouched.
		        LinkedHashMap<Long, PlayerRankDTO> fresh = new LinkedHashMap<>();
		        list.stream().forEach(k -> fresh.put(k.getGlobalId(), k));
		        rankTemps.put(rankId, fresh);
            }
		} 
    }
    
    /**
     * 密集排名
     */
    public void denseRank(List<PlayerRankDTO> list){   
     	// Expects entries sorted by value so equal values are adjacent; each run of equal values
     	// takes the rank of its first entry, e.g. values 90, 90, 80 with ranks 1, 2, 3 become 1,
     	// 1, 3. Because of the -1 start, a first entry with value -1 is set to rank 1.
     	long value = -1;
     	int rank = 1;
     	for (PlayerRankDTO dto : list) {
         	if(value == dto.getValue()){
         		dto.setRank(rank);
         	}
         	else{
         		value = dto.getValue();
         		rank = dto.getRank();  
         	} 
        } 
    } 
    
    //更新定时任务 具有排名的不结算
    public void settledTemp(){
    	 
    	  List<Integer> ids = rankTemplateService.getAvailableRankIds();  
    	  
    	  List<Integer> showIds = rankTemplateService.getAvailableShowRankIds(); 
    	  
    	  // Removing the available ids leaves only boards still on display but no longer active;
    	  // sort handles the active ones.
    	  showIds.removeAll(ids);   
    	  
          for (Integer integer : showIds) {
        	int rankId =  integer.intValue();
          	// Reads stored results up to the largest reward rank, without the extra 100 that sort
          	// and settlement fetch.
          	List<PlayerRankDTO>  list = rankDao.queryPlayerRanks(rankId, rankTemplateService.getMax(rankId));
			
	        LinkedHashMap<Long, PlayerRankDTO> fresh = new LinkedHashMap<>();
	        list.stream().forEach(k -> fresh.put(k.getGlobalId(), k));
	        rankTemps.put(rankId, fresh);
		} 
    }
    
	public static void main(String[] args) {

		// Prints a sample three-key map serialized by Gson to standard output.
		Map<Object,Object> map =new HashMap<>();
        map.put("icon", "scar_legend3");
        map.put("wp", "SCAR-影魔");
        map.put("lv", 15);
        Gson json = new Gson();
        System.out.println(json.toJson(map));
	}
	
	   /**
     * 获得排行榜详细数据列表
     */
    public CommonVO rankMain1(int rankId, int page) {
        int size = 20;
        // Pages hold 20 entries: page 1 skips 0 and page 3 skips 40; page 0 gives a negative skip,
        // which Stream.skip rejects with IllegalArgumentException.
        int start = (page - 1) * size;
        
        List<PlayerRankDTO>  list = rankTemps.get(rankId).values().stream().skip(start).limit(size).collect(Collectors.toList());
        
        // Server is the channel name of the global id with "all" removed, falling back to
        // ChannelConstant.ALL; it is written into the cached DTOs themselves.
        list.forEach(k->k.setServer(StringUtils.replace(Optional.ofNullable(IdUtils.channelConstant(k.getGlobalId())).orElse(ChannelConstant.ALL).getName(),"all","")));
        
        //查询Collects
        RankRule rankRule=  rankTemplateService.getRule(rankId);
        // Reward tiers are sorted by ascending max rank so the tier walk below only ever moves
        // forward.
        List<RankRewardVO> collect = rankRule.getRanks().values().stream().map(k -> new RankRewardVO(k.getMax(), k.getName(), k.getRewardVos())).collect(Collectors.toList());
        Collections.sort(collect,Comparator.comparing(RankRewardVO:: getMax));
 
        // Icons come from the rule's RankInfo list sorted the same way and are read at the same
        // index i as collect, so the two lists must line up.
        Map<Integer, RankInfo> ranks = rankTemplateService.getRankRules().get(rankId).getRanks();
        List<RankInfo> ranksList = ranks.values().stream().collect(Collectors.toList());
        Collections.sort(ranksList,Comparator.comparing(RankInfo:: getMax));
        List<PlayerRank2> playerRanks =new ArrayList<>();
        // i follows the tier as ranks rise. It may move several tiers per entry.
        int i=0;
        for (PlayerRankDTO playerRankDTO : list) {
        	PlayerRank2  playerRank=null;
        	RankRule rankRule1 = rankTemplateService.getRankRules().get(rankId);
        	String memberId = maskMemberId(playerRankDTO.getMemberId());
        	long value = playerRankDTO.getValue();
        	// An isLook flag of 1 hides the score as 0; the isLook in the response is true only
        	// when the flag is 0.
        	if(rankTemplateService.getRankRules().get(rankId).getIsLook()==1){
        		 value=0;
        	}
        	// With tier maxima 1, 3 and 10: rank 1 stays at tier 0, rank 2 moves to tier 1, rank 4
        	// to tier 2, and rank 11 runs past the last tier.
        	while(i<collect.size()&&playerRankDTO.getRank()>collect.get(i).getMax()){
        		i++;
        	}
        	// Ranks beyond the last tier get an entry with null icon and rewards.
        	if(i<collect.size()){
            	 playerRank=new PlayerRank2(playerRankDTO.getGlobalId(),memberId,playerRankDTO.getRank(),playerRankDTO.getName(),value,playerRankDTO.getServer(),playerRankDTO.getAvatar(),ranksList.get(i).getIcno(),collect.get(i).getRewardVos());

        	}else {
            	playerRank=new PlayerRank2(playerRankDTO.getGlobalId(),memberId,playerRankDTO.getRank(),playerRankDTO.getName(),value,playerRankDTO.getServer(),playerRankDTO.getAvatar(),null,null);

        	}
        	playerRanks.add(playerRank);
        }

        return CommonVO.success().append("rankMain", playerRanks).append("isLook",(rankTemplateService.getRankRules().get(rankId).getIsLook() == 0));
    }
    
    
    /**
     * 获得排行榜详细数据列表
     */
    public List<PlayerRankDTO> rankMain(int rankId, int page) {
        int size = 20;
        int start = (page - 1) * size;
        
        // Same slicing and server naming as rankMain1, but returns the cached DTOs with no tiers,
        // masking or hidden scores.
        List<PlayerRankDTO>  list = rankTemps.get(rankId).values().stream().skip(start).limit(size).collect(Collectors.toList());
        
        list.forEach(k->k.setServer(StringUtils.replace(Optional.ofNullable(IdUtils.channelConstant(k.getGlobalId())).orElse(ChannelConstant.ALL).getName(),"all","")));

        return list;
    }
    
    /**
     * 武晶排行榜详细数据列表
     */
    public List<PlayerRankDTO> wujingRankMain(int rankId, int page) {
        int size = 20;
        int start = (page - 1) * size;
        
        List<PlayerRankDTO>  list = rankTemps.get(rankId).values().stream().skip(start).limit(size).map(k->{
        	String serverName = Optional.ofNullable(IdUtils.channelConstant(k.getGlobalId())).orElse(ChannelConstant.ALL).getName();
        	k.setServer(StringUtils.replace(serverName,"all",""));
        	// Stored values are Integer.MAX_VALUE minus the score, so subtracting again recovers
        	// it: a stored 2147483547 gives 100. The value is cast to int first.
        	int updatedValue= Integer.MAX_VALUE-(int) k.getValue() ;
        	// New DTOs carry the recovered score, while the server name set above stays on the
        	// cached entry.
        	return new PlayerRankDTO(k.getGlobalId(), k.getMemberId(), k.getServer(),  k.getRank(), k.getName(), updatedValue, k.getAppendix(),k.getAvatar());
        	}).collect(Collectors.toList());
        
       

        return list;
    }

    /**
     * 获得排行榜奖励详细数据列表
     *
     */
    public CommonVO rankReward(int rankId) {
        RankRule rankRule = rankTemplateService.getRule(rankId);
                
        // Tiers come out in the order the rule's map yields them, without the ascending sort that
        // rankMain1 applies.
        return CommonVO.success(rankRule.getRanks().values().stream().map(k -> new RankRewardVO(k.getMax(), k.getName(), k.getRewardVos())).collect(Collectors.toList()));
    }

    /**
     * 获得所有排行榜列表
     */
    public CommonVO rankList() {
        	List<Integer> ids = rankTemplateService.getAvailableShowRankIds2();
        	// Each shown board becomes a summary with its name, start, end and show times and its
        	// pve id, looked up through getRule once per field.
        	List<RankListVO> rankListVOS = ids.stream().map(k -> new RankListVO(k, rankTemplateService.getRule(k).getRankName(),rankTemplateService.getRule(k).getStartTime(),rankTemplateService.getRule(k).getEndTime(),rankTemplateService.getRule(k).getShowTime(),rankTemplateService.getRule(k).getPveId())).collect(Collectors.toList());
        	return CommonVO.success().append("rankListVOS",rankListVOS);
    }

    
    /**
     * 获得所有排行榜列表——首刷 
     */
    public CommonVO rankList1() {
        	List<Integer> ids = rankTemplateService.getAvailableShowRankIds1();
        	// Same as rankList, but over getAvailableShowRankIds1 and without the pve id.
        	List<RankListVO> rankListVOS = ids.stream().map(k -> new RankListVO(k, rankTemplateService.getRule(k).getRankName(),rankTemplateService.getRule(k).getStartTime(),rankTemplateService.getRule(k).getEndTime(),rankTemplateService.getRule(k).getShowTime())).collect(Collectors.toList());
        	return CommonVO.success().append("rankListVOS",rankListVOS);
    }
    
    
    /**
     * 查询排行奖励
     */
    public CommonVO playerReward(long globalId, int rankId) {
        try {
            // Any failure, such as an uncached board or player or a rank with no tier, gives a
            // success result carrying "no data" rather than an error.
            int rankNum = rankTemps.get(rankId).get(globalId).getRank();
            RankInfo rankInfo = rankTemplateService.getInfo(rankId, rankNum);
            return CommonVO.success().append("rankNum", rankNum).append("rewards", rankInfo.getRewardVos());
        } catch (Exception e) {
            return CommonVO.success("no data");
        }
    }

    /**
     * 查询积分排名
     */
    public CommonVO playerRank(long globalId, int rankId) {
        try {
            int rankNum = rankTemps.get(rankId).get(globalId).getRank();
            String appendix = rankTemps.get(rankId).get(globalId).getAppendix();
            // The score is the raw stored value, with no inversion and no isLook hiding.
            return CommonVO.success().append("rankNum", rankNum).append("appendix", appendix).append("score", rankTemps.get(rankId).get(globalId).getValue());
        } catch (Exception e) {
            return CommonVO.success("no data");
        }
    }    
    
    /**
     * 查询积分排名--null
     */
    public CommonVO playerRankWujin(long globalId, int rankId) {
        try {
        	LinkedHashMap<Long, PlayerRankDTO> map=rankTemps.get(rankId);
        	PlayerRankDTO dto=null;
			// A missing board or player is checked explicitly and answered with "no data" before
			// any field is read.
			if (map == null || null == (dto = map.get(globalId))){
			 return CommonVO.success("no data"); 
			}
            int rankNum = dto.getRank();
            String appendix = dto.getAppendix();

            // Inverts the score as wujingRankMain does, but in long arithmetic with no int cast: a
            // stored 2147483547 gives 100.
            return CommonVO.success().append("rankNum", rankNum).append("appendix", appendix).append("score",Integer.MAX_VALUE-dto.getValue());

        } catch (Exception e) {
        	 this.logger.warn("ranks not found,update ranking list failure. globalId:{}", globalId, e);
            return CommonVO.success("no data");
        }
    }

    /**
     * 查询新排行奖励
     */
    public CommonVO playerRank1( long globalId, int rankId) {
        try {
            PlayerRankDTO playerRankDTO = rankTemps.get(rankId).get(globalId);
            long value = playerRankDTO.getValue();
            // Same score-hiding rule as rankMain1: flag 1 reports 0, and the response's isLook is
            // true only for flag 0.
            if(rankTemplateService.getRankRules().get(rankId).getIsLook()==1){
            	value = 0L;
            }
            RankInfo rankInfo = rankTemplateService.getInfo(rankId, playerRankDTO.getRank());
            // The member id is masked; reward and icon come from the tier that getInfo picks for
            // the player's rank.
            return CommonVO.success().append("rankNum", playerRankDTO.getRank()).append("memberId", maskMemberId(playerRankDTO.getMemberId())).append("avatar",playerRankDTO.getAvatar()).append("name", playerRankDTO.getName()).append("reward", rankInfo.getRewardVos()).append("icon", rankInfo.getIcno()).append("value", value).append("isLook",(rankTemplateService.getRankRules().get(rankId).getIsLook() == 0));
        } catch (Exception e) {
            return CommonVO.success("no data");
        }
    }
 
    
    
    /**
     * 用户v+数据刷新
     */
    public void updatePlayDate(RankSMO rankSMO) {
        List<Integer> ids = rankTemplateService.getAvailableRankIds();
        // Data for an available board is saved under its own id together with the player's current
        // cached entry, plus a detail record holding the current time and the whole RankSMO as
        // JSON.
        if(ids.contains(rankSMO.getRankId())){
            PlayerRankDataDTO dto = new PlayerRankDataDTO();
            BeanUtils.copyProperties(rankSMO, dto);
            // The cached entry passed here is null when the player is not yet on this board's
            // cached list.
            rankDao.save(dto, rankSMO.getRankId(), rankSMO.getUpdate(), rankTemps.get(rankSMO.getRankId()).get(rankSMO.getGlobalId()));
            PlayerRankDataDetailDTO playerRankDataDetailDTO = new PlayerRankDataDetailDTO(rankSMO.getGlobalId(), rankSMO.getMemberId(), timesService.getTime(), rankSMO.getRankId(), json.toJson(rankSMO));
            rankDao.save(playerRankDataDetailDTO);
        }else{
        	if(ids== null || ids.isEmpty()) 
        		return;
	        for (Integer rankId : ids) {
	        	RankRule rankRule = rankTemplateService.getRule(rankId);	        
	        	// Otherwise the incoming id is matched as a root id: the first available board
	        	// whose rule has that root id gets the data, saved without a cached entry, and
	        	// break stops after one board.
	        	if(rankRule == null || rankRule.getRootId() != rankSMO.getRankId()) 
	        		 continue; 
	
	            PlayerRankDataDTO dto = new PlayerRankDataDTO();
	            BeanUtils.copyProperties(rankSMO, dto);
	            rankDao.save(dto, rankId, rankSMO.getUpdate());
	            PlayerRankDataDetailDTO playerRankDataDetailDTO = new PlayerRankDataDetailDTO(rankSMO.getGlobalId(), rankSMO.getMemberId(), timesService.getTime(), rankId, json.toJson(rankSMO));
	            rankDao.save(playerRankDataDetailDTO);
	            break;
	        }
        }
    }

    /**
     * 结算
     */
    public void settlement() {   	
      // Boards whose end time is earlier than the current time come back on every run; the status
      // check below makes each settle only once.
      List<Integer> ids =   rankTemplateService.getRankRules().values().stream().filter(k-> k.getEndTime() < timesService.getTime()).map(k -> k.getRankId()).collect(Collectors.toList());
     
      for (Integer integer : ids) {
          int rankId =  integer.intValue();
          // Status -1 marks an unsettled board; saving status 1 first means later runs skip it,
          // even if a later step in this block throws.
          if(rankDao.queryStatusByRankId(rankId) == -1){    
                rankDao.save(new RanksDTO(rankId,1));
                //计算排名 取最大奖励名次再多100名
              	List<PlayerRankDTO>  list = rankDao.calculateLeagueRankingList(rankId, rankTemplateService.getMax(rankId)+100);
                 
                 //广播竞技赛冠军
               	if(list!=null&&list.size()>0){
               		 // The list's first entry is the one broadcast, with its global id, member id
               		 // and value.
               		 messageService.sendWinertoRace1(list.get(0).getGlobalId(),rankId,list.get(0).getMemberId(),list.get(0).getValue());
               	}
           		LinkedHashMap<Long, PlayerRankDTO> fresh = new LinkedHashMap<>();
           		//按globalId存入临时数据区
            	 list.stream().forEach(k -> fresh.put(k.getGlobalId(), k));
            	 // The board is cached before its results are saved and rewards mailed; only
            	 // entries ranked within getMax get mail, so with getMax 50 the 150 fetched
            	 // entries yield at most 50 mails, each with its tier's pack.
            	 rankTemps.put(rankId, fresh);
            	 
  
                //保存结算结果
                rankDao.save(list,rankId);
                //使用邮件系统将奖励传递给玩家
                list.stream().filter(k -> k.getRank() <= rankTemplateService.getMax(rankId)).forEach(k -> messageService.sendMail(k.getGlobalId(), k.getRank(), rankTemplateService.getRule(rankId).getRankName(), rankTemplateService.getInfo(rankId,k.getRank()).getPackId() )); 
            }
      }   
      
    }

    /**
     * 初始化数据
     */
    public void initDataBase() {
        this.logger.info("RankService initDataBase start rules:{}", rankTemplateService.getRankRules().size());
        // Calls rankDao.init for every configured rule, not only the available ones.
        rankTemplateService.getRankRules().values().forEach(k->rankDao.init(k.getRankId()));
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Spring calls this once after injection; the per-rule init runs before the two
        // create-table calls.
        this.initDataBase();
        this.rankDao.createTableRanks();
        this.rankDao.createTablePlayerRankDataDetail();
    }
    
    private static String maskMemberId(long memberId) {
        // Masks half the characters, starting one quarter in: 12345678 has length 8, so 4
        // characters from index 2 become stars, giving 12****78. A one-digit id comes back
        // unchanged, and a minus sign counts toward the length.
        int strLength = String.valueOf(memberId).length();
        
        int length = strLength / 2;
        
        int startLength = strLength / 4;
        
        StringBuilder maskedId = new StringBuilder(String.valueOf(memberId));

        for (int i = 0; i < length; i++) {
        	
        	maskedId.setCharAt(i + startLength, '*');
        }
        return maskedId.toString();
    }
}
