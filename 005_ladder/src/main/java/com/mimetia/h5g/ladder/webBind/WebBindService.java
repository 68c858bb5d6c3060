/*
 * Keeps one Mongo record per player and moves it between two states: unbound with a pending
 * six-digit check code, and bound with the web account's details. main issues the code, bind
 * matches it by member id and code, and unbind, gameUnBind and gmBind clear or force the state;
 * every change of bind state goes through setBind, which saves the record and then sends a
 * BindSMO. reward grants each configured pack type at most once, with a conditional Mongo update
 * as the guard.
 */
package com.mimetia.h5g.ladder.webBind;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ladder.aggr.exchange.ExchangeRewardResult;
import com.mimetia.h5g.ladder.service.MessageService;
import com.mimetia.h5g.ladder.service.TemplateService;
import com.mimetia.h5g.ladder.service.TimesService;
import com.mimetia.h5g.smo.items.BindSMO;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;

/**
 * Binds a player to a web-site account: the player reads a check code in game (main), the web
 * site sends it back with the account (bind). A bound player takes each bind reward once; the
 * reward packs are set by webbind.packs, a map of reward type to pack id. Every change of the
 * binding is sent to the player's client (bind).
 */
@Service
public class WebBindService {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Draws the check codes in main.
     */
    private final Random random = new SecureRandom();

    @Autowired
    private MongoTemplate mongoTemplate;
    @Autowired
    private MessageService messageService;
    @Autowired
    private TemplateService templateService;
    @Autowired
    private TimesService timesService;

    /**
     * SpEL map from the webbind.packs property; the default {:} is an empty map, so with no
     * property set main lists no reward types and every reward call answers reward not found.
     */
    @Value("#{${webbind.packs:{:}}}")
    private Map<Integer, Integer> packs;

    /**
     * Returns the stored record or, when there is none, an unsaved unbound record with id and
     * memberId filled in; memberId is derived from the global id by IdUtils. Callers that change
     * it persist it with save.
     */
    private WebBindDTO find(long globalId) {
        WebBindDTO dto = mongoTemplate.findById(globalId, WebBindDTO.class);
        if (dto == null) {
            dto = new WebBindDTO();
            dto.setId(globalId);
            dto.setMemberId(IdUtils.memberId(globalId));
        }
        return dto;
    }

    /**
     * Clears the check code in both directions, so a used code cannot bind again and an unbound
     * player gets a new code on the next main call. The record is saved before the BindSMO is
     * sent, and the message carries only the global and member ids, not the new state.
     */
    private void setBind(WebBindDTO dto, boolean bind) {
        dto.setBind(bind);
        dto.setCode(null);
        dto.setBindTime(bind ? timesService.getTime() : 0L);
        mongoTemplate.save(dto);
        BindSMO smo = new BindSMO();
        smo.setGlobalId(dto.getId());
        smo.setMemberId(dto.getMemberId());
        messageService.bind(smo);
    }

    private static Map<String, String> result(String result, String message) {
        Map<String, String> map = new HashMap<>();
        map.put("result", result);
        map.put("message", message);
        return map;
    }

    public CommonVO main(Long globalId) {
        WebBindDTO dto = find(globalId);
        // A code is issued only for an unbound player without one and is kept across main calls
        // until setBind clears it; nextInt(1000000) gives 0 to 999999 and %06d pads it, so 4207
        // becomes 004207 and the code always has six digits.
        if (!dto.isBind() && dto.getCode() == null) {
            dto.setCode(String.format("%06d", random.nextInt(1000000)));
            mongoTemplate.save(dto);
        }
        // The code is hidden once bound; rewardTypes lists all configured types and takenTypes the
        // ones already granted.
        return CommonVO.success().append("bind", dto.isBind()).append("code", dto.isBind() ? null : dto.getCode())
                .append("username", dto.getUsername()).append("rewardTypes", packs.keySet()).append("takenTypes", dto.getRewards());
    }

    public CommonVO reward(Long globalId, int type) {
        Integer packId = packs.get(type);
        if (packId == null) {
            return CommonVO.unsuccess("reward not found");
        }
        // Matches only a bound record whose rewards list lacks type, since ne on an array field
        // holds only when no element equals it; together with addToSet, checking and marking are
        // one atomic update, so two concurrent calls cannot both grant the same pack.
        Query query = Query.query(Criteria.where("_id").is(globalId).and("bind").is(true).and("rewards").ne(type));
        if (mongoTemplate.updateFirst(query, new Update().addToSet("rewards", type), WebBindDTO.class).getModifiedCount() == 0) {
            // Zero modified means either not bound, which includes having no record at all since
            // find then returns an unbound default, or already taken; re-reading the record tells
            // the two cases apart.
            return CommonVO.unsuccess(find(globalId).isBind() ? "reward taken" : "not bind");
        }
        // Grants one pack of packId, resolves its display from the template display map and
        // returns that display's rewards to the client.
        ExchangeRewardResult rewardResult = new ExchangeRewardResult();
        UniformItemLocator locator = new UniformItemLocator();
        locator.setType(BaseItemType.pack.getType());
        locator.setTypeId(packId);
        locator.setAmount(1);
        ItemDisplayResult display = ItemDisplayService.resolveItemDisplay(locator, templateService.getiItemDisplayMap());
        rewardResult.getItems().add(locator);
        rewardResult.getItemDisplayResult().addResult(display);
        messageService.exchangeReward(globalId, rewardResult, false);
        logger.info("webBind reward globalId:{} type:{} packId:{}", globalId, type, packId);
        return CommonVO.success().append("rewards", display.getRewards());
    }

    public CommonVO unbind(Long globalId) {
        WebBindDTO dto = find(globalId);
        if (!dto.isBind()) {
            return CommonVO.unsuccess("not bind");
        }
        setBind(dto, false);
        return CommonVO.success();
    }

    /**
     * Callback from the web site: charId must be a digit string because it is parsed as the member
     * id for the lookup below.
     */
    public Map<String, String> bind(String username, String charId, String uid, String code, String accountId, HttpServletRequest request) {
        if (!StringUtils.isNumeric(charId) || StringUtils.isEmpty(charId) || StringUtils.isEmpty(code)) {
            return result("param_error", "charId and code are required");
        }
        // Looks up by member id and code together; since setBind nulls the code on bind, only a
        // pending code matches, and a wrong or already used code gives code_error.
        WebBindDTO dto = mongoTemplate.findOne(Query.query(Criteria.where("memberId").is(Long.valueOf(charId)).and("code").is(code)), WebBindDTO.class);
        if (dto == null) {
            return result("code_error", "check code not found");
        }
        dto.setUsername(username);
        dto.setCharId(charId);
        dto.setUid(uid);
        dto.setAccountId(accountId);
        setBind(dto, true);
        logger.info("webBind bind globalId:{} username:{} from:{}", dto.getId(), username, request.getRemoteAddr());
        return result("success", "bind");
    }

    public Map<String, String> gameUnBind(Long globalId, Long memberId, HttpServletRequest request) {
        WebBindDTO dto = globalId == null ? null : mongoTemplate.findById(globalId, WebBindDTO.class);
        // memberId is tested for null before the comparison that unboxes it; the given member id
        // must equal the stored one, so a right globalId paired with another member id is refused.
        // findById is used instead of find, so an unknown player gets not_bind and no record is
        // created.
        if (dto == null || !dto.isBind() || memberId == null || dto.getMemberId() != memberId) {
            return result("not_bind", "no binding of this player");
        }
        setBind(dto, false);
        logger.info("webBind unbind globalId:{} from:{}", globalId, request.getRemoteAddr());
        return result("success", "unbind");
    }

    /**
     * type 1 binds and any other value unbinds; going through find, it also creates and saves a
     * record for a player who had none.
     */
    public void gmBind(long globalId, int type) {
        setBind(find(globalId), type == 1);
    }
}
