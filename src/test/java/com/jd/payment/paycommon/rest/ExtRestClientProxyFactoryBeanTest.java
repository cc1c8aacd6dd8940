/*
 * Tests ExtRestClientProxyFactoryBean against a loopback HttpServer. The server echoes method,
 * path and body, but fails any path that contains "failing". Proxies are built through the bean's
 * setters and afterPropertiesSet. The retry test counts the requests each path received in hits to
 * tell whether EnhanceApacheHttpClientExecutor resent a call, and how many times.
 */
package com.jd.payment.paycommon.rest;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.jboss.resteasy.client.ClientExecutor;
import org.jboss.resteasy.client.ClientResponse;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ExtRestClientProxyFactoryBeanTest {

    @Path("/orders")
    @Produces("text/plain")
    @Consumes("text/plain")
    public interface OrderService {
        @GET
        @Path("/{id}")
        String get(@PathParam("id") String id);

        @POST
        String create(String body);

        @GET
        @Path("/failing")
        @Retried
        ClientResponse<String> retried();

        @GET
        @Path("/failing-once")
        @Retried
        ClientResponse<String> retriedOnce();

        @GET
        @Path("/failing-gateway")
        @Retried
        ClientResponse<String> retriedGateway();

        @GET
        @Path("/failing-plain")
        ClientResponse<String> notRetried();

        @GET
        @Path("/failing-disabled")
        @Retried(enable = false)
        ClientResponse<String> retryDisabled();
    }

    private static HttpServer server;
    /**
     * Per-path request counts shared by all tests in the class; the map is concurrent because the
     * server handles requests off the test thread.
     */
    private static final Map<String, AtomicInteger> hits = new ConcurrentHashMap<String, AtomicInteger>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int n = hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = in.hasNext() ? in.next() : "";
            int status = 200;
            String reply = exchange.getRequestMethod() + " " + path + " " + body;
            // Failing paths answer "attempt n", with 502 for gateway paths and 500 for the rest.
            // failing-once fails only on its first hit, so its second hit gets the normal 200
            // echo.
            if (path.contains("failing") && !(path.endsWith("once") && n > 1)) {
                status = path.contains("gateway") ? 502 : 500;
                reply = "attempt " + n;
            }
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * afterPropertiesSet must run after the setters and before getObject.
     */
    private static OrderService proxy(ClientExecutor executor) throws Exception {
        ExtRestClientProxyFactoryBean<OrderService> bean = new ExtRestClientProxyFactoryBean<OrderService>();
        bean.setServiceInterface(OrderService.class);
        bean.setBaseUri(new URI("http://127.0.0.1:" + server.getAddress().getPort()));
        bean.setClientExecutor(executor);
        bean.afterPropertiesSet();
        return bean.getObject();
    }

    @Test
    public void proxyCallsServer() throws Exception {
        OrderService service = proxy(null);
        // The GET echo ends in a space because its body is empty.
        assertEquals("GET /orders/42 ", service.get("42"));
        assertEquals("POST /orders amount=50", service.create("amount=50"));
    }

    /**
     * The timeout keeps a retry loop that never ends from hanging the build.
     */
    @Test(timeout = 10000)
    public void retriedCallsAreSentRetryTimes() throws Exception {
        EnhanceApacheHttpClientExecutor executor = new EnhanceApacheHttpClientExecutor();
        executor.setEnableRetry(true);
        // A retryTimes of 3 means three requests in all. The third reply, "attempt 3", reaches the
        // caller as a 500 response rather than as an exception.
        executor.setRetryTimes(3);
        OrderService service = proxy(executor);

        ClientResponse<String> response = service.retried();
        assertEquals(500, response.getStatus());
        assertEquals("attempt 3", response.getEntity());
        // A 502 is retried just like a 500.
        assertEquals("attempt 3", service.retriedGateway().getEntity());

        // Retrying stops at the first success, so this path saw exactly two requests.
        assertEquals("GET /orders/failing-once ", service.retriedOnce().getEntity());
        assertEquals(2, hits.get("/orders/failing-once").get());

        // Without @Retried, or with enable = false, the call is sent only once even though retry
        // is enabled on the executor.
        assertEquals("attempt 1", service.notRetried().getEntity());
        assertEquals("attempt 1", service.retryDisabled().getEntity());
    }
}
