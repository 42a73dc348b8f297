package sqip

/**
 * What a buyer verification needs: the payment source (a card nonce or card id), the buyer
 * action, the seller and the buyer's contact.
 */
data class VerificationParameters(
  val paymentSourceId: String,
  val action: BuyerAction,
  val squareIdentifier: SquareIdentifier,
  val contact: Contact
)
