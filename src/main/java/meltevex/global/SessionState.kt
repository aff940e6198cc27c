/*
 * Closed set of four data-free session states, told apart only by type.
 */
package meltevex.global

sealed class SessionState
{
    class FirstState: SessionState()
    class SecondState: SessionState()
    class ThirdState: SessionState()
    class FourthState: SessionState()
}
