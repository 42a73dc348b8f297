package sqip.internal.verification.models

/**
 * Each status string equals its constant name, as in NuDataVerificationStatus.
 */
internal enum class VerificationStatus(val status: String) {
  UNKNOWN_VERIFICATION_STATUS("UNKNOWN_VERIFICATION_STATUS"),
  PENDING("PENDING"),
  CHALLENGED("CHALLENGED"),
  FAILED("FAILED"),
  /**
   * In BuyerVerificationActivity only COMPLETED is a success; other statuses end as failures
   * carrying this string.
   */
  COMPLETED("COMPLETED")
}
