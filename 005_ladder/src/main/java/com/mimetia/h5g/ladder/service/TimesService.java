/*
 * Reads and shifts the time of the single Clock aggregate held in SingleAggregatesRepository. If
 * none exists on first use, a fresh Clock is created and stored.
 */
package com.mimetia.h5g.ladder.service;

import com.mimetia.dml.time.Clock;
import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TimesService {

    @Autowired
    private SingleAggregatesRepository singleAggregatesRepository;

    /**
     * msShift is passed to Clock.shift. Both methods create a missing Clock the same way, so
     * either may be called first.
     */
    public void setClock(long msShift) {
        Clock clock = singleAggregatesRepository.getReadOnly(Clock.class);
        if (clock == null) {
            clock = new Clock();
            singleAggregatesRepository.put(clock);
        }

        clock.shift(msShift);
    }

    public long getTime() {
        Clock clock = singleAggregatesRepository.getReadOnly(Clock.class);
        if (clock == null) {
            clock = new Clock();
            singleAggregatesRepository.put(clock);
        }
        return clock.getTime();
    }
}
