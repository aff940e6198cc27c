/*
 * Mutable CreationExtras that copies the initial extras' entries once at construction, so later
 * sets never change the source.
 */
package app.extras

import androidx.lifecycle.viewmodel.CreationExtras

public class MutableExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {

    init {
        map.putAll(initialExtras.map)
    }

    override operator fun <T> get(key: Key<T>): T? = map[key] as T?

    public operator fun <T> set(key: Key<T>, value: T) {
        map[key] = value
    }
}
