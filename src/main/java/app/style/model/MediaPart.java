/*
 * Two media parts, mediaBanner and mediaTruncation, named in lower camel case.
 */
package app.style.model;

public enum MediaPart {
    mediaBanner,
    mediaTruncation
}
