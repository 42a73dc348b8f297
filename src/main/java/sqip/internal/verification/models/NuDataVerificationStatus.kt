/*
 * Lists the NuData verification states, and each one carries a status string identical to its
 * constant name.
 */
package sqip.internal.verification.models

internal enum class NuDataVerificationStatus(val status: String) {
  UNKNOWN_NUDATA_VERIFICATION_STATUS("UNKNOWN_NUDATA_VERIFICATION_STATUS"),
  CANCELED("CANCELED"),
  CREATED("CREATED"),
  PENDING("PENDING"),
  CHALLENGED("CHALLENGED"),
  FAILED("FAILED"),
  COMPLETED("COMPLETED")
}
