/*
 * Starts a 3DS authentication from a configured endpoint. start checks the endpoint and the host
 * activity, then initSDK builds an SDK from the configuration, initializes it when needed and
 * hands it to an Authenticator. The SDK object is cached for the whole process in the companion
 * through a weak reference, so widgets share one instance while it stays reachable. Failures on
 * this path, from a bad endpoint or a missing activity to a failed initialization, are reported as
 * generated errors through the transaction error callback rather than thrown.
 */
package com.solvolia.threeds.widget

import android.app.Activity
import android.content.Context
import com.solvolia.nudetect.internal.StatusMsg
import com.solvolia.threeds.core.EMVConfigParameters
import com.solvolia.threeds.core.ThreeDSInitializationCallback
import com.solvolia.threeds.core.ThreeDSSDK
import com.solvolia.threeds.widget.internal.Authenticator
import com.solvolia.threeds.widget.internal.UrlParser
import com.solvolia.threeds.widget.internal.normalizedMessage
import java.lang.ref.WeakReference

class ThreeDSWidget(
    private val config: Configuration
) {
    companion object {
        const val TAG = "Android 3DS Widget"

        /**
         * Weak so the cache does not keep the SDK alive on its own; volatile so the unlocked first
         * read in getInstance sees writes made inside the lock.
         */
        @Volatile
        private var sdkInstance: WeakReference<ThreeDSSDK>? = null

        private fun getInstance(
            context: Context, sdkBuilder: ThreeDSSDK.Builder
        ): ThreeDSSDK =
            sdkInstance?.get() ?: synchronized(this) {
                // Checked again under the lock so two threads racing past the first check build
                // only one instance. While a cached instance is alive, the builder passed in, with
                // its parameters and UI customization, is ignored.
                sdkInstance?.get() ?: initSDKInstance(context, sdkBuilder)
                    .also { sdkInstance = WeakReference(it) }
            }

        private fun initSDKInstance(
            context: Context,
            sdkBuilder: ThreeDSSDK.Builder
        ): ThreeDSSDK = sdkBuilder.build(context)
    }

    fun start() {
        val urlParser = UrlParser(config.endpoint)
        val hostName = urlParser.origin
        val uri = urlParser.pathname
        val errorCallback = getNormalizedCallbacks().transaction.error
        // All three must hold; for example, an endpoint whose parser yields no pathname is
        // reported as INVALID_ENDPOINT.
        if (urlParser.isValidAddress && hostName != null && uri != null) {
            val activity = config.weakPlaceHolder.get()
            if (activity != null)
                activity.initSDK(hostName, uri)
            else
                Authenticator.generateError(StatusMsg.ACTIVITY_NOT_FOUND)
                    .also { errorCallback.accept(it) }
        } else {
            Authenticator.generateError(StatusMsg.INVALID_ENDPOINT)
                .also { errorCallback.accept(it) }
        }
    }

    /**
     * Creates default callbacks once and stores them in the config, so later calls and the
     * Authenticator share the same object.
     */
    private fun getNormalizedCallbacks(): ThreeDSCallbacks =
        config.callbacks ?: ThreeDSCallbacks().also { config.callbacks = it }

    private fun Activity.initSDK(origin: String, pathname: String) {
        val sdkBuilder = ThreeDSSDK.Builder()

        config.config?.apply {
            val configParameters = EMVConfigParameters()
            // Only directory servers whose key passes the check are added; if none pass, the
            // builder still receives an empty parameter set.
            directoryServers?.forEach { ds ->
                if (ds.isDsKeyValid()) {
                    configParameters.addDirectoryServer(ds)
                }
            }
            sdkBuilder.configParameters(configParameters)
        }
        config.uiCustomization?.apply {
            sdkBuilder.uiCustomization(this)
        }

        val sdk = getInstance(this, sdkBuilder)
        val normalizedCallback = getNormalizedCallbacks()
        val errorCallback = normalizedCallback.transaction.error
        val callback = object : ThreeDSInitializationCallback {
            override fun success() {
                Authenticator(
                    hostName = origin,
                    context = this@initSDK,
                    authCallbacks = normalizedCallback,
                    httpFactory = config.httpFactory
                ).authenticate(
                    sdk, pathname, config.dsIdentifier, config.timeout
                )
            }

            override fun error(e: Exception?) {
                val errorMessage: String = e?.normalizedMessage
                    ?: StatusMsg.THREE_DSSDK_INITIALIZATION_FAILURE.toString()
                Authenticator.generateError(errorMessage).also { errorCallback.accept(it) }
            }

        }
        // When the shared SDK is already initialized, success runs at once on the calling thread
        // instead of going through initialize.
        if (sdk.isServiceInitialized())
            callback.success()
        else
            sdk.initialize(callback)
    }
}
