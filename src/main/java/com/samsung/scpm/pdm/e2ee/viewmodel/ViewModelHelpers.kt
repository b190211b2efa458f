/*
 * Builds ViewModelProvider factories from constructor lambdas taking zero, one or two arguments.
 * Each helper returns a function that takes those arguments and yields a NewInstanceFactory, whose
 * create calls the constructor with the captured arguments.
 */
package com.samsung.scpm.pdm.e2ee.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

fun <T : ViewModel, A> singleArgViewModelFactory(constructor: (A) -> T): (A) -> ViewModelProvider.NewInstanceFactory =
    { arg: A ->
        object : ViewModelProvider.NewInstanceFactory() {
            // create ignores modelClass and casts the built model to V, so callers must request
            // the class the constructor produces.
            @Suppress("UNCHECKED_CAST")
            override fun <V : ViewModel> create(modelClass: Class<V>): V =
                constructor(arg) as V
        }
    }

fun <T : ViewModel> nonArgViewModelFactory(constructor: () -> T): () -> ViewModelProvider.NewInstanceFactory =
    {
        object : ViewModelProvider.NewInstanceFactory() {
            @Suppress("UNCHECKED_CAST")
            override fun <V : ViewModel> create(modelClass: Class<V>): V =
                constructor() as V
        }
    }

fun <T : ViewModel, A1, A2> biArgViewModelFactory(constructor: (A1, A2) -> T): (A1, A2) -> ViewModelProvider.NewInstanceFactory =
    { arg1: A1, arg2: A2 ->
        object : ViewModelProvider.NewInstanceFactory() {
            @Suppress("UNCHECKED_CAST")
            override fun <V : ViewModel> create(modelClass: Class<V>): V =
                constructor(arg1, arg2) as V
        }
    }
