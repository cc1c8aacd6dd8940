/*
 * Wraps every Profiled method in a Profiler record keyed by umpKeyHead plus the tag, passing the
 * annotation's heart and method flags through. When an Exception escapes, it can report a function
 * error and, for a non-empty buissnessAlarm, a business alarm, then rethrows. The record is closed
 * in finally on every path. As an InitializingBean, afterPropertiesSet registers JVM info once
 * after injection, and only when jvmKey is not blank.
 */
package com.jd.payment.paycommon.metrics;

import com.jd.ump.profiler.CallerInfo;
import com.jd.ump.profiler.proxy.Profiler;

import java.util.Date;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.InitializingBean;

@Aspect
public class UmpAspect implements InitializingBean{
    private String umpKeyHead;
    private String jvmKey;

    @Around(value = "execution(* *(..)) && @annotation(profiled)", argNames = "pjp,profiled")
    public Object doUmpLogging(ProceedingJoinPoint pjp, Profiled profiled) throws Throwable{
        String tag = profiled.tag();
        boolean heart = profiled.heart();
        boolean method = profiled.method();
        boolean functionError = profiled.functionError();
        String buissnessAlarm = profiled.buissnessAlarm();

        CallerInfo info = Profiler.registerInfo(umpKeyHead + tag, heart, method);
        Object obj = null;
        try{
            obj = pjp.proceed();
        } catch (Exception e){
            if (functionError){
                processFunctionError( info, e );
            }
            // Any non-empty buissnessAlarm text raises an alarm that carries that text as its
            // message.
            if (!buissnessAlarm.equals("")){
                processBuissnessAlarm( info, profiled, e );
            }
            // Rethrowing after reporting means the caller sees the original exception, not a
            // wrapper.
            throw e;
        } finally {
            Profiler.registerInfoEnd(info);
        }

        return obj;
    }



    public String getUmpKeyHead() {
        return umpKeyHead;
    }

    public void setUmpKeyHead(String umpKeyHead) {
        this.umpKeyHead = umpKeyHead;
    }

    public String getJvmKey() {
        return jvmKey;
    }

    public void setJvmKey(String jvmKey) {
        this.jvmKey = jvmKey;
    }

    /**
     * This is a protected hook so subclasses can change the reporting; the default ignores the
     * exception itself.
     */
    protected void processFunctionError(CallerInfo info, Exception e){
        Profiler.functionError(info);
    }

    protected void processBuissnessAlarm(CallerInfo info, Profiled profiled, Exception e){
        // The alarm key is rebuilt from umpKeyHead plus the tag and matches the key of the timing
        // record.
        Profiler.businessAlarm(umpKeyHead + profiled.tag(), new Date().getTime(), profiled.buissnessAlarm());
    }

    public void afterPropertiesSet() throws Exception{
        // Because of trim, a key made only of whitespace is skipped just like null.
        if (jvmKey != null && !"".equals(jvmKey.trim())){
            Profiler.registerJVMInfo(jvmKey);
        }
    }
}
