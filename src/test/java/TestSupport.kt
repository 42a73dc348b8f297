import android.os.Looper
import java.io.File
import java.net.Socket
import org.robolectric.Shadows.shadowOf

/**
 * Runs stubs/server.py, the stand-in of the verification API, the 3DS server and the ACS, on the
 * port the library's base URL names.
 */
object StandInServer {
  const val PORT = 8089
  const val APP_ID = "sandbox-sq0idb-standin"
  private var process: Process? = null

  fun start() {
    process = ProcessBuilder("python3", "stubs/server.py", "--port", "$PORT", "--app-id", APP_ID)
        .redirectErrorStream(true)
        .redirectOutput(File("target/stand-in-server.log"))
        .start()
    val end = System.currentTimeMillis() + 10_000
    while (!runCatching { Socket("localhost", PORT).close() }.isSuccess) {
      check(process!!.isAlive && System.currentTimeMillis() < end) { "stand-in server did not start" }
      Thread.sleep(50)
    }
  }

  fun stop() {
    process?.run { destroy(); waitFor() }
    process = null
  }
}

/**
 * Runs the main looper's tasks until [done] holds; results come back from background threads.
 */
fun awaitMain(done: () -> Boolean) {
  val end = System.currentTimeMillis() + 20_000
  while (!done()) {
    check(System.currentTimeMillis() < end) { "timed out" }
    shadowOf(Looper.getMainLooper()).idle()
    Thread.sleep(10)
  }
}
