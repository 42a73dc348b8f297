package sqip.internal.verification.update

import com.squareup.moshi.Json
import sqip.internal.verification.models.ConnectChallengeUpdate

/**
 * Serialized with snake_case keys, like CreateVerificationRequest.
 */
internal data class UpdateVerificationRequest(
  @Json(name = "client_id") val locationId: String,
  val token: String,
  @Json(name = "challenge_updates") val challengeUpdates: List<ConnectChallengeUpdate>
)
