package com.torradex.actioncards.sdk.notifications;

import meltevex.MELTEVEXResult;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class RegistrationCallbackMapper {
    /**
     * Every result maps to one callback singleton. Success, Idle and Removed all collapse to
     * Registered, and any other subtype throws NoWhenBranchMatchedException.
     */
    public static final MELTEVEXRegistrationCallback toRegistrationCallback(MELTEVEXResult result) {
        Intrinsics.checkNotNullParameter(result, "<this>");
        // Companion is checked first and maps to Rejected.
        if (result instanceof MELTEVEXResult.Companion) {
            return MELTEVEXRegistrationCallback.Rejected.INSTANCE;
        }
        if (result instanceof MELTEVEXResult.Empty) {
            return MELTEVEXRegistrationCallback.Succeeded.INSTANCE;
        }
        if (result instanceof MELTEVEXResult.Loading) {
            return MELTEVEXRegistrationCallback.Pending.INSTANCE;
        }
        if (result instanceof MELTEVEXResult.Failure) {
            return MELTEVEXRegistrationCallback.Failed.INSTANCE;
        }
        if (!(result instanceof MELTEVEXResult.Success || result instanceof MELTEVEXResult.Idle || result instanceof MELTEVEXResult.Removed)) {
            throw new NoWhenBranchMatchedException();
        }
        return MELTEVEXRegistrationCallback.Registered.INSTANCE;
    }
}
