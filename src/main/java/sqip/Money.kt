package sqip

/**
 * An amount in the smallest unit of its currency, such as cents.
 */
data class Money(
  val amount: Int,
  val currencyCode: Currency
)
