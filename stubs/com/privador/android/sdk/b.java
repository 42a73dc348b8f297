/*
 * Stand-in for the advertising-id service (an ad service, outside code): it hands out one random
 * advertising id per process, with ad tracking never limited.
 */
package com.privador.android.sdk;

import android.content.Context;
import java.util.UUID;

final class b {
    private static a info;

    static synchronized a a(Context context) {
        if (info == null) {
            info = new a(UUID.randomUUID().toString());
        }
        return info;
    }

    static final class a {
        private final String id;

        a(String id) {
            this.id = id;
        }

        String a() {
            return id;
        }
    }
}
