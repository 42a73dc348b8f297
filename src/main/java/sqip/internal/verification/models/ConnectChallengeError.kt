/*
 * Describes one challenge error, whose code is a structured ConnectErrorCodes value rather than a
 * string.
 */
package sqip.internal.verification.models

internal data class ConnectChallengeError(
  val code: ConnectErrorCodes,
  val detail: String,
  val field: String,
  val category: ConnectChallengeErrorCategory
)
