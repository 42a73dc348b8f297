/*
 * Runs one buyer verification in its own activity. onCreate asks the request handler to create the
 * verification, and the result comes back to onVerification on the UI thread. onVerification
 * either finishes or runs a pending NUDATA challenge. The challenge's outcome goes back through
 * updateVerification and into onVerification again, this time marked as challenged. finishWith
 * clears the shared component from ActivityControllerProvider.
 */
package sqip.internal.verification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import sqip.BuyerVerificationResult
import sqip.internal.ActivityControllerProvider
import sqip.internal.BuyerVerificationActivityComponent
import sqip.internal.Result
import sqip.internal.verification.models.ConnectChallengeStatus
import sqip.internal.verification.models.ConnectChallengeType
import sqip.internal.verification.models.ConnectChallengeUpdate
import sqip.internal.verification.models.NuDataVerificationStatus
import sqip.internal.verification.models.VerificationStatus
import sqip.verifybuyer.R

/**
 * Creates the verification, runs its pending nudata challenge and reports the verification's
 * result back to the activity that started it.
 */
internal class BuyerVerificationActivity : Activity() {
  private lateinit var component: BuyerVerificationActivityComponent

  /**
   * Both !! require the intent to carry EXTRA_PARAMETERS and the provider to hold a component; if
   * either is missing, this throws.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    @Suppress("DEPRECATION")
    val parameters = intent.getParcelableExtra<VerifyBuyerParametersParcelable>(EXTRA_PARAMETERS)!!.params
    component = ActivityControllerProvider.activityComponent!!
    // false records that no challenge has run yet.
    component.requestHandler().createVerification(parameters) { runOnUiThread { onVerification(it, false) } }
  }

  private fun onVerification(
    result: Result<VerifyBuyerSuccessResponse, BuyerVerificationFailureResult>,
    challenged: Boolean
  ) {
    val response = when (result) {
      is Result.Error -> return finishWith(failure = result.error)
      is Result.Success -> result.value
    }
    // Only the first NUDATA challenge that is still PENDING is taken; any others are ignored.
    val challenge = response.challenges.firstOrNull {
      it.type == ConnectChallengeType.NUDATA && it.status == ConnectChallengeStatus.PENDING
    }
    when {
      // COMPLETED wins even if a challenge is pending. A challenge runs at most once, because the
      // second pass has challenged true. Everything else fails with the status string as the debug
      // message.
      response.status == VerificationStatus.COMPLETED ->
        finishWith(success = BuyerVerificationSuccessResult(challenged, response.token))
      challenge != null && !challenged -> runChallenge(response.token, challenge)
      else -> finishWith(failure = failure(VERIFICATION_FAILED, response.status.status))
    }
  }

  /**
   * A null status from the service fails with its message. Otherwise the status and the same
   * notification URL are sent as an update, and the server's answer decides the outcome.
   */
  private fun runChallenge(token: String, challenge: VerificationChallenge) {
    val notificationUrl = challenge.nudata_verification.notification_url
    component.verificationService().verify(this, notificationUrl, component.eventLogger()) { message, status ->
      if (status == null) {
        finishWith(failure = failure(VERIFICATION_FAILED, message.orEmpty()))
      } else {
        val update = ConnectChallengeUpdate(challenge.type, NuDataVerification(status, notificationUrl))
        component.requestHandler().updateVerification(token, listOf(update)) { result ->
          runOnUiThread {
            // A cancel that the server accepts ends as CANCELED. A failed update or any other
            // status goes to onVerification with challenged true.
            if (status == NuDataVerificationStatus.CANCELED && result is Result.Success) {
              finishWith(failure = failure(CANCELED, status.status))
            } else {
              onVerification(result, true)
            }
          }
        }
      }
    }
  }

  /**
   * The debug code is the handler's prefix, an underscore and the lowercased code name, for
   * example <prefix>_canceled.
   */
  private fun failure(code: BuyerVerificationResult.Error.Code, debugMessage: String) =
    BuyerVerificationFailureResult(
        code,
        getString(if (code == CANCELED) R.string.sqip_error_message_canceled else R.string.sqip_error_message_verification_failed),
        "${BuyerVerificationRequestHandler.Real.DEBUG_CODE_PREFIX}_${code.name.lowercase()}",
        debugMessage
    )

  private fun finishWith(
    success: BuyerVerificationSuccessResult? = null,
    failure: BuyerVerificationFailureResult? = null
  ) {
    // Both extras are put, and the missing one is null; RESULT_OK is used only when success is
    // given.
    val data = Intent().putExtra(EXTRA_SUCCESS, success).putExtra(EXTRA_FAILURE, failure)
    setResult(if (success != null) RESULT_OK else RESULT_CANCELED, data)
    ActivityControllerProvider.clear()
    finish()
  }

  companion object {
    const val EXTRA_PARAMETERS = "sqip.verification.parameters"
    const val EXTRA_SUCCESS = "sqip.verification.success"
    const val EXTRA_FAILURE = "sqip.verification.failure"
    private val VERIFICATION_FAILED = BuyerVerificationResult.Error.Code.VERIFICATION_FAILED
    private val CANCELED = BuyerVerificationResult.Error.Code.CANCELED
  }
}
