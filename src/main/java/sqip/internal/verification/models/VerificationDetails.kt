package sqip.internal.verification.models

import sqip.Contact

/**
 * The verification_details of a create request: the intent (CHARGE or STORE), a charge's amount
 * and currency, and the buyer's contact.
 */
internal data class VerificationDetails(
  val intent: String,
  val amount: Int?,
  val currency_code: String?,
  val billing_contact: Contact
)
