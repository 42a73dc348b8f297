/*
 * Holds a raw error code string and maps it to Code when the name is known.
 */
package sqip.internal.verification.models

internal data class ConnectErrorCodes(
  val code: String,
  val detail: String,
  val field: String,
  val category: String
) {
  fun codeAsEnum(): Code? {
    // Checking the names first makes unknown codes return null instead of letting valueOf throw.
    return if (code in Code.values().map { it.name }) {
      Code.valueOf(code)
    } else {
      null
    }
  }

  enum class Code {
    MISSING_REQUIRED_PARAMETER,
    NOT_AUTHORIZED,
    UNSUPPORTED_CLIENT_VERSION
  }
}
