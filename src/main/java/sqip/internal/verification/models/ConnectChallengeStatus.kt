/*
 * Challenge statuses, each carrying a string equal to its constant name.
 */
package sqip.internal.verification.models

internal enum class ConnectChallengeStatus(val status: String) {
  UNKNOWN_CONNECT_CHALLENGE_STATUS("UNKNOWN_CONNECT_CHALLENGE_STATUS"),
  PENDING("PENDING"),
  CANCELED("CANCELED"),
  FAILED("FAILED"),
  COMPLETED("COMPLETED")
}
