/*
 * Converts a MELTEVEXResult into one of the registration callback singletons by testing its
 * runtime type against the LoadState subtypes in a fixed order and returning the matching shared
 * instance.
 */
package com.torradex.actioncards.sdk.notifications;

import meltevex.global.LoadState;
import meltevex.global.MELTEVEXResult;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class RegistrationCallbackMapper {
    public static final MELTEVEXRegistrationCallback toRegistrationCallback(MELTEVEXResult result) {
        // The result is the receiver in the "<this>" role, so a null result fails here before any
        // type test runs.
        Intrinsics.checkNotNullParameter(result, "<this>");
        if (result instanceof LoadState.Rejected) {
            return MELTEVEXRegistrationCallback.Rejected.INSTANCE;
        }
        if (result instanceof LoadState.Empty) {
            return MELTEVEXRegistrationCallback.Succeeded.INSTANCE;
        }
        if (result instanceof LoadState.Loading) {
            return MELTEVEXRegistrationCallback.Pending.INSTANCE;
        }
        // Failure, Error and Unknown all become Failed, so callers cannot tell these three apart
        // from the callback alone.
        if (result instanceof LoadState.Failure || result instanceof LoadState.Error || result instanceof LoadState.Unknown) {
            return MELTEVEXRegistrationCallback.Failed.INSTANCE;
        }
        // Success, Idle and Removed all fall through to Registered; a result of any subtype not
        // tested above throws instead of getting a default callback.
        if (!(result instanceof LoadState.Success || result instanceof LoadState.Idle || result instanceof LoadState.Removed)) {
            throw new NoWhenBranchMatchedException();
        }
        return MELTEVEXRegistrationCallback.Registered.INSTANCE;
    }
}
