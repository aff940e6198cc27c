/*
 * Declares the cache operations for stream containers keyed by container id, user id and instance
 * id: a blocking insert, suspending deletes by instance or of all rows, a suspending and a
 * blocking lookup, and a suspending replacement of a container's card feed.
 */
package app.cache;

import com.torradex.actioncards.feed.data.model.CardFeed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class StreamContainerDao {

    public abstract void insertStreamContainer(StreamContainer streamContainer);

    public abstract Object deleteByInstanceId(String instanceId, Continuation<? super Unit> continuation);

    public abstract Object deleteAll(Continuation<? super Unit> continuation);

    public abstract Object getStreamContainer(String streamContainerId, String userId, String instanceId, Continuation<? super StreamContainer> continuation);

    public abstract StreamContainer findStreamContainer(String streamContainerId, String userId, String instanceId);

    public abstract Object updateCardFeed(CardFeed cardFeed, String containerId, String instanceId, String userId, Continuation<? super Unit> continuation);

}
