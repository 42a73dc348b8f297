package com.solvolia.threeds.core

import android.content.Context

/**
 * Entry point of the 3DS SDK: initialization, transaction creation and cleanup.
 */
interface EMVThreeDS2Service {

    /**
     * Initialize & store the SDK with the config parameter, Locale etc.
     * Input: Context, [EMVConfigParameters] etc.
     * */
    @Throws(
        EMVInvalidInputException::class,
        EMVSDKRuntimeException::class,
        EMVSDKAlreadyInitializedException::class
    )
    /**
     * May be called only once; a repeat call throws EMVSDKAlreadyInitializedException.
     */
    fun initialize(
        context: Context?, configParams: EMVConfigParameters?,
        locale: String?, uiCustomization: EMVUiCustomization?
    )

    /**
     * Throws EMVSDKNotInitializedException when initialize has not run.
     */
    @Throws(EMVSDKNotInitializedException::class)
    fun cleanup(context: Context?)

    /**
     * Creates and returns the new EMVTransaction
     * Input: card BIN and message version.
     */
    @Throws(
        EMVInvalidInputException::class,
        EMVSDKNotInitializedException::class,
        EMVSDKRuntimeException::class
    )
    /**
     * Needs a prior initialize; invalid bin or messageVersion throws EMVInvalidInputException.
     */
    fun createTransaction(bin: String?, messageVersion: String?): EMVTransaction

    /**
     * Gets the current version of the 3DS SDK.
     *
     * @return the current SDK version of the 3DS SDK
     */
    @get:Throws(EMVSDKNotInitializedException::class, EMVSDKRuntimeException::class)
    val sdkVersion: String

    /**
     * Gets the current list of warnings from 3DS SDK.
     *
     * @return the current SDK warnings from 3DS SDK
     */
    @get:Throws(EMVSDKNotInitializedException::class)
    val warnings: List<EMVWarning>
}
