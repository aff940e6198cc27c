package cards;

/** The definitions that ScopeUtils.getDefinitions returns; nothing reads a member of it. */
public final class CardListUpdate {
}
