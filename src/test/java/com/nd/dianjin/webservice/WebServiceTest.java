/*
 * Tests the client's request path, meaning RequestAppListGateway paging and refresh plus
 * RequestHelper's session handshake and single requests, against AdService and against HttpServer
 * instances that answer fixed frames. AdService.start points the JVM's HTTP proxy at itself;
 * answerAll moves only the proxy port, and one test moves it back to the service. Answers reach a
 * Heard listener on the main looper, and each test waits on its count with TestSupport.await.
 * setUp resets static client state for app 7, and tearDown stops the service.
 */
package com.nd.dianjin.webservice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import adservice.AdService;
import com.nd.dianjin.utility.AppInfo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web protocol through RequestAppListGateway and RequestHelper against the ad service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    /**
     * The same id is used for the reset and for addBalance, so credited points belong to the
     * session's app.
     */
    private static final int APP_ID = 7;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The client's shared static list of loaded apps, which reset clears before each test.
     */
    private final List list = GetAppListRequest.allAppInfoList;
    private AdService service;

    /**
     * Keeps the last code and content, and counts the calls so that tests can wait for the first
     * answer and check that no more arrive.
     */
    static class Heard extends WebServiceListener {
        int times;
        int code;
        Object content;

        @Override
        public void onResponse(int code, Object content) {
            times++;
            this.code = code;
            this.content = content;
        }
    }

    @Before
    public void setUp() throws Exception {
        service = AdService.start();
        TestSupport.reset(APP_ID);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stop(service);
    }

    private Heard getAppList(int start) throws InterruptedException {
        Heard heard = new Heard();
        RequestAppListGateway.getAppList(context, start, 10, heard);
        TestSupport.await(() -> heard.times > 0);
        return heard;
    }

    private Heard ask(int act) throws InterruptedException {
        // The request type is abstract, so an empty anonymous subclass is used; encryption 2 means
        // the body goes out DESede-encrypted with the session's one-time key.
        AbstractServiceRequest request = new AbstractServiceRequest(context) {};
        request.setAct((short) act);
        request.setEncryptionMethod((byte) 2);
        Heard heard = new Heard();
        new RequestHelper().conditionalMonitor(context, request, heard);
        TestSupport.await(() -> heard.times > 0);
        return heard;
    }

    /** A server of the test's own that answers each request by its act and counts them. */
    private static HttpServer answerAll(IntFunction<byte[]> answers, AtomicInteger count) throws Exception {
        // Port 0 takes a free ephemeral port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The act is the short at bytes 1 and 2, right after the request's encryption byte.
            byte[] answer = answers.apply(ByteBuffer.wrap(exchange.getRequestBody().readAllBytes()).getShort(1));
            count.incrementAndGet();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    @Test
    public void getAppListWithoutSessionHandshakesThenLoadsPages() throws Exception {
        Heard queued = new Heard();
        RequestAppListGateway.getAppList(context, 0, 10, queued);
        Heard first = getAppList(0); // the same page is in flight: only its listener is queued
        assertEquals(1, queued.times);
        assertEquals(0, queued.code);
        // Both listeners get code 0 with the total (12) as the content.
        assertEquals(Integer.valueOf(12), queued.content);
        assertEquals(0, first.code);
        assertEquals(Integer.valueOf(12), first.content);
        assertEquals(10, list.size());
        assertNotNull(GetSessionIdRequest.sessionId);
        // The first session request carried no public key: 1001 stored the service's one.
        assertEquals(AdService.PUBLIC_KEY, context.getSharedPreferences("publickey", 0).getString("key", null));

        // The page at start 10 holds the last 2 apps, giving 12 entries; index 11 is the last app
        // the service lists.
        assertEquals(0, getAppList(10).code);
        assertEquals(12, list.size());
        assertEquals("com.example.snake", ((AppInfo) list.get(11)).getPackageName());
    }

    @Test
    public void refreshCancelsListRequestInFlightAndReloadsFirstPage() throws Exception {
        getAppList(0);
        Heard next = new Heard();
        Heard refresh = new Heard();
        RequestAppListGateway.getAppList(context, 10, 10, next);
        // The refresh cancels the next-page request still in flight, which reports -2, and reloads
        // from start 0.
        RequestAppListGateway.refreshAppList(context, 10, refresh);
        TestSupport.await(() -> next.times > 0 && refresh.times > 0);
        assertEquals(-2, next.code);
        assertEquals(0, refresh.code);
        assertEquals(Integer.valueOf(12), refresh.content);
        assertEquals(10, list.size());
        // The list is cut back to the first page, whose first entry has id 1.
        assertEquals(1, ((AppInfo) list.get(0)).getId());
    }

    @Test
    public void balanceAnswersAsFloat() throws Exception {
        // The service sends the balance as the string "0" and the listener gets a Float; after 25
        // points the string is "25" and the Float is 25.
        assertEquals(Float.valueOf(0f), ask(5).content);
        service.addBalance(APP_ID, 25);
        assertEquals(Float.valueOf(25f), ask(5).content);
    }

    @Test
    public void otherErrorCodeReachesListener() throws Exception {
        // Act 6 falls through every branch of the service's answer, which gives code 3.
        Heard heard = ask(6); // an act the service does not serve
        assertEquals(3, heard.code);
    }

    @Test
    public void nonJsonBodyOrUnreachableServiceGivesMinusOne() throws Exception {
        byte[] html = AdService.frame(0, 2, 0, "<html>");
        HttpServer own = answerAll(act -> html, new AtomicInteger());
        // Every act, the session one included, gets the same frame here, and its "<html>" body
        // fails JSON parsing, which gives -1.
        assertEquals(-1, getAppList(0).code);
        own.stop(0);
        // The proxy still points at the stopped server's port, so the connection fails, which also
        // gives -1.
        assertEquals(-1, getAppList(0).code);
    }

    @Test
    public void publicKeyChangeStoresKeyAndAsksAgainAtMostThreeTimes() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        byte[] keyChanged = AdService.frame(0, 1, 1001, "{\"publickey\":\"k9\"}");
        HttpServer own = answerAll(act -> keyChanged, asked);
        new RequestHelper().requestSessionId(context);
        // Every answer is 1001 with a new key, so the client stores it and asks again; 4 requests
        // are the first plus 3 more.
        TestSupport.await(() -> asked.get() >= 4);
        // Extra idling gives a fifth request time to appear, so the exact count of 4 is
        // meaningful.
        for (int i = 0; i < 10; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        own.stop(0);
        assertEquals(4, asked.get());
        assertEquals("k9", context.getSharedPreferences("publickey", 0).getString("key", null));
    }

    @Test
    public void aRequestAfterARefusedSessionAsksForANewOne() throws Exception {
        byte[] refused = AdService.frame(0, 1, 3, ""), unknownSession = AdService.frame(0, 2, 2, "");
        // The session act is answered with code 3 and every other act with code 2 (unknown
        // session).
        HttpServer own = answerAll(act -> act == 1 ? refused : unknownSession, new AtomicInteger());
        // The refused handshake's code 3 reaches the list listener.
        assertEquals(3, getAppList(0).code);
        own.stop(0);
        System.setProperty("http.proxyPort", String.valueOf(service.port()));
        // Once the proxy points back at the service, the next list request succeeds, so the client
        // asked for a new session instead of reusing the refused state.
        assertEquals(0, getAppList(0).code);
        assertEquals(10, list.size());
    }
}
