/*
 * Describes one verification challenge: its type, status and error, plus the NuData verification
 * details that go with it.
 */
package sqip.internal.verification

import sqip.internal.verification.models.ConnectChallengeError
import sqip.internal.verification.models.ConnectChallengeStatus
import sqip.internal.verification.models.ConnectChallengeType

internal data class VerificationChallenge(
  val type: ConnectChallengeType,
  val status: ConnectChallengeStatus,
  val error: ConnectChallengeError,
  val nudata_verification: NuDataVerification
)
