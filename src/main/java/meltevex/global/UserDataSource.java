/*
 * Contract for suspending fetches of a user profile as a ThemeEntity and of user settings as a
 * FeedOperationResult.
 */
package meltevex.global;

import kotlin.coroutines.Continuation;

import app.cache.ThemeEntity;

public interface  UserDataSource {
    Object fetchUserProfile(Continuation<? super ThemeEntity> continuation);


    Object fetchUserSettings(Continuation<? super FeedOperationResult> continuation);
}
