package com.dravanex.oversea.base.net.subscribers

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** An Observer that ignores what its subclass does not override; errors are printed. */
abstract class DefaultSingleSubscriber<T : Any> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(result: T) {}
    override fun onError(e: Throwable) = e.printStackTrace()
    override fun onComplete() {}
}
