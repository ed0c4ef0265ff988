// Stand-in for RxLife: results are delivered on the main thread, and a subscription is disposed when its LifecycleOwner reaches ON_DESTROY
package com.rxjava.rxlife

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableConverter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

object RxLife {
    @JvmStatic
    fun <T : Any> toMain(owner: LifecycleOwner) =
        ObservableConverter<T, ObservableLife<T>> { ObservableLife(it.observeOn(AndroidSchedulers.mainThread()), owner) }
}

class ObservableLife<T : Any>(private val source: Observable<T>, private val owner: LifecycleOwner) {
    fun subscribe(onNext: Consumer<in T>, onError: Consumer<in Throwable>): Disposable {
        val disposable = source.subscribe(onNext, onError)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposable.dispose()
        })
        return disposable
    }
}
