/*
 * Enumerates two video events, a play and a completion, in declaration order.
 */
package meltevex.global;

public enum VideoEventType {
    VIDEO_PLAYED,
    VIDEO_COMPLETED
}
