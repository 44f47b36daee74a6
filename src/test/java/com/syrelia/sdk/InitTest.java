/*
 * Checks MFInit's result codes against the local BackendServer. A good init reports 1 ok success
 * and caches InitConfig under init. An unknown app gives 203, a missing notice gives 202, and no
 * reachable host gives 201. One test lists a dead host beside a live one and checks that exactly
 * one result arrives.
 */
package com.syrelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.syrelia.sdk.bean.InitConfig;
import com.syrelia.sdk.bean.ServerConfig;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class InitTest extends SdkTestBase {

    @Test
    public void initReportsSuccessAndCachesTheConfig() {
        // An empty href still leaves the notice text and mode filled in from the answer.
        server.noticeHref = "";
        server.userCenter = "http://127.0.0.1/user";
        startGame();
        assertEquals("1 ok success", last());
        InitConfig config = (InitConfig) SdkConfig.cache.getObject("init");
        assertNotNull(config);
        assertEquals("http://127.0.0.1/user", com.syrelia.sdk.init.ServerUrls.userCenter);
        assertEquals("Welcome", ServerConfig.noticeText);
        assertEquals("on", ServerConfig.noticeMode);
    }

    @Test
    public void initRefusedByTheServerFailsWith203() {
        startGame();
        // Cleared so that last refers only to the second init with the unknown id.
        results.clear();
        sdk.MFInit(game, "unknown-app", SECRET, listener);
        waitFor(() -> !results.isEmpty());
        assertEquals("1 fail 203 unknown app", last());
    }

    @Test
    public void initWithoutNoticeFailsWith202() {
        server.noticeContent = null;
        startGame();
        assertEquals("1 fail 202 fail config!", last());
    }

    @Test
    public void oneHostFailingWhileAnotherAnswersReportsOneSuccess() {
        startGame();
        sdk.setDebug(false);
        // Port 1 on loopback is expected to refuse connections, which gives one failing host next
        // to the live server.
        SdkConfig.cache.put("HOST_CACHE", new ArrayList<>(Arrays.asList("http://127.0.0.1:1", server.url())));
        results.clear();
        sdk.MFInit(game, APP_ID, SECRET, listener);
        waitFor(() -> !results.isEmpty());
        // Waits one more second so that a late failure from the dead host would show up as a
        // second result.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(Arrays.asList("1 ok success"), results);
    }

    @Test
    public void initFailsWith201WhenNoHostAnswers() {
        // Counted before init so the test can check afterwards that init leaves no extra request
        // threads running.
        long before = requestThreads();
        System.setProperty("syrelia.devUrl", "http://127.0.0.1:1");
        startGame();
        // A single result shows the failure is reported once, not once per attempt.
        assertEquals(1, results.size());
        assertEquals("1 fail 201 network exception!", last());
        waitFor(() -> requestThreads() <= before);
    }

    /** Live threads of the request queues. */
    private static long requestThreads() {
        // Request threads are matched by their exact name, NoHttp.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("NoHttp")).count();
    }
}
