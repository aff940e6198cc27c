/*
 * Result holding either a nullable string on success or an error.
 */
package app.identity

sealed class CardResult2 {
    class Success(private val value: String?) : CardResult2()
    class Failure(private val error: Error) : CardResult2()
}
