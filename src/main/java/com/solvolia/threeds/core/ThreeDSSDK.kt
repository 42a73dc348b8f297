/*
 * Builds and fronts an NdsThreeDSSDK instance, translating between its types and the EMV types of
 * this package. A Builder collects optional settings, and build() creates the SDK with library
 * defaults for anything unset. initialize() must report success before threeDS2Service() is
 * called, otherwise that call throws.
 */
package com.solvolia.threeds.core

import android.content.Context
import com.privador.android.sdk.NdsThreeDSSDK
import com.privador.android.sdk.PrivaDorServiceInitializationCallback
import org.emvco.threeds.core.ConfigParameters
import org.emvco.threeds.core.exceptions.SDKRuntimeException
import org.emvco.threeds.core.ui.UiCustomization

class ThreeDSSDK private constructor(
    context: Context,
    configParameters: EMVConfigParameters?,
    locale: String?,
    uiCustomization: EMVUiCustomization?
) {

    /**
     * Unset builder values fall back to an empty ConfigParameters, the locale "en" and a default
     * UiCustomization.
     */
    private val privadorSDK: NdsThreeDSSDK = NdsThreeDSSDK(context, configParameters?.configParams ?: ConfigParameters() , locale ?: "en", uiCustomization?.uiCustomization ?: UiCustomization())

     fun isServiceInitialized(): Boolean {
        return privadorSDK.isServiceInitialized()
     }

    fun initialize(initCallback: ThreeDSInitializationCallback) {
        try {
            privadorSDK.initialize(object : PrivaDorServiceInitializationCallback {
                override fun onSuccess() {
                    initCallback.success()
                }

                override fun onError(exception: java.lang.Exception?) {
                    initCallback.error(exception)
                }
            })
        }catch (e:SDKRuntimeException){
            // Only errors thrown synchronously by initialize are converted here, keeping message,
            // error code and cause; failures reported later arrive through onError.
            throw EMVSDKRuntimeException(e.message, e.errorCode, e.cause)
        }
    }

    fun threeDS2Service(): EMVThreeDS2Service {
        if (!privadorSDK.isServiceInitialized()) {
            throw EMVSDKNotInitializedException()
        }
        // Each call creates a new wrapper around the service.
        return EMVThreeDS2ServiceImpl(privadorSDK.threeDSService)
    }

    class Builder {
        private var configParameters: EMVConfigParameters? = null
        private var locale: String? = null
        private var uiCustomization: EMVUiCustomization? = null

        fun configParameters(configParameters: EMVConfigParameters): Builder {
            this.configParameters = configParameters
            return this
        }

        fun locale(locale: String): Builder {
            this.locale = locale
            return this
        }

        fun uiCustomization(uiCustomization: EMVUiCustomization): Builder {
            this.uiCustomization = uiCustomization
            return this
        }

        /**
         * Each build creates a separate NdsThreeDSSDK from the builder's current values.
         */
        fun build(context: Context): ThreeDSSDK {
            return ThreeDSSDK(context, configParameters, locale, uiCustomization)
        }
    }

}
