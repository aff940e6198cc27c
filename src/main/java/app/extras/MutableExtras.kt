package app.extras

public class MutableExtras(initialExtras: Extras = Extras.Empty) : Extras() {

    init {
        map.putAll(initialExtras.map)
    }

    /**
     * Unchecked cast: whatever is stored under a Key<T> is returned as T.
     */
    override operator fun <T> get(key: Key<T>): T? = map[key] as T?

    public operator fun <T> set(key: Key<T>, value: T) {
        map[key] = value
    }
}
