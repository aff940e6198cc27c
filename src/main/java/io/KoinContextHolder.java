package io;

import org.koin.core.KoinApplication;

public final class KoinContextHolder {
    public static final KoinContextHolder instance = new KoinContextHolder();

    private static KoinApplication application;

    private KoinContextHolder() {}

    public KoinApplication getApplication() {
        // Reads the static field once, so the null check and the returned value use the same
        // reference.
        KoinApplication result = application;
        if (result == null) {
            throw new IllegalStateException("KoinApplication has not been started");
        }

        return result;
    }
}
