/*
 * Runs a small order server on loopback and drives the library against it. main binds the server
 * and publishes its port as the example.baseUri system property. It then loads pay-example.xml and
 * calls the OrderService bean, then PayService.pay, which passes straight to the OrderService it
 * was given through setOrderService. The property must be set before the context is built, and the
 * server is stopped in finally even when building or using the context fails.
 */
import com.jd.payment.paycommon.metrics.Profiled;
import com.jd.payment.paycommon.rest.Retried;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Wires the library as pay-example.xml does, against a small order server on 127.0.0.1.
 */
public class PayExample {

    @Path("/orders")
    @Produces("text/plain")
    @Consumes("text/plain")
    public interface OrderService {
        @GET
        @Path("/{id}")
        @Retried
        String get(@PathParam("id") String id);

        @POST
        String create(String body);
    }

    public static class PayService {
        private OrderService orderService;

        public void setOrderService(OrderService orderService) {
            this.orderService = orderService;
        }

        @Profiled(tag = ".pay", buissnessAlarm = "pay failed")
        public String pay(String orderId) {
            return orderService.get(orderId);
        }
    }

    public static void main(String[] args) throws Exception {
        // Port 0 lets the OS pick a free port, so the real port can only be read back from
        // getAddress after binding.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/orders", exchange -> {
            // The \A delimiter makes the whole request body one token; an empty body has no token,
            // so hasNext guards the POST reply.
            Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            // A GET to /orders/42 loses the "/orders/" prefix and gets "order 42 paid"; any other
            // method is answered as a create that echoes the body.
            String reply = "GET".equals(exchange.getRequestMethod())
                    ? "order " + exchange.getRequestURI().getPath().substring("/orders/".length()) + " paid"
                    : "order created from " + (in.hasNext() ? in.next() : "");
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("example.baseUri", "http://127.0.0.1:" + server.getAddress().getPort());
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("pay-example.xml")) {
            System.out.println(context.getBean(OrderService.class).create("amount=50"));
            System.out.println(context.getBean(PayService.class).pay("42"));
        } finally {
            server.stop(0);
        }
    }
}
