import android.app.Activity
import android.os.Looper
import java.io.File
import java.net.Socket
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import sqip.BuyerVerification
import sqip.BuyerVerificationResult
import sqip.VerificationParameters
import sqip.internal.verification.BuyerVerificationActivity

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
    // Polls every 50 ms, up to 10 s, until the port accepts a connection; if the process dies
    // first, the check fails at once.
    val end = System.currentTimeMillis() + 10_000
    while (!runCatching { Socket("localhost", PORT).close() }.isSuccess) {
      check(process!!.isAlive && System.currentTimeMillis() < end) { "stand-in server did not start" }
      Thread.sleep(50)
    }
  }

  fun stop() {
    // Waits for the exit, so a following start does not meet the old process on the port.
    process?.run { destroy(); waitFor() }
    process = null
  }
}

/**
 * Runs the main looper's tasks until [done] holds; results come back from background threads.
 */
fun awaitMain(done: () -> Boolean) {
  // Gives up after 20 s. Each pass runs the queued main-looper tasks, then sleeps 10 ms so
  // background threads can post more.
  val end = System.currentTimeMillis() + 20_000
  while (!done()) {
    check(System.currentTimeMillis() < end) { "timed out" }
    shadowOf(Looper.getMainLooper()).idle()
    Thread.sleep(10)
  }
}

/**
 * The host's part of a verification: verify from [caller], start the activity from the recorded
 * Intent ([whileRunning] sees it first), loop until it has a result, and hand that back.
 */
fun verifyThroughActivity(
  caller: Activity,
  parameters: VerificationParameters,
  whileRunning: (Activity) -> Unit = {}
): BuyerVerificationResult {
  BuyerVerification.verify(caller, parameters)
  // Under Robolectric verify only records the Intent; the activity is built from it here.
  val started = shadowOf(caller).nextStartedActivityForResult
  check(started.requestCode == BuyerVerification.REQUEST_CODE) { "not started for a result" }
  val activity = Robolectric.buildActivity(BuyerVerificationActivity::class.java, started.intent).setup().get()
  whileRunning(activity)
  // resultIntent stays null until the activity's finishWith sets the result.
  awaitMain { shadowOf(activity).resultIntent != null }
  var result: BuyerVerificationResult? = null
  // result!! throws if the handler has not called back by the time it returns.
  BuyerVerification.handleActivityResult(shadowOf(activity).resultIntent) { result = it }
  return result!!
}
