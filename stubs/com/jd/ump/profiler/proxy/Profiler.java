/*
 * Stand-in for the UMP profiler client, which no registry serves: each report is one line on the
 * java.util.logging logger named after this class, instead of going to the monitoring service.
 */
package com.jd.ump.profiler.proxy;

import com.jd.ump.profiler.CallerInfo;

import java.util.logging.Logger;

public class Profiler {
    private static final Logger LOG = Logger.getLogger(Profiler.class.getName());

    public static CallerInfo registerInfo(String key, boolean heart, boolean method) {
        return new CallerInfo(key);
    }

    public static void registerInfoEnd(CallerInfo info) {
        LOG.info("ump tp key=" + info.getKey() + " elapsed=" + info.getElapsedTime() + "ms error=" + info.isError());
    }

    public static void functionError(CallerInfo info) {
        info.setError(true);
    }

    public static void businessAlarm(String key, long time, String detail) {
        LOG.info("ump alarm key=" + key + " time=" + time + " detail=" + detail);
    }

    public static void registerJVMInfo(String key) {
        LOG.info("ump jvm key=" + key);
    }
}
