package sqip

/**
 * Identifies the seller the buyer is verified for.
 */
sealed class SquareIdentifier {
  /**
   * The only subtype, so a when over SquareIdentifier needs just this branch.
   */
  data class LocationToken(val tokenId: String) : SquareIdentifier()
}
