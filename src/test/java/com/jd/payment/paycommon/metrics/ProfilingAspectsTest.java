/*
 * Tests the two profiling aspects end to end. A Spring context with AspectJ auto-proxying wraps
 * PaymentService. Every report the aspects make through Profiler and MetricsClient appears as a
 * message on that class's java.util.logging logger, and a handler copies those messages into
 * reports. The handler is attached before each test and removed after it, because the loggers are
 * JVM-wide and would otherwise keep feeding earlier test instances.
 */
package com.jd.payment.paycommon.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jd.metrics.proxy.MetricsClient;
import com.jd.ump.profiler.proxy.Profiler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

public class ProfilingAspectsTest {

    public static class PaymentService {
        @Profiled(tag = ".pay", buissnessAlarm = "pay failed")
        public String pay(String order) throws InterruptedException {
            // The sleep gives each call at least 20 ms, which the elapsed >= 20 assertions rely
            // on.
            Thread.sleep(20);
            if (order == null) {
                throw new IllegalArgumentException("no order");
            }
            return "paid " + order;
        }

        /**
         * functionError = false: the call still throws, but it must be reported without the error
         * flag or an alarm.
         */
        @Profiled(tag = ".query", functionError = false)
        public String query() {
            throw new IllegalStateException("down");
        }
    }

    @Configuration
    @EnableAspectJAutoProxy
    static class Config {
        @Bean
        UmpAspect umpAspect() {
            UmpAspect aspect = new UmpAspect();
            // The key head prefixes each tag: pay.ump plus .pay gives pay.ump.pay, the key the
            // assertions look for.
            aspect.setUmpKeyHead("pay.ump");
            aspect.setJvmKey("pay.jvm");
            return aspect;
        }

        @Bean
        MetricsAspect metricsAspect() {
            MetricsAspect aspect = new MetricsAspect();
            aspect.setMetricsKeyHead("pay.metrics");
            return aspect;
        }

        @Bean
        PaymentService paymentService() {
            return new PaymentService();
        }
    }

    private final Logger umpLogger = Logger.getLogger(Profiler.class.getName());
    private final Logger metricsLogger = Logger.getLogger(MetricsClient.class.getName());
    private final List<String> reports = new ArrayList<String>();
    private final Handler handler = new Handler() {
        public void publish(LogRecord record) {
            reports.add(record.getMessage());
        }

        public void flush() {
        }

        public void close() {
        }
    };

    @Before
    public void listen() {
        umpLogger.addHandler(handler);
        metricsLogger.addHandler(handler);
    }

    @After
    public void stopListening() {
        umpLogger.removeHandler(handler);
        metricsLogger.removeHandler(handler);
    }

    /**
     * Returns the first line starting with start, or null. Callers end their prefixes with a
     * space, so pay.ump.pay cannot match a longer key.
     */
    private String report(String start) {
        for (String line : reports) {
            if (line.startsWith(start)) {
                return line;
            }
        }
        return null;
    }

    private static long elapsed(String line) {
        // Takes the digits out of "elapsed=NNms"; a line without that part is left whole, and
        // parseLong then throws.
        return Long.parseLong(line.replaceAll(".* elapsed=(\\d+)ms.*", "$1"));
    }

    @Test
    public void profiledCallIsReportedUnderKeyHeadAndTag() throws Exception {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Config.class)) {
            assertEquals("paid 7", context.getBean(PaymentService.class).pay("7"));
        }
        // The JVM key is reported once, when the aspect is initialised, not on each call.
        assertTrue(reports.contains("ump jvm key=pay.jvm"));
        String tp = report("ump tp key=pay.ump.pay ");
        assertTrue(tp, tp.endsWith("error=false") && elapsed(tp) >= 20);
        assertTrue(elapsed(report("metrics key=pay.metrics.pay ")) >= 20);
        // A successful call raises no alarm, even though buissnessAlarm is set.
        assertNull(report("ump alarm"));
    }

    @Test
    public void failingCallMarksErrorAndRaisesAlarmAsAnnotated() throws Exception {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Config.class)) {
            PaymentService service = context.getBean(PaymentService.class);
            try {
                service.pay(null);
                fail();
            } catch (IllegalArgumentException e) {
                assertEquals("no order", e.getMessage());
            }
            assertTrue(report("ump tp key=pay.ump.pay ").endsWith("error=true"));
            // The alarm detail is the annotation's buissnessAlarm text.
            assertTrue(report("ump alarm key=pay.ump.pay ").endsWith(" detail=pay failed"));
            assertTrue(report("metrics key=pay.metrics.pay ") != null);

            // Cleared so that the query assertions see only the lines query produces.
            reports.clear();
            try {
                service.query();
                fail();
            } catch (IllegalStateException e) {
                assertEquals("down", e.getMessage());
            }
            // Even though query throws, functionError = false leaves error=false and raises no
            // alarm.
            assertTrue(report("ump tp key=pay.ump.query ").endsWith("error=false"));
            assertNull(report("ump alarm"));
        }
    }

    @Test
    public void blankJvmKeyIsNotRegistered() throws Exception {
        UmpAspect aspect = new UmpAspect();
        // A blank key counts as absent: afterPropertiesSet reports nothing.
        aspect.setJvmKey(" ");
        aspect.afterPropertiesSet();
        assertTrue(reports.isEmpty());
    }
}
