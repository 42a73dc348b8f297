package com.solvolia.threeds.core

/**
 * It will be thrown when the SDK is used before initialize() has run.
 * */
class EMVSDKNotInitializedException : RuntimeException("The 3DS SDK is not initialized")
