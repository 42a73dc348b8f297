/*
 * Starts buyer verification in its own activity and turns that activity's result Intent back into
 * a BuyerVerificationResult. verify records the application for the dependency module, packs the
 * parameters into the Intent and starts the activity for REQUEST_CODE. handleActivityResult reads
 * the success or failure extra and calls the callback once.
 */
package sqip

import android.app.Activity
import android.content.Intent
import sqip.internal.BuyerVerificationModule
import sqip.internal.verification.BuyerVerificationActivity
import sqip.internal.verification.BuyerVerificationFailureResult
import sqip.internal.verification.BuyerVerificationRequestHandler
import sqip.internal.verification.BuyerVerificationSuccessResult
import sqip.internal.verification.VerifyBuyerParametersParcelable

/**
 * Verifies a buyer: [verify] starts the verification, and the calling activity hands the result
 * Intent of [REQUEST_CODE] to [handleActivityResult].
 */
object BuyerVerification {
  /**
   * The calling activity compares the request code it receives in onActivityResult with this value
   * before passing the data on.
   */
  const val REQUEST_CODE = 0x5149

  @JvmStatic
  fun verify(activity: Activity, parameters: VerificationParameters) {
    // Must be set before the activity starts, because BuyerVerificationModule.application is
    // lateinit and reading it unset throws.
    BuyerVerificationModule.application = activity.application
    val intent = Intent(activity, BuyerVerificationActivity::class.java)
        .putExtra(BuyerVerificationActivity.EXTRA_PARAMETERS, VerifyBuyerParametersParcelable(parameters))
    activity.startActivityForResult(intent, REQUEST_CODE)
  }

  @Suppress("DEPRECATION")
  @JvmStatic
  fun handleActivityResult(data: Intent?, callback: (BuyerVerificationResult) -> Unit) {
    // Success is checked first, so an Intent carrying both extras counts as success.
    val success = data?.getParcelableExtra<BuyerVerificationSuccessResult>(BuyerVerificationActivity.EXTRA_SUCCESS)
    val failure = data?.getParcelableExtra<BuyerVerificationFailureResult>(BuyerVerificationActivity.EXTRA_FAILURE)
    // A null Intent, or one with neither extra, is reported as CANCELED, with the same text as
    // both message and debug message.
    callback(
        when {
          success != null -> BuyerVerificationResult.Success(success)
          failure != null -> failure.run { BuyerVerificationResult.Error(code, message, debugCode, debugMessage) }
          else -> BuyerVerificationResult.Error(
              BuyerVerificationResult.Error.Code.CANCELED, CANCELED_MESSAGE, CANCELED_DEBUG_CODE, CANCELED_MESSAGE
          )
        }
    )
  }

  private const val CANCELED_MESSAGE = "The buyer verification ended without a result."
  /**
   * The shared prefix followed by "_canceled".
   */
  private const val CANCELED_DEBUG_CODE = "${BuyerVerificationRequestHandler.Real.DEBUG_CODE_PREFIX}_canceled"
}
