/*
 * Contract for remote fetches run as suspending calls. fetchAll, fetchFirst and fetchSecond
 * complete with Unit, while fetchLatest, fetchWithRequest with a SettingsUpdate, and fetchByKey
 * with a key each yield a MELTEVEXResult.
 */
package meltevex.global;

import app.identity.SettingsUpdate;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface RemoteDataSource {

    Object fetchAll(Continuation<? super Unit> continuation);

    Object fetchLatest(Continuation<? super MELTEVEXResult> continuation);

    Object fetchFirst(Continuation<? super Unit> continuation);

    Object fetchSecond(Continuation<? super Unit> continuation);

    Object fetchWithRequest(SettingsUpdate request, Continuation<? super MELTEVEXResult> continuation);


    Object fetchByKey(String key, Continuation<? super MELTEVEXResult> continuation);

}
