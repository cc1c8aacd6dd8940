/*
 * Stand-in for the UMP profiler client's CallerInfo, which no registry serves: it holds what
 * Profiler.registerInfo was given and when, and whether the call was marked as an error.
 */
package com.jd.ump.profiler;

public class CallerInfo {
    private final String key;
    private final long startTime = System.currentTimeMillis();
    private boolean error;

    public CallerInfo(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
