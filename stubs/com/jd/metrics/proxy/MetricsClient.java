/*
 * Stand-in for the metrics client, which no registry serves: each report is one line on the
 * java.util.logging logger named after this class, instead of going to the metrics service.
 */
package com.jd.metrics.proxy;

import java.util.logging.Logger;

public class MetricsClient {
    private static final Logger LOG = Logger.getLogger(MetricsClient.class.getName());

    public static CallerInfo registerInfo(String key) {
        return new CallerInfo(key);
    }

    public static void registerInfoEnd(CallerInfo info) {
        LOG.info("metrics key=" + info.getKey() + " elapsed=" + info.getElapsedTime() + "ms");
    }
}
