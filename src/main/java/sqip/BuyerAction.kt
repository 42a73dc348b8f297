package sqip

/**
 * What the buyer is verified for: storing a card, or a charge of an amount.
 */
sealed class BuyerAction {
  class Store : BuyerAction()

  data class Charge(val money: Money) : BuyerAction()
}
