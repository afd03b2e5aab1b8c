/*
 * Contexts built from keyed elements, where each element is itself a one-entry context. plus folds
 * the right context's elements into the left, and each element replaces any entry with the same
 * key.
 */
package com.ixvonix.lib

interface ElementContext {
    operator fun <E : ContextElement> get(key: ContextKey<E>): E?
    fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R
    operator fun plus(context: ElementContext): ElementContext =
        if (context === r52.d) this else context.fold<ElementContext>(this) { acc, element ->
            val removed = acc.minusKey(element.key)
            // When something remains, the element under n52.k is pulled out and added last, so it
            // stays the second argument of the outermost l52; when nothing remains, the element
            // alone is the result.
            if (removed !== r52.d) {
                val interceptor = removed[n52.k]
                if (interceptor == null) l52(removed, element)
                else {
                    val left = removed.minusKey(n52.k)
                    if (left === r52.d) l52(element, interceptor) else l52(l52(left, element), interceptor)
                }
            } else element
        }
    fun minusKey(key: ContextKey<*>): ElementContext

    // marker interface
    interface ContextKey<E : ContextElement>

    interface ContextElement : ElementContext {
        val key: ContextKey<*>

        override operator fun <E : ContextElement> get(key: ContextKey<E>): E? =
            @Suppress("UNCHECKED_CAST")
            if (this.key == key) this as E else null

        override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R =
            operation(initial, this)

        /**
         * Removing its own key leaves r52.d; any other key leaves the element unchanged.
         */
        override fun minusKey(key: ContextKey<*>): ElementContext =
            if (this.key == key) r52.d else this
    }
}
