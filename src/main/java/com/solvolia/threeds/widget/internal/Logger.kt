/*
 * Offers a debug logging hook whose body discards every message.
 */
package com.solvolia.threeds.widget.internal

class Logger private constructor() {

    companion object {
        private const val DEBUG = false

        /* debug output is disabled */
        internal fun debug(msg: String?) {
        }
    }
}
