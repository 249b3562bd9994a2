/*
 * Runs DownloadWorker against a MockWebServer whose dispatcher answers each path with "body of
 * PATH", except "/slow", which gets a throttled megabyte. param builds the request for one name
 * and downloads it into a folder of that name inside a temp directory made on first use. The tests
 * wait with OkHttpWorkerTest's await, which idles the main looper. tearDown removes all tasks
 * before stopping the server.
 */
package com.quavatro.ingkee.network.download;

import static com.quavatro.ingkee.network.http.OkHttpWorkerTest.await;
import static org.junit.Assert.*;

import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {

    MockWebServer server = new MockWebServer();
    TestSubscriber<RspDownloadInfo> ts = new TestSubscriber<>();
    File dir;

    public ReqDonwloadParam param(String name) throws Exception {
        server.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(RecordedRequest request) {
                // "/slow" takes 6 s, long enough to pause it.
                MockResponse response = new MockResponse().setBody("body of " + request.getPath());
                // 1 << 20 bytes at 8192 bytes per 50 ms is 128 chunks, about 6.4 s.
                return request.getPath().equals("/slow") ? response.setBody(new okio.Buffer().write(new byte[1 << 20]))
                        .throttleBody(8192, 50, TimeUnit.MILLISECONDS) : response;
            }
        });
        if (dir == null) {
            dir = Files.createTempDirectory("down").toFile();
        }
        // Arguments: the URL, the folder dir/name, the file name "name.txt", and the name itself,
        // which getDownloadInfo and pauseTask use as the key.
        return new ReqDonwloadParam(server.url("/" + name).toString(), dir + "/" + name, name + ".txt", name);
    }

    @After
    public void tearDown() throws Exception {
        // Tasks are removed before the server stops, so no download is left over for the next
        // test.
        DownloadWorker.removeAllTask();
        server.shutdown();
    }

    @Test
    public void downloadsTwoFilesIntoTheirFolders() throws Exception {
        DownloadWorker.download(param("a"), param("b")).subscribe(ts);
        // The combined stream completes only after both downloads have finished.
        await(() -> ts.getCompletions() > 0);

        ts.assertNoErrors();
        // No null info is emitted, and the infos the worker keeps under each key are among those
        // emitted.
        assertFalse(ts.getOnNextEvents().contains(null));
        assertTrue(ts.getOnNextEvents().contains(DownloadWorker.getDownloadInfo("a")));
        RspDownloadInfo b = DownloadWorker.getDownloadInfo("b");
        assertTrue(ts.getOnNextEvents().contains(b));
        assertEquals(RspDownloadInfo.STATE_FINISHED, b.state);
        assertEquals(1f, b.progress, 0);
        assertEquals("body of /a", new String(Files.readAllBytes(new File(dir, "a/a.txt").toPath())));
        assertEquals("body of /b", new String(Files.readAllBytes(new File(dir, "b/b.txt").toPath())));
    }

    @Test
    public void pauseHoldsTheTaskAndRemoveDeletesItsFile() throws Exception {
        DownloadWorker.download(param("slow")).subscribe(ts);
        // The pause comes only after bytes have arrived, so a partly written file exists.
        await(() -> DownloadWorker.getDownloadInfo("slow") != null
                && DownloadWorker.getDownloadInfo("slow").bytesRead > 0);
        DownloadWorker.pauseTask("slow");
        RspDownloadInfo info = DownloadWorker.getDownloadInfo("slow");
        long read = info.bytesRead;
        // Sleeps for six 50 ms chunk gaps, then idles the main looper once, so a download still
        // running would show more bytes.
        Thread.sleep(300);
        await(() -> true);

        assertEquals(RspDownloadInfo.STATE_PAUSED, info.state);
        assertEquals(read, info.bytesRead);
        // A paused task does not complete the stream.
        assertEquals(0, ts.getCompletions());
        File file = new File(dir, "slow/slow.txt");
        assertTrue(file.exists());
        // With true, removing the task also deletes its partial file and forgets its info.
        DownloadWorker.removeTask("slow", true);
        assertFalse(file.exists());
        assertNull(DownloadWorker.getDownloadInfo("slow"));
        // Removing the paused task is what completes the stream.
        ts.assertCompleted();
    }
}
