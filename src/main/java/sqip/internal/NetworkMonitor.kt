/*
 * Answers whether a network is connected, reading ConnectivityManager afresh on every access.
 */
package sqip.internal

import android.content.Context
import android.net.ConnectivityManager
import javax.inject.Inject

/**
 * Tells whether the device has a connected network.
 */
internal class NetworkMonitor @Inject constructor(private val context: Context) {
  @Suppress("DEPRECATION")
  val isConnected: Boolean
    get() {
      val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      // A missing active network counts as not connected.
      return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
