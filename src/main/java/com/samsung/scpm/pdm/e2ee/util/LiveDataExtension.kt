package com.samsung.scpm.pdm.e2ee.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Adds the specified observer to the observers list within the lifespan of the given
 * owner if no observer is registered yet. The events are dispatched on the main thread.
 * If LiveData already has data set, it will be delivered to the observer.
 * <p>
 * The observer will only receive events if the owner is in an active state.
 * <p>
 * If the owner moves to the [Lifecycle.State.DESTROYED] state, the observer will
 * automatically be removed.
 *
 * While LiveData is meant for observing updates to application data,
 * it can also be observed at Activity and Fragment startup, leading to
 * duplicated handling of already processed LiveData content.
 * The app can use SingleObserve function with an observer of a LiveData
 * to avoid duplicate handling of LiveData content. This can prevent duplicate
 * handling at startup because the observer only be added once.
 *
 * @param owner the LifecycleOwner which controls the observer
 * @param observer the observer to add
 */
fun <T> LiveData<T>.singleObserve(owner: LifecycleOwner, observer: Observer<in T>) {
    // This skips registration when any observer exists, including one from another owner. A second
    // owner then gets no updates, and a dead owner blocks registration until LiveData removes it.
    if (hasObservers().not()) {
        observe(owner, observer)
    }
}
