package com.mimetia.h5g.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * Day arithmetic in the server's time zone.
 */
public class DayUtils {

    public static String timeToDate(long time, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()));
    }

    public static String timeToDate(long time) {
        return timeToDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static long startTime(long time) {
        return day(time).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Calendar days from the day of a to the day of b.
     */
    public static int diffDay(long a, long b) {
        return (int) ChronoUnit.DAYS.between(day(a), day(b));
    }

    private static LocalDate day(long time) {
        return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
