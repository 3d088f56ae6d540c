/*
 * Builds derived LiveData. The notNulls overloads merge two to eight sources into one value, and
 * map transforms a single source. Every notNulls call goes through combineNotNulls, which emits
 * nothing until each source holds a non-null value and then recomputes whenever any source
 * changes. Each overload casts the value list back by position, so argument order must match the
 * order of the combine parameters. As with any MediatorLiveData, results compute only while
 * something observes them.
 */
package jp.co.draratro.mc.camera.view.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map

@Suppress("UNCHECKED_CAST")
object LiveDataMediators {
    /**
     * Recomputes [combine] from the sources' values whenever one changes and every source holds a
     * non-null value.
     */
    private fun <R> combineNotNulls(vararg sources: LiveData<*>, combine: (List<Any>) -> R): LiveData<R> =
        MediatorLiveData<R>().apply {
            // One listener serves every source and reads all current values, not just the one that
            // changed. With three sources of which one is still null, mapNotNull yields two
            // values; since 2 != 3, nothing is emitted. If a source later turns null, the last
            // combined value stays.
            val update = { _: Any? ->
                val values = sources.mapNotNull { it.value }
                if (values.size == sources.size) {
                    value = combine(values)
                }
            }
            sources.forEach { addSource(it, update) }
        }

    fun <A, B, R> notNulls(a: LiveData<A>, b: LiveData<B>, combine: (A, B) -> R) =
        combineNotNulls(a, b) { combine(it[0] as A, it[1] as B) }

    fun <A, B, C, R> notNulls(a: LiveData<A>, b: LiveData<B>, c: LiveData<C>, combine: (A, B, C) -> R) =
        combineNotNulls(a, b, c) { combine(it[0] as A, it[1] as B, it[2] as C) }

    fun <A, B, C, D, R> notNulls(
        a: LiveData<A>, b: LiveData<B>, c: LiveData<C>, d: LiveData<D>, combine: (A, B, C, D) -> R
    ) = combineNotNulls(a, b, c, d) { combine(it[0] as A, it[1] as B, it[2] as C, it[3] as D) }

    fun <A, B, C, D, E, R> notNulls(
        a: LiveData<A>, b: LiveData<B>, c: LiveData<C>, d: LiveData<D>, e: LiveData<E>,
        combine: (A, B, C, D, E) -> R
    ) = combineNotNulls(a, b, c, d, e) { combine(it[0] as A, it[1] as B, it[2] as C, it[3] as D, it[4] as E) }

    fun <A, B, C, D, E, F, R> notNulls(
        a: LiveData<A>, b: LiveData<B>, c: LiveData<C>, d: LiveData<D>, e: LiveData<E>, f: LiveData<F>,
        combine: (A, B, C, D, E, F) -> R
    ) = combineNotNulls(a, b, c, d, e, f) {
        combine(it[0] as A, it[1] as B, it[2] as C, it[3] as D, it[4] as E, it[5] as F)
    }

    fun <A, B, C, D, E, F, G, H, R> notNulls(
        a: LiveData<A>, b: LiveData<B>, c: LiveData<C>, d: LiveData<D>, e: LiveData<E>, f: LiveData<F>,
        g: LiveData<G>, h: LiveData<H>, combine: (A, B, C, D, E, F, G, H) -> R
    ) = combineNotNulls(a, b, c, d, e, f, g, h) {
        combine(it[0] as A, it[1] as B, it[2] as C, it[3] as D, it[4] as E, it[5] as F, it[6] as G, it[7] as H)
    }

    fun <A, R> map(source: LiveData<A>, transform: (A) -> R): LiveData<R> = source.map(transform)
}
