/*
 * Two sizing modes with upper-case names: HUGSLABEL and FILLSCONTAINER.
 */
package app.style.model;

public enum SizeMode {
    HUGSLABEL,
    FILLSCONTAINER
}
