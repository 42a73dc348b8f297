/*
 * Sealed token hierarchy; the variant shown wraps a string token.
 */
package sqip.internal.verification

internal sealed class EntityToken {
  data class UnitToken(val token: String) : EntityToken() {
    private val type = "UNIT"
  }
}
