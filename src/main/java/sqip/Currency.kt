package sqip

/**
 * ISO 4217 currency codes, stored by name.
 */
enum class Currency {
  /**
   * Names must stay the ISO codes, since the name is what is stored.
   */
  AUD,
  CAD,
  EUR,
  GBP,
  JPY,
  USD
}
