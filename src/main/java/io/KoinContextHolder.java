package io;

import org.koin.core.KoinApplication;

import meltevex.global.KoinInstance;

public final class KoinContextHolder {
    public static final KoinContextHolder instance = new KoinContextHolder();

    private KoinContextHolder() {}

    public KoinApplication getApplication() {
        // The SDK's Koin application (see KoinInstance), read once so the null check and the
        // returned value use the same reference.
        KoinApplication result = KoinInstance.INSTANCE.getKoinApplication();
        if (result == null) {
            throw new IllegalStateException("KoinApplication has not been started");
        }

        return result;
    }
}
