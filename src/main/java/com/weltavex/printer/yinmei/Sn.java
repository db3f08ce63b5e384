/*
 * Builds a 20-character serial number: local time down to the millisecond, followed by three
 * digits from a counter shared by all threads. For example, the 1001st call ends in 001.
 */
package com.weltavex.printer.yinmei;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 流水号：时间(到毫秒)加三位序号，同一毫秒内也不重复
 */
public class Sn {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    public static String makeWaterNumber() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
        return time + String.format(Locale.CHINA, "%03d", SEQUENCE.incrementAndGet() % 1000);
    }
}
