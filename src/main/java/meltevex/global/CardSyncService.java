package meltevex.global;

import app.identity.AtomicSdk.ProcessedEventListener;
import com.torradex.actioncards.sdk.events.AACEventPayload;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style card operations: each call either returns its result or suspends, and the
 * Continuation is completed with an MELTEVEXResult.
 */
public interface CardSyncService {

    Object submitCard(String streamContainerIdentifier, String cardInstanceId, String id, Continuation<? super MELTEVEXResult> continuation);

    Object dismissCard(String streamContainerIdentifier, String cardInstanceId, String id, Continuation<? super MELTEVEXResult> continuation);

    /**
     * notificationsEnabled is a boxed Boolean, so callers may pass null.
     */
    Object syncPreferences(String siteIdentifier, String userId, List<String> streamContainerIdentifiers, Boolean notificationsEnabled, Continuation<? super MELTEVEXResult> continuation);

    Object trackEvent(AACEventPayload event, ProcessedEventListener callback, Continuation<? super MELTEVEXResult> continuation);

}
