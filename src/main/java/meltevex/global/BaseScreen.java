/*
 * Final concrete subtype of BaseFragment that declares no members of its own.
 */
package meltevex.global;

public final class BaseScreen extends BaseFragment{}
