package container;

/** The scope information that ScopeUtils.getScopeInfo returns; nothing reads a member of it. */
public final class KoinScope {
}
