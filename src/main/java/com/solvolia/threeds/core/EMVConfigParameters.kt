/*
 * Wraps a ConfigParameters instance and exposes its parameter store and directory-server
 * registration. Each parameter method rethrows the library's InvalidInputException as
 * EMVInvalidInputException with the same message and cause. Callers create it with the public
 * no-arg constructor, and the wrapped instance stays internal for other SDK code.
 */
package com.solvolia.threeds.core

import org.emvco.threeds.core.ConfigParameters
import org.emvco.threeds.core.DirectoryServer
import org.emvco.threeds.core.exceptions.InvalidInputException

class EMVConfigParameters private constructor(
    internal val configParams: ConfigParameters
) {
    @Throws(EMVInvalidInputException::class)
    fun addParam(group: String, paramName: String, paramValue: String) {
        try {
            configParams.addParam(group, paramName, paramValue)
        } catch (e: InvalidInputException) {
            // Message and cause are copied, but the caught exception itself is not attached as the
            // cause.
            val exception = EMVInvalidInputException(e.message, e.cause)
            throw exception
        }
    }

    @Throws(EMVInvalidInputException::class)
    fun getParamValue(group: String, paramName: String): String {
        return try {
            configParams.getParamValue(group, paramName)
        } catch (e: InvalidInputException) {
            throw EMVInvalidInputException(e.message, e.cause)
        }
    }

    @Throws(EMVInvalidInputException::class)
    fun removeParam(group: String, paramName: String): String {
        return try {
            configParams.removeParam(group, paramName)
        } catch (e: InvalidInputException) {
            throw EMVInvalidInputException(e.message, e.cause)
        }
    }

    /**
     * The arguments passed here run id, kId, public key, CA cert, while EMVDirectoryServer's
     * constructor takes kId last.
     */
    fun addDirectoryServer(directoryServer: EMVDirectoryServer) {
        configParams.addDirectoryServer(
            DirectoryServer(
                directoryServer.dsId,
                directoryServer.kId,
                directoryServer.publicKey,
                directoryServer.caCert
            )
        )
    }

    constructor() : this(ConfigParameters())
}
