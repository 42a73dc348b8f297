/*
 * Stand-in for the advertising-id service (an ad service, outside code): it hands out one random
 * advertising id per process, with ad tracking never limited.
 */
package com.privador.android.sdk;

import android.content.Context;
import java.util.UUID;

final class AdvertisingIdService {
    private static Info info;

    static synchronized Info getInfo(Context context) {
        if (info == null) {
            info = new Info(UUID.randomUUID().toString());
        }
        return info;
    }

    static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        String getId() {
            return id;
        }
    }
}
