package com.solvolia.threeds.widget

import java.io.IOException

/**
 * Interface used for all the required HTTP requests that will be used.
 */
interface INdsConnection {

    /**
     * Reading either property sends the request if it has not been sent yet.
     */
    @get:Throws(IOException::class)
    val responseMessage: String
    @get:Throws(IOException::class)
    val responseCode: Int

    /**
     * Getting returns response headers; setting applies request headers, so the two directions
     * differ.
     */
    var headers: Map<String, String>

    fun setConnectTimeout(timeout: Int)
    fun setReadTimeout(timeout: Int)

    /**
     * Either may return null when the underlying stream is absent.
     */
    @Throws(IOException::class)
    fun read(): String?
    @Throws(IOException::class)
    fun readError(): String?
    @Throws(IOException::class)
    fun write(content: ByteArray)

}
