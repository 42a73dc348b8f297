/*
 * Writes one info line per event under a fixed tag: the event name, then each detail as key=value,
 * all space-separated, so log("a", "x" to 1) gives "a x=1".
 */
package sqip.internal.event

import android.util.Log
import javax.inject.Inject

/**
 * Where verification services log what they do.
 */
internal class EventLogger @Inject constructor() {
  fun log(event: String, vararg details: Pair<String, Any?>) {
    Log.i(TAG, details.joinToString(prefix = "$event ", separator = " ") { "${it.first}=${it.second}" })
  }

  companion object {
    const val TAG = "sqip.verification"
  }
}
