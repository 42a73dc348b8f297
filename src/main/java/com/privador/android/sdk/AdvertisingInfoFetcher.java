package com.privador.android.sdk;

import android.content.Context;
import java.util.concurrent.CountDownLatch;

/**
 * Fetches the advertising info off the calling thread: fills info[0], or error[0] when the service
 * fails, then counts the latch down.
 */
final class AdvertisingInfoFetcher implements Runnable {

    private final AdvertisingIdService.Info[] info;
    private final Context context;
    private final Exception[] error;
    private final CountDownLatch latch;

    AdvertisingInfoFetcher(AdvertisingIdService.Info[] info, Context context, Exception[] error, CountDownLatch latch) {
        this.info = info;
        this.context = context;
        this.error = error;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            info[0] = AdvertisingIdService.getInfo(context);
        } catch (Exception e) {
            // Only Exception is caught; an Error thrown by getInfo still counts the latch down but
            // leaves both slots empty.
            error[0] = e;
        } finally {
            // Counted down in finally, so the waiting thread wakes whether getInfo returned, threw
            // or gave null; it should read info[0] and error[0] only after await.
            latch.countDown();
        }
    }
}
