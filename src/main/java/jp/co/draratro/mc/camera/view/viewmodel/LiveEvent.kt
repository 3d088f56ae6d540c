package jp.co.draratro.mc.camera.view.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A MutableLiveData whose value each observer gets once: not again when its owner restarts, and
 * not one set before it observed.
 */
class LiveEvent<T> : MutableLiveData<T>() {
    private val observers = ArrayList<PendingObserver>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, PendingObserver(observer).also { observers += it })
    }

    override fun setValue(value: T?) {
        observers.forEach { it.pending = true }
        super.setValue(value)
    }

    private inner class PendingObserver(private val observer: Observer<in T>) : Observer<T> {
        var pending = false

        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}
