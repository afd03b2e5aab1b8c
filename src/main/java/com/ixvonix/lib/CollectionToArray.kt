/*
 * Copies a collection's elements into an Object array sized from the collection's reported size,
 * but filled by what its iterator actually yields. Each variant allocates that many slots and
 * fills them from the iterator. It grows the array by about half whenever more elements arrive
 * than were reported, and trims it when fewer arrive. The second toArray writes into the caller's
 * array when it is big enough. toTypedArrayWith lets the caller supply the empty, allocate and
 * trim steps.
 */
package com.ixvonix.lib

@JvmName("toArray")
fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY
    val iterator = collection.iterator()
    // A nonzero size with an already exhausted iterator is treated the same as an empty
    // collection.
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var result: Array<Any?> = arrayOfNulls(size)
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        // A full array either ends the copy, if the iterator is done, or grows; otherwise a
        // finished iterator means fewer elements than size, and the array is trimmed to i.
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // Grows to about 1.5 times: for i = 10, (31 ushr 1) = 15. If i*3+1 overflows, ushr
            // keeps the value non-negative but not above i, so the array jumps to MaxArraySize or
            // throws once it is already there.
            val newSize = (i * 3 + 1).ushr(1)
            result = result.copyOf(if (newSize > i) newSize else if (i >= MaxArraySize) throw OutOfMemoryError() else MaxArraySize)
        } else if (!iterator.hasNext()) return result.copyOf(i)
    }
}

@JvmName("toArray")
fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        // An empty collection returns the caller's array with null written to slot 0, marking
        // where the elements end.
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    // Reuses the caller's array when size fits; otherwise it allocates one of the same component
    // type, so a String[] argument yields a String[].
    @Suppress("UNCHECKED_CAST")
    var result: Array<Any?> = if (size <= array.size) array
    else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            val newSize = (i * 3 + 1).ushr(1)
            result = result.copyOf(if (newSize > i) newSize else if (i >= MaxArraySize) throw OutOfMemoryError() else MaxArraySize)
        } else if (!iterator.hasNext()) {
            // In the caller's array, the slot after the last element is set to null instead of
            // trimming; a newly allocated array is trimmed to i.
            if (result === array) {
                array[i] = null
                return array
            }
            return result.copyOf(i)
        }
    }
}

private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any>(0)

private const val MaxArraySize: Int = 2147483645

/**
 * Same loop as toArray, with the caller choosing the result for no elements, how size slots are
 * allocated, and how the array is cut to the count read.
 */
internal fun Collection<*>.toTypedArrayWith(
    empty: () -> Array<Any?>,
    allocate: (Int) -> Array<Any?>,
    trim: (Array<Any?>, Int) -> Array<Any?>
): Array<Any?> {
    val size = this.size
    if (size == 0) return empty()
    val iterator = iterator()
    if (!iterator.hasNext()) return empty()
    var result: Array<Any?> = allocate(size)
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            val newSize = (i * 3 + 1).ushr(1)
            result = result.copyOf(if (newSize > i) newSize else if (i >= MaxArraySize) throw OutOfMemoryError() else MaxArraySize)
        } else if (!iterator.hasNext()) return trim(result, i)
    }
}
