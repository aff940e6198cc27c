/*
 * Base view model that gives a one-way stream of events of type T to the UI, together with the
 * lifecycle-bound coroutine scope.
 */
package com.torradex.actioncards.feed.ui.common

import meltevex.global.KoinComponentHost
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope as lifecycleViewModelScope
import kotlinx.coroutines.CoroutineScope
import util.SingleLiveEvent

abstract class BaseViewModel<T>: ViewModel(), KoinComponentHost {

    private val _events = SingleLiveEvent<T>()

    val events: LiveData<T>
        get() = _events

    val viewModelScope: CoroutineScope
        get() = lifecycleViewModelScope

    /**
     * With waitForConsumer the value is set at once and must be set on the main thread; otherwise
     * LiveData posts it to the main thread.
     */
    protected fun postEvent(event: T, waitForConsumer: Boolean = false) {
        if (waitForConsumer) {
            _events.value = event
        } else {
            _events.postValue(event)
        }
    }
}
