/*
 * Challenge types, each carrying a string equal to its constant name.
 */
package sqip.internal.verification.models

internal enum class ConnectChallengeType(val type: String) {
  UNKNOWN_CONNECT_CHALLENGE_TYPE("UNKNOWN_CONNECT_CHALLENGE_TYPE"),
  NUDATA("NUDATA")
}
