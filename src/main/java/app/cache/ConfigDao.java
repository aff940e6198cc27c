package app.cache;

import ol.z_2;

public abstract class ConfigDao {

    /**
     * Entries are UserMetricsEntity rows looked up by name.
     */
    public abstract Object getById(String name, rl.d_2<? super UserMetricsEntity> continuation);

    public abstract Object deleteAll(rl.d_2<? super z_2> continuation);

    public abstract void insert(UserMetricsEntity userMetricsEntity);
}
