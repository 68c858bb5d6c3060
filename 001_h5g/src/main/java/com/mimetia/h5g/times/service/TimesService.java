/*
 * Keeps one shared Clock aggregate in the single-aggregate repository and creates and stores it on
 * first use. setClock moves it by a millisecond offset and getTime reads its current time.
 */
package com.mimetia.h5g.times.service;

import com.mimetia.dml.time.Clock;
import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 时间服务
 *
 */
@Component
public class TimesService {

    @Autowired
    private SingleAggregatesRepository singleAggregatesRepository;

    public void setClock(long msShift) {
        Clock clock = singleAggregatesRepository.getReadOnly(Clock.class);
        // A missing clock is created and stored before use, so both methods also work on an empty
        // repository.
        if(clock == null){
            clock = new Clock();
            singleAggregatesRepository.put(clock);
        }
        clock.shift(msShift);
    }

    public long getTime() {
        Clock clock = singleAggregatesRepository.getReadOnly(Clock.class);
        if(clock == null){
            clock = new Clock();
            singleAggregatesRepository.put(clock);
        }
        return clock.getTime();
    }

}
