/*
 * Keeps a per-member count of time spent online on the current day. checkTime marks the last
 * moment already counted, and 0 means offline. online sets checkTime to now; heartbeat and
 * getDuration add the elapsed time and move it to now; offline counts the last stretch and then
 * sets it to 0. Writes go through the DAO's updateTime check, so when two updates race, the losing
 * one re-reads the stored record instead of applying its own result.
 */
package com.mimetia.h5g.gd.service;

import com.mimetia.h5g.gd.aggr.GameDuration;
import com.mimetia.h5g.gd.dao.GameDurationDao;
import com.mimetia.h5g.times.service.TimesService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GameDurationService {

    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyyMMdd");

    @Autowired
    private GameDurationDao memberGameDurationDao;

    @Autowired
    private TimesService timesService;

    /**
     * SimpleDateFormat is not thread-safe, hence the lock; the yyyyMMdd text, in the JVM's default
     * time zone, is parsed back to an int that is only compared for equality.
     */
    private synchronized int getDay(long time) {
        return Integer.valueOf(DAY_FORMAT.format(new Date(time)));
    }

    /**
     * 获取用户game duration，不存在则创建
     *
     * @param memberId
     * @return
     */
    private GameDuration getGameDuration(Long memberId) {
        GameDuration gameDuration = memberGameDurationDao.findById(memberId);
        if (gameDuration != null) {
            return gameDuration;
        }

        gameDuration = new GameDuration();
        gameDuration.setMemberId(memberId);
        gameDuration.setCheckTime(timesService.getTime());
        gameDuration.setDuration(0L);
        // A false result means the insert failed, for example because another caller created the
        // record first, so the stored record is read back instead.
        boolean result = memberGameDurationDao.insert(gameDuration);
        if (result) {
            return gameDuration;
        }
        return memberGameDurationDao.findById(memberId);
    }

    /**
     * 进行用户game duration计算
     *
     * @param memberId
     * @return
     */
    private GameDuration refreshDuration(Long memberId) {

        // 获取用户时长
        GameDuration gameDuration = getGameDuration(memberId);

        long time = gameDuration.getCheckTime();
        long nowTime = timesService.getTime();

        // A checkTime of 0 means the member was offline, so nothing is added and counting restarts
        // from now.
        if (time != 0) {
            int checkDay = getDay(time);
            int nowDay = getDay(nowTime);
            if (checkDay != nowDay) {
                // Crossing a day boundary clears the whole count, including the part of the
                // session after midnight.
                gameDuration.setDuration(0);
            } else {
                // Example: checkTime 1,000,000, now 1,061,500 and stored duration 30 give 61,500 /
                // 1000 = 61, for a total of 91; the truncated 500 is lost because checkTime moves
                // to now.
                long duration = (nowTime - time) / 1000 + gameDuration.getDuration();
                gameDuration.setDuration(duration);
            }
        }
        gameDuration.setCheckTime(nowTime);

        GameDuration result = memberGameDurationDao.update(gameDuration);
        if (result != null) {
            return result;
        }
        // A null from update means the record changed after it was read; this call's result is
        // dropped and the stored record is returned.
        return memberGameDurationDao.findById(memberId);
    }


    public long getDuration(Long memberId) {
        //刷新用户计时时间
        return refreshDuration(memberId).getDuration();
    }


    public void offline(Long memberId) {
        //刷新用户计时时间
        GameDuration gameDuration = refreshDuration(memberId);
        //离开游戏，最后时间设置为0
        gameDuration.setCheckTime(0);
        memberGameDurationDao.update(gameDuration);
    }


    public void online(Long memberId) {
        //上线，重置计时时间
        GameDuration gameDuration = getGameDuration(memberId);
        // Going online restarts counting from now and adds nothing for the time since the previous
        // checkTime.
        gameDuration.setCheckTime(timesService.getTime());
        memberGameDurationDao.update(gameDuration);
    }


    public void heartbeat(Long memberId) {
        refreshDuration(memberId);
    }

}
