/*
 * Names five connection states; ordinal values follow the declared order.
 */
package meltevex.global;

public enum ConnectionState2 {
    INIT,
    AUTHENTICATED,
    DISCONNECTED,
    REAUTHENTICATING,
    PAUSED
}
