/*
 * Exercises OkHttpWorker against a MockWebServer: the request observables, retry, file download
 * with progress, the error helper types, and the app-context check in OkHttpClientManager.
 * Responses are served in the order they were enqueued, and the calls are made one after another,
 * so each takeRequest matches the call in the same position. The static await idles the main
 * looper until a condition holds, and DownloadWorkerTest reuses it. tearDown resets the client
 * manager and stops the server.
 */
package com.quavatro.ingkee.network.http;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavatro.ingkee.network.http.retry.RetryStrategy;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class OkHttpWorkerTest {

    MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws IOException {
        // Undoes the init done by getAppContextThrowsBeforeInit.
        OkHttpClientManager.init(null, null);
        server.shutdown();
    }

    /** Idles the main looper, where progress is posted, until done holds. */
    public static void await(Callable<Boolean> done) throws Exception {
        // Ten seconds in all. Because the condition is checked after each round, the looper is
        // idled at least once even if the condition already holds.
        long end = System.currentTimeMillis() + 10000;
        do {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (!done.call());
    }

    @Test
    public void getPostAndPutAnswerWithCodeAndBody() throws Exception {
        server.enqueue(new MockResponse().setBody("got"));
        server.enqueue(new MockResponse().setResponseCode(201).setBody("posted"));
        server.enqueue(new MockResponse().setBody("put"));
        String url = server.url("/a").toString();

        // Each call blocks before the next is made, so the three requests reach the server in
        // order and take the three queued responses in order.
        NetWorkResultEntity get = OkHttpWorker.getObservable(url, Collections.singletonMap("X-Id", "7"),
                false, null, null).toBlocking().single();
        NetWorkResultEntity post = OkHttpWorker.postObservable(url, RequestBody.create(OkHttpWorker.JSON, "{}"),
                null, false, null, null).toBlocking().single();
        NetWorkResultEntity put = OkHttpWorker.putObservable(url, RequestBody.create(OkHttpWorker.TEXT, "t"),
                null, false, null, null).toBlocking().single();

        assertEquals("got", get.body);
        // A 201 still yields a result carrying the code and body, not an error.
        assertEquals(201, post.code);
        assertEquals("posted", post.body);
        assertEquals("put", put.body);
        // Requests come back in arrival order: GET, then POST, then PUT.
        RecordedRequest r = server.takeRequest();
        assertEquals("GET", r.getMethod());
        assertEquals("7", r.getHeader("X-Id"));
        r = server.takeRequest();
        assertEquals("POST", r.getMethod());
        // The body reaches the server exactly as given.
        assertEquals("{}", r.getBody().readUtf8());
        r = server.takeRequest();
        assertEquals("PUT", r.getMethod());
        assertEquals("t", r.getBody().readUtf8());
    }

    @Test
    public void failingServerIsTriedAgainAtTheIntervalsThenErrors() throws Exception {
        // Four dropped connections: three for the call with retry and one for the call without.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        }
        final List<Integer> attempts = new ArrayList<>();
        RetryStrategy strategy = new RetryStrategy() {
            public int getMaxRetryCount() {
                // Two retries after the first try, so three requests in all.
                return 2;
            }

            public long getRetryInterval(int attempt) {
                attempts.add(attempt);
                // Attempt 1 waits 200 ms and attempt 2 waits 400 ms, so at least 600 ms pass
                // before the error.
                return 200 * attempt;
            }
        };
        TestSubscriber<NetWorkResultEntity> ts = new TestSubscriber<>();
        long start = System.currentTimeMillis();
        OkHttpWorker.getObservable(server.url("/").toString(), null, true, strategy, null).subscribe(ts);
        // The wait has a time limit. A stream that never ends fails the assertions below.
        ts.awaitTerminalEvent(10, TimeUnit.SECONDS);

        // The last dropped connection comes out as an IOException.
        ts.assertError(IOException.class);
        assertTrue(System.currentTimeMillis() - start >= 600);
        assertEquals(3, server.getRequestCount());
        // The strategy is asked once per retry, numbered from 1, and never for the first try.
        assertEquals(List.of(1, 2), attempts);

        // Without retry the error comes at once.
        ts = new TestSubscriber<>();
        // Same strategy, but with retry off, so only one more request is made, four in all.
        OkHttpWorker.getObservable(server.url("/").toString(), null, false, strategy, null).subscribe(ts);
        ts.awaitTerminalEvent(10, TimeUnit.SECONDS);
        ts.assertError(IOException.class);
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void downLoadWritesTheFileAndReportsProgressToTheWholeLength() throws Exception {
        // A fixed seed gives the same bytes on every run, so a failure can be reproduced.
        final byte[] data = new byte[100000];
        new java.util.Random(1).nextBytes(data);
        // 100 000 bytes a second
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(data))
                .throttleBody(10000, 100, TimeUnit.MILLISECONDS));
        // At 10 000 bytes per 100 ms, the body arrives in ten chunks over about a second, which
        // gives several progress updates.
        final File file = File.createTempFile("down", ".bin");
        final List<Long> read = new ArrayList<>();
        final List<Long> speeds = new ArrayList<>();
        OkHttpWorker.downLoad(server.url("/f").toString(), file.getPath(), new ProgressListener() {
            public void update(long bytesRead, long contentLength, float progress, long speed) {
                // Every update must carry the full length, including the first update.
                assertEquals(data.length, contentLength);
                read.add(bytesRead);
                speeds.add(speed);
            }

            public void onFailure(Call call, Throwable e) {
                fail(e.toString());
            }
        });
        // Waits for both the final progress report and the file reaching full size.
        await(() -> read.contains((long) data.length) && file.length() == data.length);

        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        // The first update is partial, so progress arrives in steps rather than as a single report
        // at the end.
        assertTrue(read.get(0) < data.length);
        // The first and last speeds are left out, and the rest must exceed half the rate the
        // server sends. With fewer than three updates, that middle list is empty and max throws.
        assertTrue(speeds.toString(), Collections.max(speeds.subList(1, speeds.size() - 1)) > 50000);
        file.delete();
    }

    @Test
    public void downLoadCutOffMidwayReachesTheListener() throws Exception {
        // The server drops the connection partway through the body.
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(new byte[100000]))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        final List<Throwable> failures = new ArrayList<>();
        OkHttpWorker.downLoad(server.url("/f").toString(), File.createTempFile("down", ".bin").getPath(),
                new ProgressListener() {
                    public void update(long bytesRead, long contentLength, float progress, long speed) {
                    }

                    public void onFailure(Call call, Throwable e) {
                        failures.add(e);
                    }
                });
        // A cut made midway through the body must reach onFailure, so the test waits for it.
        await(() -> !failures.isEmpty());
        assertTrue(failures.get(0) instanceof IOException);
    }

    @Test
    public void throwableFunc1AndSubscriberTurnAnErrorIntoTheirResult() {
        final boolean[] told = {false};
        Observable<String> failing = Observable.error(new IOException("x"));
        assertEquals("fallback", failing.onErrorReturn(new ThrowableFunc1<String>() {
            public String throwableCall(Throwable throwable) {
                // Any other error would map to null. Here it is an IOException, so the fallback is
                // returned.
                return throwable instanceof IOException ? "fallback" : null;
            }
        }).toBlocking().single());
        // Observable.error fails during subscribe, so onThrowable has already run when the flag is
        // checked below.
        failing.subscribe(new ThrowableSubscriber<String>() {
            public void onNext(String s) {
            }

            public void onThrowable() {
                told[0] = true;
            }
        });
        assertTrue(told[0]);
    }

    @Test
    public void getAppContextThrowsBeforeInit() {
        // With the field cleared, getAppContext must throw rather than return null.
        OkHttpClientManager.sAppContext = null;
        assertThrows(IllegalStateException.class, OkHttpClientManager::getAppContext);
        // Only the context argument matters here; the first argument is null.
        OkHttpClientManager.init(null, RuntimeEnvironment.getApplication());
        assertSame(RuntimeEnvironment.getApplication(), OkHttpClientManager.getAppContext());
    }
}
