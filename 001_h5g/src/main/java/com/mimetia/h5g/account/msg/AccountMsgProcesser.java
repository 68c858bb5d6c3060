/*
 * Consumes item-grant messages from the newItemsForAccount binding. Each prop grant becomes a
 * balance increase on one of many currency services, chosen by the prop's script name. Every grant
 * passes amount multiplied by scriptParameter, and items of other types or unknown scripts are
 * skipped. The whole loop runs inside the inherited process wrapper and a single try block, so an
 * error in any item is logged once and ends that message's batch. Separately, HGResLogSMO records
 * can be published to the gmHgResLog output, but only while the sendGmHgLog property is true.
 */
package com.mimetia.h5g.account.msg;

import com.google.gson.Gson;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.account.service.AncientCoinsService;
import com.mimetia.h5g.account.service.HuntAbyss1MoneyAccountService;
import com.mimetia.h5g.account.service.HuntAbyss2MoneyAccountService;
import com.mimetia.h5g.account.service.HuntTre1MoneyAccountService;
import com.mimetia.h5g.account.service.HuntTre2MoneyAccountService;
import com.mimetia.h5g.account.service.HuntTre3MoneyAccountService;
import com.mimetia.h5g.account.service.HunterActiveMoney1AccountService;
import com.mimetia.h5g.account.service.HuntingGroundActiveMoneyAccountService;
import com.mimetia.h5g.account.service.HuntingGroundGPAccountService;
import com.mimetia.h5g.account.service.KingFightMoneyAccountService;
import com.mimetia.h5g.account.service.NeonSpringBondMoneyAccountService;
import com.mimetia.h5g.account.service.ShamoBondService;
import com.mimetia.h5g.account.service.WuJingMoneyService;
import com.mimetia.h5g.smo.hgm.HGResLogSMO;
import com.mimetia.h5g.smo.items.NewItemsSMO;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(AccountChannels.class)
public class AccountMsgProcesser extends BaseMsgReceiver {
    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * One Gson instance is reused. It only serializes a failing message for the error log.
     */
    private final Gson gson = new Gson();

    /**
     * Read once at startup. The placeholder has no default, so the sendGmHgLog property must be
     * defined or the bean cannot be created.
     */
    @Value("${sendGmHgLog}")
    private boolean sendGmHgLog;

    /**
     * Bound proxy for AccountChannels, used here only to reach the gmHgResLog output.
     */
    @Autowired
    private AccountChannels accountChannels;

    /**
     * Each injected service below owns one currency, and the script strings in newItems decide
     * which one receives a grant.
     */
    @Autowired
    private HuntingGroundGPAccountService huntingGroundGPAccountService;

    @Autowired
    private HuntingGroundActiveMoneyAccountService huntingGroundActiveMoneyAccountService;

    @Autowired
    private HuntTre1MoneyAccountService huntTre1MoneyAccountService;

    @Autowired
    private HuntTre2MoneyAccountService huntTre2MoneyAccountService;

    @Autowired
    private HuntTre3MoneyAccountService huntTre3MoneyAccountService;

    @Autowired
    private HunterActiveMoney1AccountService hunterActiveMoney1AccountService;

    @Autowired
    private HuntAbyss1MoneyAccountService huntAbyss1MoneyAccountService;

    @Autowired
    private HuntAbyss2MoneyAccountService huntAbyss2MoneyAccountService;

    @Autowired
    private NeonSpringBondMoneyAccountService neonSpringBondMoneyAccountService;

    @Autowired
    private KingFightMoneyAccountService kingFightMoneyAccountService;

    @Autowired
    private AncientCoinsService ancientCoinsService;

    @Autowired
    private ShamoBondService shamoBondService;

     @Autowired
    private WuJingMoneyService wuJingMoneyService;

    /**
     * Spring Cloud Stream converts the incoming payload to NewItemsSMO before this method runs.
     */
    @StreamListener(AccountChannels.newItemsForAccount)
    public void newItems(NewItemsSMO smo){
        process(() -> {
            // A single try covers all items. The first exception stops the loop, items already
            // handled keep their increases, and later items in the same message are not applied.
            try{
                Long memberId = smo.getMemberId();
                // A null list throws at the loop and is logged like any other failure.
                List<Object> itemList = smo.getItemList();

                for (Object obj : itemList) {
                    // Items arrive untyped, so each is cast to a raw Map, and a non-map item
                    // throws ClassCastException.
                    Map<Object, Object> item = (Map) obj;
                    String type = (String) item.get("type");
                    // Only prop items are handled, and any other type, including null, falls
                    // through with no effect.
                    if ("prop".equals(type)) {
                        Map<String, Object> data = (Map) item.get("data");
                        // The script value picks the target account, and a script matching no
                        // branch is silently ignored. A missing data map throws here.
                        if ("hunterGP".equals(data.get("script"))) {
                            //猎场战力值
                            Integer number = (Integer) data.get("amount");
                            // amount and scriptParameter must both be Integer. A null unboxes into
                            // a NullPointerException, and a Long or Double fails the cast, ending
                            // the batch.
                            Integer unit = (Integer) data.get("scriptParameter");
                            // The value passed is amount times scriptParameter, computed in int.
                            // For example, amount 3 and scriptParameter 50 pass 150, and a product
                            // beyond Integer.MAX_VALUE wraps negative.
                            huntingGroundGPAccountService.increaseHGGPAmount(memberId, number * unit);
                        } else if ("hunterActiveMoney".equals(data.get("script"))) {
                            //猎场活跃货币 - 火焰药水
                            Integer number = (Integer) data.get("amount");
                            Integer unit = (Integer) data.get("scriptParameter");
                            // Same amount-times-scriptParameter rule, and only the receiving
                            // service differs.
                            huntingGroundActiveMoneyAccountService.increaseHGActiveMoneyAmount(memberId, number * unit);
                        }
                        else if ("huntTreMoney1".equals(data.get("script"))) {
                            //猎场活跃货币 - 铜制头盔
                            Integer number = (Integer) data.get("amount");
                            Integer unit = (Integer) data.get("scriptParameter");
                            // The three huntTreMoney scripts map one to one onto three separate
                            // services that share one method name.
                            huntTre1MoneyAccountService.increaseHGActiveMoneyAmount(memberId, number * unit);
                        } else if ("huntTreMoney2".equals(data.get("script"))) {
                            //猎场活跃货币 - 铜制长靴
                            Integer number = (Integer) data.get("amount");
                            Integer unit = (Integer) data.get("scriptParameter");
                            huntTre2MoneyAccountService.increaseHGActiveMoneyAmount(memberId, number * unit);
                        } else if ("huntTreMoney3".equals(data.get("script"))) {
                            //猎场活跃货币 - 铜制武器
                            Integer number = (Integer) data.get("amount");
                            Integer unit = (Integer) data.get("scriptParameter");
                            huntTre3MoneyAccountService.increaseHGActiveMoneyAmount(memberId, number * unit);
                        }
                        else if ("hunterActiveMoney1".equals(data.get("script"))) {
                            //猎场活跃货币 - 生命药水
                            Integer number = (Integer) data.get("amount");
                            Integer unit = (Integer) data.get("scriptParameter");
                            // The script name hunterActiveMoney1 differs from hunterActiveMoney
                            // only by its suffix, and the two reach different services.
                            hunterActiveMoney1AccountService.increaseHGActiveMoneyAmount(memberId, number * unit);
                        }

                     else if ("abyssBond1".equals(data.get("script"))) {
                            //幽渊货币 - 锻炼玩偶
                            Integer number = (Integer) data.get("amount");
                            Integer unit = (Integer) data.get("scriptParameter");
                            // abyssBond1 and abyssBond2 go to two distinct services.
                            huntAbyss1MoneyAccountService.increaseHGActiveMoneyAmount(memberId, number * unit);
                        } else if ("abyssBond2".equals(data.get("script"))) {
                            //幽渊货币 - 冒险玩偶
                            Integer number = (Integer) data.get("amount");
                            Integer unit = (Integer) data.get("scriptParameter");
                            huntAbyss2MoneyAccountService.increaseHGActiveMoneyAmount(memberId, number * unit);
                       }
                       else if ("neonSpringBond".equals(data.get("script"))) {
                            //繁星之泉 - 繁星之泉
                            Integer number = (Integer) data.get("amount");
                            Integer unit = (Integer) data.get("scriptParameter");
                            neonSpringBondMoneyAccountService.increaseHGActiveMoneyAmount(memberId, number * unit);
                       }
                       else if ("neonSpringBond".equals(data.get("script"))) {
                            //繁星之泉 - 繁星之泉
                            Integer number = (Integer) data.get("amount");
                            Integer unit = (Integer) data.get("scriptParameter");
                            neonSpringBondMoneyAccountService.increaseHGActiveMoneyAmount(memberId, number * unit);
                      }

                      else if ("huntrePvpBond".equals(data.get("script"))) {
                            // 王者之战货币 -- 决战勇者
                            Integer number = (Integer) data.get("amount");
                            Integer unit = (Integer) data.get("scriptParameter");
                            // The script huntrePvpBond routes to the king-fight service, so trace
                            // it by the script string, not by the service name.
                            kingFightMoneyAccountService.increaseHGActiveMoneyAmount(memberId, number * unit);
                      }
                      else if ("mikuBond".equals(data.get("script"))) {
                            // 米库米卡 -- 远古硬币
                            Integer number = (Integer) data.get("amount");
                            Integer unit = (Integer) data.get("scriptParameter");
                            // The script mikuBond routes to ancientCoinsService, and again the
                            // names differ.
                            ancientCoinsService.increaseHGActiveMoneyAmount(memberId, number * unit);
                      }
                      else if ("shamo_bond".equals(data.get("script"))) {
                             // 我若成魔 -- 口粮
                            Integer number = (Integer) data.get("amount");
                            Integer unit = (Integer) data.get("scriptParameter");
                            // shamo_bond and money_wujing use underscores, unlike the camel-case
                            // scripts above. They must match exactly, since equals is
                            // case-sensitive.
                            shamoBondService.increaseHGActiveMoneyAmount(memberId, number * unit);
                      }
                      else if ("money_wujing".equals(data.get("script"))) {
                            // 勇者激活货币 - 雪之结晶
                             Integer number = (Integer) data.get("amount");
                             Integer unit = (Integer) data.get("scriptParameter");
                             // Feeds WuJingMoneyService with the same product rule as every other
                             // branch.
                             wuJingMoneyService.increaseHGActiveMoneyAmount(memberId, number * unit);
                       }

                    }
                }
            }catch (Exception e){
                // Logs the whole message as JSON together with the exception. The exception is not
                // rethrown out of the lambda.
                logger.error("receive NewItemsSMO failure,items:{}",gson.toJson(smo),e);
            }
        });
    }


    public void sendGmHgResLog(HGResLogSMO smo){
        // When the flag is off, the record is dropped silently and nothing is queued for later.
        if(sendGmHgLog){
            // Wraps the SMO as the payload with no custom headers, and the binding handles
            // serialization.
            accountChannels.gmHgResLog().send(MessageBuilder.withPayload(smo).build());
        }
    }


    /**
     * Returns the same flag that gates sendGmHgResLog, so callers can check it before building an
     * HGResLogSMO.
     */
    public boolean sendGmHgLog(){
        return sendGmHgLog;
    }
}
