/*
 * Holds the settings a 3DS widget session is created with: an endpoint string and host Activity
 * that are always required, plus optional callbacks, a directory-server identifier and config, a
 * timeout, UI customization and an HTTP connection factory. Builder gathers the optional values
 * through chained setters, then build passes them, with the endpoint and Activity supplied last,
 * to the constructor.
 */
package com.solvolia.threeds.widget

import android.app.Activity
import com.solvolia.threeds.core.EMVUiCustomization
import java.lang.ref.WeakReference

class Configuration(val endpoint: String,
                             val placeholder: Activity,
                             var callbacks: ThreeDSCallbacks? = null,
                             var dsIdentifier: String? = null,
                             val config: DsConfig? = null,
                             var timeout: Long = DEFAULT_TIMEOUT,
                             var uiCustomization: EMVUiCustomization? = null,
                             val httpFactory: INdsConnectionFactory = HttpURLConnectionFactory()) {

    /**
     * Internal view of the same Activity given as placeholder, wrapped in a WeakReference.
     */
    internal val weakPlaceHolder = WeakReference(placeholder)

    companion object {
        // Used both as the constructor default and as the Builder's starting value, so the two
        // ways of creating a Configuration begin with the same timeout.
        const val DEFAULT_TIMEOUT = 30L
    }

    /**
     * Each setter returns this builder through apply so calls can be chained; fields left unset
     * keep the defaults below, which match the constructor's, so building with only some setters
     * called equals calling the constructor with just those arguments.
     */
    class Builder {
        private var callbacks: ThreeDSCallbacks? = null
        private var dsIdentifier: String? = null
        private var config: DsConfig? = null
        private var timeout = Configuration.DEFAULT_TIMEOUT
        private var uiCustomization: EMVUiCustomization? = null
        /**
         * Each Builder starts with its own new HttpURLConnectionFactory unless setHttpFactory
         * replaces it.
         */
        private var httpFactory: INdsConnectionFactory = HttpURLConnectionFactory()

        fun setCallbacks(callbacks: ThreeDSCallbacks) = apply { this.callbacks = callbacks }
        fun setDsIdentifier(dsIdentifier: String) = apply { this.dsIdentifier = dsIdentifier }
        fun setConfig(config: DsConfig) = apply { this.config = config }
        fun setTimeout(timeout: Long) = apply { this.timeout = timeout }
        fun setUiCustomization(uiCustomization: EMVUiCustomization) = apply { this.uiCustomization = uiCustomization }
        fun setHttpFactory(httpFactory: INdsConnectionFactory) = apply { this.httpFactory = httpFactory }

        /**
         * Can be called more than once; each call makes a new Configuration from the current
         * values, and those Configurations share the same callbacks and factory objects.
         */
        fun build(endpoint: String, placeholder: Activity) = Configuration(endpoint,
                placeholder,
                callbacks,
                dsIdentifier,
                config,
                timeout,
                uiCustomization,
                httpFactory)
    }
}
