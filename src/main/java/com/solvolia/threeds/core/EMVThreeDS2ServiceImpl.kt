/*
 * Wraps a ThreeDS2Service from the org.emvco.threeds.core library behind the EMVThreeDS2Service
 * interface, forwarding each call to the wrapped service and converting its results and exceptions
 * into the EMV-prefixed types. Wrapper arguments are unwrapped to the inner objects they hold, and
 * each created transaction is returned wrapped in an EMVTransactionImpl. Each member catches only
 * the library exceptions named in its own catch blocks, and any other throwable passes through
 * unchanged.
 */
package com.solvolia.threeds.core

import android.content.Context

import org.emvco.threeds.core.ThreeDS2Service
import org.emvco.threeds.core.exceptions.InvalidInputException
import org.emvco.threeds.core.exceptions.SDKAlreadyInitializedException
import org.emvco.threeds.core.exceptions.SDKNotInitializedException
import org.emvco.threeds.core.exceptions.SDKRuntimeException

class EMVThreeDS2ServiceImpl(private val service: ThreeDS2Service) : EMVThreeDS2Service {

    override fun initialize(
        context: Context?,
        configParams: EMVConfigParameters?,
        locale: String?,
        uiCustomization: EMVUiCustomization?
    ) {
        try {
            // A null configParams or uiCustomization wrapper makes the safe call pass null to the
            // service, rather than failing here.
            return service.initialize(
                context, configParams?.configParams, locale, uiCustomization?.uiCustomization
            )
        } catch (e: SDKAlreadyInitializedException) {
            throw EMVSDKAlreadyInitializedException(e.message, e.cause)
        } catch (e: InvalidInputException) {
            throw EMVInvalidInputException(e.message, e.cause)
        } catch (e: SDKRuntimeException) {
            throw EMVSDKRuntimeException(e.message, e.errorCode, e.cause)
        }
    }

    override val sdkVersion: String get() {
        try {
            return service.getSDKVersion()
        } catch (e: SDKNotInitializedException) {
            // The rebuilt exception carries none of the original message or cause.
            throw EMVSDKNotInitializedException()
        } catch (e: SDKRuntimeException) {
            throw EMVSDKRuntimeException(e.message, e.errorCode, e.cause)
        }
    }

    override val warnings: MutableList<EMVWarning> get() {
        try {
            // Each read builds a new list from the service's warnings, so adding to or removing
            // from the returned list does not change the service.
            return service.getWarnings().map {
                EMVWarning(it.getID(), it.getMessage(), it.getSeverity())
            }.toMutableList()
        } catch (e: SDKNotInitializedException) {
            throw EMVSDKNotInitializedException()
        }
    }

    override fun createTransaction(bin: String?, messageVersion: String?): EMVTransaction {
        try {
            return EMVTransactionImpl(service.createTransaction(bin, messageVersion))
        } catch (e: SDKNotInitializedException) {
            throw EMVSDKNotInitializedException()
        } catch (e: InvalidInputException) {
            throw EMVInvalidInputException(e.message, e.cause)
        } catch (e: SDKRuntimeException) {
            throw EMVSDKRuntimeException(e.message, e.errorCode, e.cause)
        }
    }

    override fun cleanup(context: Context?) {
        try {
            service.cleanup(context)
        } catch (e: SDKNotInitializedException) {
            throw EMVSDKNotInitializedException()
        }
    }
}
