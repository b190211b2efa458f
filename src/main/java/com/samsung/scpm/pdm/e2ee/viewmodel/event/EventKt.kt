/*
 * Extensions that post values wrapped in Event via postValue and deliver a value only on its first
 * isActive check, so observers that attach again skip events already consumed.
 */
@file:JvmName("EventKt")

package com.samsung.scpm.pdm.e2ee.viewmodel.event

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

fun MutableLiveData<Event<Unit>>.emit() {
    postValue(Event(Unit))
}

fun <T> MutableLiveData<Event<T>>.emit(value: T) {
    postValue(Event(value))
}

fun <T> LiveData<Event<T>>.observeEvent(owner: LifecycleOwner, observer: Observer<T>) {
    observe(owner) {
        if (it.isActive())
            observer.onChanged(it.getValue())
    }
}
