/*
 * Holds a buyer-verification reply: the token, overall status, challenges and error codes.
 */
package sqip.internal.verification

import sqip.internal.verification.models.ConnectErrorCodes
import sqip.internal.verification.models.VerificationStatus

internal data class VerifyBuyerSuccessResponse(
  val token: String,
  val status: VerificationStatus,
  val challenges: List<VerificationChallenge>,
  val errors: List<ConnectErrorCodes>
)
