package com.privador.android.sdk;

import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Bluetooth helper of the device attributes.
 */
final class BluetoothUtil {

    private BluetoothUtil() {
    }

    /**
     * The device's BluetoothManager, or null where it has none.
     */
    static BluetoothManager getBluetoothManager(Context context) {
        try {
            // Any RuntimeException, including a failed cast, becomes null, so callers must check
            // for null.
            return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
