/*
 * Checks LoadRequest's retrying. The loader fails its first two calls with an IOException Task2
 * and answers the third with a completed Task2. The listener must get that one value within 5 s,
 * and after the success no further load may happen. The attempts counter is shared between the
 * loader and the test thread, so it is atomic.
 */
package com.valderen.android.request;

import static org.junit.Assert.assertEquals;

import com.valderen.task.Task2;

import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LoadRequestTest {

    @Test
    public void failedLoadIsRetriedUntilItSucceeds_thenNoMore() throws Exception {
        final AtomicInteger attempts = new AtomicInteger();
        Loader<String> flaky = new Loader<String>() {
            @Override
            public Task2<String> load(String key) {
                // incrementAndGet counts from 1, so calls 1 and 2 fail and call 3 succeeds.
                if (attempts.incrementAndGet() < 3)
                    return Task2.failed(new IOException("offline"));
                Task2.Completer<String> completer = Task2.create();
                completer.complete("value of " + key);
                return completer.task;
            }
        };
        final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);
        // ExponentialBackoff(50, 100) sets the wait between the failed attempts, which must fit
        // well inside the 5 s poll below.
        new LoadRequest<>(flaky, "index.xml", new LoadRequest.ExponentialBackoff(50, 100))
                .setListener(new LoadRequest.ResultCallback<String>() {
                    @Override
                    public void onResult(String destination, String result) {
                        results.add(destination + ": " + result);
                    }
                }).start();

        // poll returns null on timeout, so a result that never arrives fails here instead of
        // blocking.
        assertEquals("index.xml: value of index.xml", results.poll(5, TimeUnit.SECONDS));
        // Exactly three loads: two failures and one success.
        assertEquals(3, attempts.get());
        // a load that succeeded is not repeated
        Thread.sleep(400);
        // The 400 ms sleep leaves room for further attempts, so an unchanged count of 3 shows that
        // loading stopped after the success.
        assertEquals(3, attempts.get());
    }
}
