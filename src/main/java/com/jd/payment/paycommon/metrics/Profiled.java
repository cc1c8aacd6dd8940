/*
 * Runtime-retained method marker. tag is appended to an aspect's key head, so ".pay" under
 * "pay.ump" gives "pay.ump.pay", and buissnessAlarm becomes the alarm detail of a failing call.
 */
package com.jd.payment.paycommon.metrics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Profiled {
    String tag();
    boolean heart() default false;
    boolean method() default true;
    boolean functionError() default true;
    String buissnessAlarm() default "";
}
