package com.solvolia.threeds.core

/**
* It will be thrown when the SDK initialize() API is called more than once.
* */
class EMVSDKAlreadyInitializedException(message: String?, cause: Throwable?) :
    RuntimeException(message, cause)
