package com.mimetia.h5g.aml.aggr;

import com.mimetia.h5g.ww.bean.OrderRewardsBean;
import java.util.Map;

/**
 * Order rewards of the ad-doubled sign-in reward: "orderId" and "items" (a JSON list of locators).
 */
public class SignInDoubleIncentiveBean implements OrderRewardsBean {

    private Map<String, Object> rewards;

    public Map<String, Object> getRewards() {
        return rewards;
    }

    public void setRewards(Map<String, Object> rewards) {
        this.rewards = rewards;
    }
}
