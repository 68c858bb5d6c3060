/*
 * Listens on the setClock channel and passes each message's millisecond shift to the time service.
 * The work runs inside the process wrapper inherited from BaseMsgReceiver.
 */
package com.mimetia.h5g.times.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.smo.times.ClockSMO;
import com.mimetia.h5g.times.service.TimesService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;

@EnableBinding(value = { TimesChannels.class })
public class TimesMsgProcesser extends BaseMsgReceiver{
    
    private static final Logger logger = LoggerFactory.getLogger(TimesMsgProcesser.class);

    @Autowired
    private TimesService timesService;

    @StreamListener(TimesChannels.setClock)
    public void receive(ClockSMO smo) {
         // Exceptions thrown by setClock are logged inside the lambda and are not rethrown.
         process(()->{
             try {
                 timesService.setClock(smo.getMsShift());
            } catch (Exception e) {
                logger.error("receive ClockSMO faild:",e);
            }
         });
    }


}
