/*
 * Declares a suspending lookup of one user-metrics entity by name, a suspending delete-all and a
 * blocking insert, for a subclass to implement.
 */
package app.cache;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class ConfigDao {

    public abstract Object getById(String name, Continuation<? super UserMetricsEntity> continuation);

    public abstract Object deleteAll(Continuation<? super Unit> continuation);

    public abstract void insert(UserMetricsEntity userMetricsEntity);
}
