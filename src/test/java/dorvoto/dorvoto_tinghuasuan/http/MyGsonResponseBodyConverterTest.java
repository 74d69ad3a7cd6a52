/*
 * These tests start a local HTTP server that answers every path with whatever JSON is in `reply`.
 * They then call `downLockNomal` through a service built by `HttpUtil.createService` with
 * `MyGsonConverterFactory`, so each reply shape reaches the converter through the real call path.
 * `setUp` and `tearDown` give each test its own server on a free port. A test must set `reply`
 * before its first call, because the handler reads it when the request arrives.
 */
package dorvoto.dorvoto_tinghuasuan.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import dorvoto.dorvoto_tinghuasuan.order.entity.DownLockBean;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/**
 * The four branches of MyGsonResponseBodyConverter, through a real downLockNomal call on a
 * service built like HttpUtil's lock service, against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGsonResponseBodyConverterTest {
    private HttpServer server;
    /**
     * The test thread writes this and the server's handler thread reads it, so it is volatile to
     * make the new reply visible there.
     */
    private volatile String reply;
    private HttpService service;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick any free port, and a backlog of 0 takes the system default.
        // `baseUrl` reads the chosen port back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = reply.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
                // The body length is known up front, so the response goes out with a fixed
                // Content-Length rather than chunked.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        // Without `NO_PROXY`, a system proxy setting could route the loopback request away from
        // this server.
        OkHttpClient client = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).build();
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        service = HttpUtil.createService(baseUrl, client, MyGsonConverterFactory.create());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DownLockBean downLock() {
        // `toBlocking().first()` waits for the single result, so an exception the converter throws
        // surfaces on the test thread, where `assertThrows` catches it.
        return service.downLockNomal("7", "A01", "5", "0", "沪A12345", "").toBlocking().first();
    }

    @Test
    public void completeCodeOneThrowsDataResultException() {
        // This reply also has reasonCode 1002, yet it yields `DataResultException`, not
        // `SxExcepteion`. So completeCode 1 is decided before reasonCode is looked at.
        reply = "{\"completeCode\":1,\"reasonCode\":\"1002\",\"data\":{\"recordcode\":\"R100\",\"openCarLockFlag\":1}}";
        DataResultException e = assertThrows(DataResultException.class, this::downLock);
        assertEquals("R100", e.getMsg());
        assertEquals(1, e.getCode());
        assertEquals("1", e.getStateCode());
    }

    @Test
    public void nullReasonCodeThrowsEmptyResultExcepteion() {
        // With no reasonCode field at all, reasonMessage becomes the exception's message.
        reply = "{\"completeCode\":0,\"reasonMessage\":\"车位不存在\"}";
        EmptyResultExcepteion e = assertThrows(EmptyResultExcepteion.class, this::downLock);
        assertEquals("车位不存在", e.getMsg());
    }

    @Test
    public void reasonCode1002ThrowsSxExcepteion() {
        // With completeCode 0 and reasonCode "1002", `data.depositLimit` ("99.00") becomes the
        // message.
        reply = "{\"completeCode\":0,\"reasonCode\":\"1002\",\"data\":{\"depositLimit\":\"99.00\"}}";
        SxExcepteion e = assertThrows(SxExcepteion.class, this::downLock);
        assertEquals("99.00", e.getMsg());
    }

    @Test
    public void otherReplyIsParsedAsTheBean() {
        reply = "{\"completeCode\":0,\"reasonCode\":\"0\",\"reasonMessage\":\"ok\",\"data\":{\"slaveid\":\"S1\"}}";
        DownLockBean bean = downLock();
        assertEquals(0, bean.getCompleteCode());
        assertEquals("ok", bean.getReasonMessage());
        assertEquals("S1", bean.getData().getSlaveid());
    }
}
