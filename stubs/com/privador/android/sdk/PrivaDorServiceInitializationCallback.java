/* Stand-in for the initialisation callback of the 3DS SDK engine (outside code): only the members this library calls. */
package com.privador.android.sdk;

public interface PrivaDorServiceInitializationCallback {
    void onSuccess();

    void onError(Exception exception);
}
