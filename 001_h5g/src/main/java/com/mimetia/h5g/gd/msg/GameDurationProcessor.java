/*
 * Receives login, online-status and heartbeat messages and turns them into GameDurationService
 * calls. Each handler drops messages whose globalId is 0 or whose IdUtils.channelConstant is not
 * ChannelConstant.TT. It then converts the global id with IdUtils.memberId and runs the service
 * call inside BaseMsgReceiver.process.
 */
package com.mimetia.h5g.gd.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.gd.service.GameDurationService;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.smo.ws.MemberHeartbeatSMO;
import com.mimetia.h5g.smo.ws.MemberStatusSMO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;

@EnableBinding(GameDurationChannels.class)
public class GameDurationProcessor  extends BaseMsgReceiver {

    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private GameDurationService gameDurationService;

    @StreamListener(GameDurationChannels.registerAndLoginInputForGD)
    public void receive(RegisterAndLoginSMO smo) {
        // Register events are ignored; only messages produced by a login action start the timer.
        if (smo.getGlobalId() == 0 || !smo.isByLoginAction()) {
            return;
        }

        // 只接收外网用户的上下线
        if (!ChannelConstant.TT.equals(IdUtils.channelConstant(smo.getGlobalId()))) {
            return;
        }

        // A login counts as going online, which resets checkTime without adding any time.
        process(() -> gameDurationService.online(IdUtils.memberId(smo.getGlobalId())));
    }

    /**
     * 订阅用户状态,即在线情况
     */
    @StreamListener(GameDurationChannels.memberStatusForGD)
    public void receive(MemberStatusSMO smo) {
        if (smo.getGlobalId() == 0) {
            return;
        }

        // 只接收外网用户的上下线
        if (!ChannelConstant.TT.equals(IdUtils.channelConstant(smo.getGlobalId()))) {
            return;
        }

        process(() -> {

            // Status 0 means offline and closes the session after counting its time; any other
            // value is treated as online.
            if (smo.getStatus() == 0) {
                gameDurationService.offline(IdUtils.memberId(smo.getGlobalId()));
            } else {
                gameDurationService.online(IdUtils.memberId(smo.getGlobalId()));
            }
        });

    }

    @StreamListener(GameDurationChannels.memberHeartbeatForGD)
    public void receive(MemberHeartbeatSMO smo) {
        if (smo.getGlobalId() == 0) {
            return;
        }

        // 只接收外网用户的心跳
        if (!ChannelConstant.TT.equals(IdUtils.channelConstant(smo.getGlobalId()))) {
            return;
        }

        process(() -> {
            // Each heartbeat adds the time since the last check to the stored duration.
            gameDurationService.heartbeat(IdUtils.memberId(smo.getGlobalId()));
        });
    }

}
