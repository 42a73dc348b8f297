/*
 * Holds either a success or an error; each case sets its unused side to Nothing, so it fits any
 * Result.
 */
package sqip.internal

/**
 * Either a success value or an error.
 */
internal sealed class Result<out S, out E> {
  data class Success<S>(val value: S) : Result<S, Nothing>()

  data class Error<E>(val error: E) : Result<Nothing, E>()

  companion object {
    fun <S> newSuccess(value: S): Result<S, Nothing> = Success(value)

    fun <E> newError(error: E): Result<Nothing, E> = Error(error)
  }
}
