/*
 * Records user game data and answers queries over it. saveUserGameData writes each event to the
 * per-event repository. For types that UserGameDataType.isGlobal accepts, it also upserts an
 * aggregate row in the global repository. The long-returning getUserGameData reads level and VIP
 * level straight from the user bean, and global types from that aggregate row. It computes other
 * types with repository aggregation queries bounded by a time window. Both repositories and the
 * time service are injected through setters and must be set before either method runs.
 */
package com.mimetia.h5g.act.service;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.dto.UserGameDataEntity;
import com.mimetia.h5g.act.dto.UserGameDataGlobalEntity;
import com.mimetia.h5g.act.framework.GameDataValueType;
import com.mimetia.h5g.act.framework.UserGameDataType;
import com.mimetia.h5g.act.repo.UserGameDataGlobalRepository;
import com.mimetia.h5g.act.repo.UserGameDataRepository;
import com.mimetia.h5g.times.service.TimesService;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 管理用户数据
 */
@Component
public class RecorderManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecorderManager.class);

    private UserGameDataGlobalRepository globalRepository;
    private UserGameDataRepository repository;
    private TimesService timesService;

    @Autowired
    public void setGlobalRepository(UserGameDataGlobalRepository globalRepository) {
        this.globalRepository = globalRepository;
    }

    @Autowired
    public void setRepository(UserGameDataRepository repository) {
        this.repository = repository;
    }

    @Autowired
    public void setTimesService(TimesService timesService) {
        this.timesService = timesService;
    }

    /**
     * 保存用户数据
     */
    public void saveUserGameData(long memberId, int type, int subType, long value, long dateline, long overtime) {

        // Every call stores a new event row; overtime is not stored here and only reaches the
        // global upsert.
        UserGameDataEntity entity = new UserGameDataEntity();
        entity.setMemberId(memberId);
        entity.setType(type);
        entity.setSubtype(subType);
        entity.setValue(value);
        entity.setDateline(dateline);
        repository.save(entity);

        // 全局数据需要持久化
        if (UserGameDataType.isGlobal(type)) {
            // Global types also update the aggregate row that the global branch of getUserGameData
            // reads its SUM, MAX, MIN and COUNT values from.
            globalRepository.upsertLogUserGameDataGlobal(memberId, type, subType, value, dateline, overtime);
        }
    }

    /**
     * 在业务管理器中获取用户数据不要直接访问repository，而是调用RecorderManager方法获取用户数据
     *
     * 1、支持获取全局数据(比如等级)
     */
    public long getUserGameData(UserActivityBean user, int dataType, int subDataType, String valueType, long startTime, long endTime) {

        // One time reading serves both the global row lookup and the 200-day window check below.
        final long now = timesService.getTime();
        try {
            if (UserGameDataType.LEVEL == dataType) {
                return user.getLevel();
            } else if (UserGameDataType.VIP_LEVEL == dataType){
                return user.getVipLevel();
            } else if (UserGameDataType.isGlobal(dataType)) {
                UserGameDataGlobalEntity record = this.globalRepository.findOne(user.getId(), dataType, Collections.singletonList(subDataType), now);
                // When no aggregate row exists for this member, type and subtype, execution falls
                // through to the final return of 0.
                if (null != record) {
                    // valueType is matched case-insensitively, so "max" selects MAX. An unknown
                    // name throws IllegalArgumentException, which the outer handler logs before
                    // returning 0. Other value types such as LAST reach default and give 0.
                    switch (GameDataValueType.valueOf(valueType.toUpperCase())) {
                        case SUM:
                            return record.sumValue;
                        case MAX:
                            return record.maxValue;
                        case MIN:
                            return record.minValue;
                        case COUNT:
                            return record.countValue;
                        default:
                            return 0;
                    }
                }
            } else {
                // Event queries run only when start and end are later than now minus 200 days and
                // end is earlier than now plus 200 days. For example, a window starting 250 days
                // ago returns 0 without touching the repository. startTime is not checked against
                // the future bound.
                long historyThreshold = now - TimeUnit.DAYS.toMillis(200);
                long futureThreshold = now + TimeUnit.DAYS.toMillis(200);
                if (startTime > historyThreshold && endTime > historyThreshold && endTime < futureThreshold) {
                    try {
                        // A subDataType of 0 selects the WithoutSubType queries across all
                        // subtypes; any other value filters on that subtype.
                        switch (GameDataValueType.valueOf(valueType.toUpperCase())) {
                            case SUM:
                                return 0 == subDataType ? this.repository.sumWithoutSubType(startTime, endTime, user.getId(), dataType) :
                                        this.repository.sum(startTime, endTime, user.getId(), dataType, subDataType);
                            case MAX:
                                return 0 == subDataType ? this.repository.maxWithoutSubType(startTime, endTime, user.getId(), dataType) :
                                        this.repository.max(startTime, endTime, user.getId(), dataType, subDataType);
                            case MIN:
                                return 0 == subDataType ? this.repository.minWithoutSubType(startTime, endTime, user.getId(), dataType) :
                                        this.repository.min(startTime, endTime, user.getId(), dataType, subDataType);
                            case COUNT:
                                return 0 == subDataType ? this.repository.countWithoutSubType(startTime, endTime, user.getId(), dataType) :
                                        this.repository.count(startTime, endTime, user.getId(), dataType, subDataType);
                            case LAST:
                                // Optional turns a null repository result into 0 for LAST, FIRST
                                // and FIRST_TIMESTAMP.
                                return Optional.ofNullable(0 == subDataType ? this.repository.lastWithoutSubType(startTime, endTime, user.getId(), dataType) :
                                        this.repository.last(startTime, endTime, user.getId(), dataType, subDataType)).orElse(0L);
                            case FIRST:
                                return Optional.ofNullable(0 == subDataType ? this.repository.firstWithoutSubType(startTime, endTime, user.getId(), dataType) :
                                        this.repository.first(startTime, endTime, user.getId(), dataType, subDataType)).orElse(0L);
                            case FIRST_TIMESTAMP:
                                return Optional.ofNullable(0 == subDataType ? this.repository.firstTimestampWithoutSubType(startTime, endTime, user.getId(), dataType) :
                                        this.repository.firstTimestamp(startTime, endTime, user.getId(), dataType, subDataType)).orElse(0L);
                        }
                    } catch (NullPointerException e) {
                        // A NullPointerException in this block, including one from a null
                        // valueType, is logged only at debug level, and the method then returns 0.
                        LOGGER.debug("getUserGameData maybe mongodb document is empty. globalId:{}, type:{}, subType:{}, valueType:{}",
                                user.getGlobalId(), dataType, subDataType, valueType, e);
                    }
                }
                // Reached when the window check fails, after a caught NullPointerException, or
                // when the value type has no case in the switch.
                return 0;
            }
        } catch (Exception e) {
            // Any other exception is logged as an error and the method returns 0, so callers
            // cannot tell a failure from a real 0.
            LOGGER.error("getUserGameData failure. globalId:{}, type:{}, subType:{}, valueType:{}",
                    user.getGlobalId(), dataType, subDataType, valueType, e);
        }
        return 0;
    }

    /**
     * 查询全局用户数据
     */
    public List<UserGameDataGlobalEntity> getUserGameData(long memberId, int dataType, Collection<Integer> subTypeList, long overtime) {
        // Returns every global row matching the listed subtypes, passing overtime straight to the
        // repository.
        return this.globalRepository.find(memberId, dataType, subTypeList, overtime);
    }

}
