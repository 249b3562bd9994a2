/*
 * Wraps a response body so that reading it reports download progress. source() wraps the
 * delegate's source once in a counting ForwardingSource. Each read adds to a running total and, at
 * most every 20 ms or when the total equals the content length, posts an update to the main thread
 * with the bytes read, the total, the fraction and the speed since the last report. Length and
 * media type come straight from the delegate.
 */
package com.quavatro.ingkee.network.http;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    public final ResponseBody responseBody;
    public final ProgressListener progressListener;
    public BufferedSource bufferedSource;
    /**
     * Starting at 0 makes the first read pass the 20 ms check.
     */
    public long lastRefreshUiTime=0;
    public long lastWriteBytes = 0;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public long contentLength() {
         return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
         return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
         // Cached so that every reader shares one counting source and one running total.
         if (bufferedSource == null) {
             bufferedSource = Okio.buffer(source(responseBody.source()));
         }
         return bufferedSource;
    }
    private Source source(Source source) {
         return new ForwardingSource(source) {
            public long totalBytesRead = 0L;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                 if (bytesRead!=-1) {
                     totalBytesRead += bytesRead;
                 }



                // OkHttp reports -1 when the length is unknown. The equality check then only
                // passes on the timer, and the fraction passed on is negative.
                final long total = responseBody.contentLength();

                //control the rate of refresh UI to improve user experience.

                long currentTimeMillis = System.currentTimeMillis();
                final long finalSum = totalBytesRead;
                // Example: with the last report at 1000 ms and 4096 bytes, a read at 1050 ms with
                // a total of 8192 gives a period of 50 and a speed of (8192-4096)*1000/50 = 81920
                // bytes per second.
                if ((currentTimeMillis-lastRefreshUiTime>=20)||finalSum==total) {
                    long period=currentTimeMillis-lastRefreshUiTime;
                    // Milliseconds, with 0 counted as one, so the division below never divides
                    // by zero.
                    if (period==0){
                        period=1;
                    }

                    final long networkSpeed=(finalSum-lastWriteBytes)*1000/period;

                    // Runs update on the main thread after this read returns, using the final
                    // copies captured above.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progressListener.update(finalSum, total, (float) finalSum * 1 / total, networkSpeed);
                        }
                    });
                    // Reads the clock again rather than reusing currentTimeMillis, so the next
                    // period is measured from after the post.
                    lastRefreshUiTime=System.currentTimeMillis();
                    lastWriteBytes=finalSum;
                }

                return bytesRead;
            }
         };
    }
}
