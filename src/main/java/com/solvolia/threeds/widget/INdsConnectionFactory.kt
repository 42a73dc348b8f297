package com.solvolia.threeds.widget

import java.net.URL

/**
 * Connection factory to implement specific open HTTP connection calls
 */
interface INdsConnectionFactory {

    /**
     * Implementations may throw any exception, not only IOException.
     */
    @Throws(Exception::class)
    fun openConnection(url: URL) : INdsConnection
    @Throws(Exception::class)
    fun openConnection(url: URL, proxyHost: String, proxyPort: Int) : INdsConnection
}
