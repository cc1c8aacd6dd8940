/*
 * Stand-in for the metrics client's CallerInfo, which no registry serves: it holds the key given
 * to MetricsClient.registerInfo and when it was given.
 */
package com.jd.metrics.proxy;

public class CallerInfo {
    private final String key;
    private final long startTime = System.currentTimeMillis();

    public CallerInfo(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }
}
