/*
 * Starts the 3DS widget on a challenge's notification URL with every known directory server and
 * turns the widget's callbacks into calls of the given callback. A started event is logged first.
 * Each ending is logged as nudata_verification_finished just before the callback receives it.
 */
package sqip.internal.verification.service.nudata

import android.app.Activity
import com.solvolia.nudetect.IConsumer
import com.solvolia.nudetect.internal.StatusMsg
import com.solvolia.threeds.widget.Configuration
import com.solvolia.threeds.widget.DsConfig
import com.solvolia.threeds.widget.ThreeDSCallbacks
import com.solvolia.threeds.widget.ThreeDSWidget
import javax.inject.Inject
import sqip.internal.event.EventLogger
import sqip.internal.verification.models.NuDataVerificationStatus
import sqip.internal.verification.service.VerificationService

/**
 * Runs the 3DS widget on the challenge's notification URL. The callback gets the final
 * transStatus with COMPLETED for "Y" and FAILED for any other, CANCELED when the buyer cancelled
 * the challenge, or the widget's error message and no status.
 */
internal class NuDataVerificationService @Inject constructor() : VerificationService {
  override fun verify(
    activity: Activity,
    notificationUrl: String,
    eventLogger: EventLogger,
    callback: (String?, NuDataVerificationStatus?) -> Unit
  ) {
    eventLogger.log("nudata_verification_started", "notification_url" to notificationUrl)
    fun finish(message: String?, status: NuDataVerificationStatus?) {
      eventLogger.log("nudata_verification_finished", "status" to status, "message" to message)
      callback(message, status)
    }

    // Only "Y" maps to COMPLETED; any other value, null included, is FAILED. The raw status is
    // passed on as the message.
    fun finish(transStatus: String?) = finish(
        transStatus,
        if (transStatus == AUTHENTICATED) NuDataVerificationStatus.COMPLETED else NuDataVerificationStatus.FAILED
    )

    val callbacks = ThreeDSCallbacks().apply {
      // "C" means a challenge follows, so nothing finishes here and challenge.completed reports
      // the end; any other status ends the verification now.
      authenticate.after = IConsumer { if (it.transStatus != CHALLENGE) finish(it.transStatus) }
      challenge.completed = IConsumer { finish(it.transStatus) }
      transaction.error = IConsumer {
        // Cancellation is recognised only by matching the message text with CHALLENGE_CANCELLED.
        // Other errors pass their message with a null status, which BuyerVerificationActivity
        // treats as a failure.
        if (it.message == StatusMsg.CHALLENGE_CANCELLED.toString()) {
          finish(it.message, NuDataVerificationStatus.CANCELED)
        } else {
          finish(it.message, null)
        }
      }
    }
    val configuration = Configuration.Builder()
        .setCallbacks(callbacks)
        .setConfig(DsConfig(DirectoryServers.allDirectoryServers))
        .build(notificationUrl, activity)
    ThreeDSWidget(configuration).start()
  }

  private companion object {
    const val AUTHENTICATED = "Y"
    const val CHALLENGE = "C"
  }
}
