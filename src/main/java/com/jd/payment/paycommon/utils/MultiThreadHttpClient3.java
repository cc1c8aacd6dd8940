/*
 * HttpClient 3 that, once Spring has set its properties, swaps in a
 * MultiThreadedHttpConnectionManager, so one instance can serve many threads from pooled
 * connections.
 */
package com.jd.payment.paycommon.utils;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.springframework.beans.factory.InitializingBean;

/**
 * 多线程共用连接池的 HttpClient 3
 */
public class MultiThreadHttpClient3 extends HttpClient implements InitializingBean {

    public void afterPropertiesSet() throws Exception {
        setHttpConnectionManager(new MultiThreadedHttpConnectionManager());
    }
}
