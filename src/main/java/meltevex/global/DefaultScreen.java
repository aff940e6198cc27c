/*
 * A final FeatureFlags subclass adding no members of its own.
 */
package meltevex.global;

public final class DefaultScreen extends FeatureFlags { }
