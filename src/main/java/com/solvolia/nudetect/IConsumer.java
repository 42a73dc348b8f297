package com.solvolia.nudetect;

/**
 * Receives one value; the widget's callbacks are made of these.
 */
public interface IConsumer<T> {
    /**
     * Some callers pass null, such as supportedVersions.before, so implementations must accept
     * null.
     */
    void accept(T value);
}
