/*
 * Grants a health bonus to returning players: save stores a record built from globalId, the
 * current TimesService time and memberId, and deal looks up that record for a room's joining
 * player. It skips a null room, a null joining player and bots, and sets hpBuff to 300 only while
 * the record is recent enough. Both methods log and swallow every exception, so a storage failure
 * never reaches the caller.
 */
package com.mimetia.h5g.ladder.hpbuff;

import com.mimetia.h5g.ladder.service.TimesService;
import com.mimetia.h5g.smo.athletic.ppb.PPBRoomSMO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HpbuffService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private HpbuffDao dao;
    @Autowired
    private TimesService timesService;

    public void save(long globalId, long memberId) {
        try {
            dao.save(new HpbuffDto(globalId, timesService.getTime(), memberId));
        } catch (Exception e) {
            logger.error("save hpbuff globalId:{} error", globalId, e);
        }
    }

    public void deal(PPBRoomSMO smo) {
        try {
            if (smo == null)
                return;
            if (smo.getJoinPlayer() == null)
                return;
            if (smo.getJoinPlayer().isBot())
                return;
            long globalId = smo.getJoinPlayer().getGlobalId();
            HpbuffDto dto = dao.find(globalId);
            if (dto != null) {
                // The window is 30*24*60*60 = 2,592,000 (fits in int) times 1000L = 2,592,000,000,
                // which exceeds the int maximum of 2,147,483,647, so the long literal must come
                // before the overflow.
                if ((timesService.getTime() - dto.getTime()) <= 30 * 24 * 60 * 60 * 1000L) {
                    smo.getJoinPlayer().setHpBuff(300);
                }
            }
        } catch (Exception e) {
            logger.error("deal hpbuff error", e);
        }
    }

}
