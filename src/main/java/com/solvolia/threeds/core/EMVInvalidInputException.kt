package com.solvolia.threeds.core

/**
 * It will be thrown when invalid parameters are passed to EMVSDK.
 * */
class EMVInvalidInputException(message: String?, cause: Throwable?) :
    RuntimeException(message, cause)
