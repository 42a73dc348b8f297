/*
 * Receives the outcome of ThreeDSSDK.initialize, with any exception passed through from the
 * library.
 */
package com.solvolia.threeds.core

interface ThreeDSInitializationCallback {

    fun success()

    fun error(exception: Exception?)
}
