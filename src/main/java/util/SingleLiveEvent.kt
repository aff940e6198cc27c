package util

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * LiveData for events: each value reaches the observers present when it is set, once, and is not
 * delivered again to an observer that starts observing later. A value set while nobody observes
 * waits for the first observer. value still reads the last value set.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private var pending = false
    private var dispatching = false
    private var delivered = false

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending) {
                if (dispatching) delivered = true else pending = false
                observer.onChanged(value)
            }
        }
    }

    @MainThread
    override fun setValue(value: T) {
        pending = true
        delivered = false
        dispatching = true
        super.setValue(value)
        dispatching = false
        if (delivered) pending = false
    }
}
