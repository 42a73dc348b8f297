/*
 * Either the verified details, or an error with a code, a user-facing message, and a debug code
 * and message.
 */
package sqip

/**
 * The outcome of [BuyerVerification.verify], as handed back by
 * [BuyerVerification.handleActivityResult].
 */
sealed class BuyerVerificationResult {
  data class Success(val details: BuyerVerifiedDetails) : BuyerVerificationResult()

  /**
   * CANCELED also covers a verification that returned no result at all.
   */
  data class Error(
    val code: Code,
    val message: String,
    val debugCode: String,
    val debugMessage: String
  ) : BuyerVerificationResult() {
    enum class Code {
      USAGE_ERROR,
      NO_NETWORK,
      UNSUPPORTED_SDK_VERSION,
      VERIFICATION_FAILED,
      CANCELED
    }
  }
}
