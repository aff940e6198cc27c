package app.cache;

import com.torradex.actioncards.feed.data.model.CardFeed;

import ol.z_2;

/**
 * Rows are identified by container id, user id and instance id together. Lookups and feed updates
 * match on all three.
 */
public abstract class StreamContainerDao {

    public abstract void insertStreamContainer(StreamContainer streamContainer);

    public abstract Object deleteByInstanceId(String instanceId, rl.d_2<? super z_2> continuation);

    public abstract Object deleteAll(rl.d_2<? super z_2> continuation);

    public abstract Object getStreamContainer(String streamContainerId, String userId, String instanceId, rl.d_2<? super StreamContainer> continuation);

    public abstract StreamContainer findStreamContainer(String streamContainerId, String userId, String instanceId);

    public abstract Object updateCardFeed(CardFeed cardFeed, String containerId, String instanceId, String userId, rl.d_2<? super z_2> continuation);

}
