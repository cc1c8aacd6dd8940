/*
 * Times every method that carries the Profiled annotation. The around advice opens a MetricsClient
 * record keyed by metricsKeyHead plus the annotation's tag, runs the method, and closes the record
 * in a finally block. If metricsKeyHead is never set, string concatenation makes the key start
 * with the text null.
 */
package com.jd.payment.paycommon.metrics;

import com.jd.metrics.proxy.CallerInfo;
import com.jd.metrics.proxy.MetricsClient;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class MetricsAspect {
    private String metricsKeyHead;

    @Around(value = "execution(* *(..)) && @annotation(profiled)", argNames = "pjp,profiled")
    public Object doMetricsLogging(ProceedingJoinPoint pjp, Profiled profiled) throws Throwable {
        String tag = profiled.tag();
        CallerInfo callerInfo = MetricsClient.registerInfo(metricsKeyHead + tag);
        Object obj = null;
        try{
            obj = pjp.proceed();
        } finally {
            // Closing in finally ends the record whether the call returns or throws, and any
            // exception still propagates unchanged.
            MetricsClient.registerInfoEnd(callerInfo);
        }

        return obj;
    }

    public String getMetricsKeyHead() {
        return metricsKeyHead;
    }

    public void setMetricsKeyHead(String metricsKeyHead) {
        this.metricsKeyHead = metricsKeyHead;
    }
}
