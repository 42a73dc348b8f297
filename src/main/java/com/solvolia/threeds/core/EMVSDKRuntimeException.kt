package com.solvolia.threeds.core

/**
 * Thrown when the SDK hits a runtime error.
 * */
class EMVSDKRuntimeException(message: String?, val errorCode: String?, cause: Throwable?) :
    RuntimeException(message, cause)
