/*
 * Opens HTTP connections for 3DS traffic, either directly or through an HTTP proxy, and wraps each
 * one in NdsConnection so callers see only INdsConnection. Both openConnection overloads go
 * through createNdsConnection, which forces POST and enables input and output. Callers then set
 * headers and timeouts before write, since HttpURLConnection rejects request properties once
 * connected, and finally read the response or the error stream as a string.
 */
package com.solvolia.threeds.widget

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import java.net.URLConnection

class HttpURLConnectionFactory : INdsConnectionFactory {

	override fun openConnection(url: URL) = createNdsConnection(url.openConnection())

	override fun openConnection(url: URL, proxyHost: String, proxyPort: Int) =
		createNdsConnection(url.openConnection(Proxy(Proxy.Type.HTTP, InetSocketAddress(proxyHost, proxyPort))))

	/**
	 * The cast throws ClassCastException when the URL's scheme does not produce an
	 * HttpURLConnection; https works because HttpsURLConnection extends it.
	 */
	private fun createNdsConnection(connection: URLConnection): INdsConnection = (connection as HttpURLConnection).run {
		requestMethod = "POST" // Force always POST
		doInput = true
		doOutput = true
		NdsConnection(this)
	}

	// HTTP NDS Connection. Wrapper that implements the [INdsConnection] required interface and allows calling [HttpURLConnection]
	class NdsConnection(private val mConnection: HttpURLConnection) : INdsConnection {

		override val responseCode get() = mConnection.responseCode
		override val responseMessage: String get() = mConnection.responseMessage

		override var headers: Map<String, String>
			get() {
				val result = mutableMapOf<String, String>()
				// Walks the header fields by index until the first null value; when a name
				// repeats, the later value overwrites the earlier one, so two Set-Cookie headers
				// leave only the last.
				var key = mConnection.getHeaderFieldKey(0)
				var value = mConnection.getHeaderField(0)
				var index = 0
				// The status line may come first with a null key
				while (value != null) {
					if (key != null) {
						result[key] = value
					}
					key = mConnection.getHeaderFieldKey(++index)
					value = mConnection.getHeaderField(index)
				}
				return result
			}
			set(value) {
				// Adds or replaces request properties one by one without clearing earlier ones.
				value.forEach { mConnection.setRequestProperty(it.key, it.value) }
			}

		override fun setConnectTimeout(timeout: Int) {
			mConnection.connectTimeout = timeout
		}

		override fun setReadTimeout(timeout: Int) {
			mConnection.readTimeout = timeout
		}

		/**
		 * HttpURLConnection throws IOException here for error statuses such as 404, and the body
		 * is then available through readError instead.
		 */
		override fun read() = readStream(mConnection.inputStream)

		override fun write(content: ByteArray) {
			var dataOutputStream: DataOutputStream? = null
			try {
				dataOutputStream = DataOutputStream(mConnection.outputStream)
				dataOutputStream.write(content)
				dataOutputStream.flush()
			} finally {
				// Closing the stream also closes the connection's output stream, which ends the
				// request body.
				dataOutputStream?.close()
			}
		}

		override fun readError() = readStream(mConnection.errorStream)

		/**
		 * Returns null for a null stream, as getErrorStream can give; lines are joined without
		 * separators, so "a\nb" becomes "ab", and bytes are decoded with the platform default
		 * charset.
		 */
		private fun readStream(stream: InputStream?) = stream?.run {
			var bufferedReader: BufferedReader? = null
			try {
				bufferedReader = BufferedReader(InputStreamReader(this))
				val stringBuilder = StringBuilder()
				var current: String? = bufferedReader.readLine()
				while (current != null) {
					stringBuilder.append(current)
					current = bufferedReader.readLine()
				}
				stringBuilder.toString()
			} finally {
				bufferedReader?.close()
			}
		}

	}

}
