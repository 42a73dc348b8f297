/*
 * Pairs a challenge type with the NuData verification it updates.
 */
package sqip.internal.verification.models

import sqip.internal.verification.NuDataVerification

internal data class ConnectChallengeUpdate(
  val type: ConnectChallengeType,
  val nudata_verification: NuDataVerification
)
