package sqip

/**
 * Settings of the SDK that the app gives before it verifies a buyer.
 */
object InAppPaymentsSdk {
  /**
   * The application id, sent to the verification API as client_id.
   */
  var squareApplicationId: String = ""
}
