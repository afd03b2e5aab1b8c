/*
 * Presents an int array as a read-only collection of unsigned ints. Most instance methods forward
 * to static helpers that take the raw array, so size, search, hashing and text logic also work on
 * a bare int[]. Every mutating Collection method throws, while the static s still writes into a
 * raw array.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.markers.KMappedMarker;

import kotlin.UInt;

import kotlin.SinceKotlin;

import kotlin.PublishedApi;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.Collection;
import java.util.NoSuchElementException;

@ny1
@SinceKotlin(version = "1.3")
public final class UIntArray implements Collection, KMappedMarker {
    /**
     * Held as given, not copied: the constructor and c store the caller's array, so later writes
     * through that reference or through s show up here.
     */
    @NotNull
    public final int[] storage;

    @NotNull
    public static final UIntArray c(@NotNull int[] v) { Intrinsics.checkNotNullParameter(v, "v"); return new UIntArray(v); }

    /**
     * Like remove, removeAll, retainAll, clear, add and b, this always throws, whatever the
     * argument.
     */
    public boolean addAll(Collection collectionArg) { throw new UnsupportedOperationException("Operation is not supported for read-only collection"); }
    public int getSize() {  return n(storage); }
    public void clear() { throw new UnsupportedOperationException("Operation is not supported for read-only collection"); }
    public boolean isEmpty() { return p(storage); }


    public boolean remove(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }


    public boolean removeAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }


    public boolean retainAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }



    @PublishedApi
    public UIntArray(@NotNull int[] storage) {
        Intrinsics.checkNotNullParameter(storage, "storage");
        this.storage = storage;
    }

    public boolean g(int element) {
        return h(this.storage, element);
    }


    public boolean containsAll(@NotNull Collection variableArg) {
        return i(this.storage, variableArg);
    }


    @NotNull
    public UIntIterator iterator() {
        return r(this.storage);
    }




    /**
     * Returns a zero-filled array of the given length; f only checks for null and returns the same
     * array, and a negative size throws NegativeArraySizeException.
     */
    @NotNull
    public static int[] d(int size) {
        return f(new int[size]);
    }

   



    @PublishedApi
    @NotNull
    public static int[] f(@NotNull int[] storage) {
        Intrinsics.checkNotNullParameter(storage, "storage");
        return storage;
    }




    @NotNull
    public static UIntIterator r(int[] storage) {
        return new a(storage);
    }

    /**
     * Reads through UInt.h; an index outside 0 to length minus one throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int l(int[] storage, int index) {
        return UInt.h(storage[index]);
    }

    public static final void s(int[] storage, int index, int value) {
        storage[index] = value;
    }


    public static boolean j(int[] storage, @Nullable Object other) {
        return other instanceof UIntArray && Intrinsics.areEqual(storage, ((UIntArray) other).v());
    }

    public static final boolean k(@NotNull int[] storage, @NotNull int[] other) {
        return Intrinsics.areEqual(storage, other);
    }

    /**
     * The hash follows the array contents via Arrays.hashCode and is 0 when storage is null.
     */
    public static int o(int[] storage) {
        return storage != null ? Arrays.hashCode(storage) : 0;
    }

    @PublishedApi
    public static void t() {}



    public static int n(int[] storage) {
        return storage.length;
    }

    public static boolean p(int[] storage) {
        return storage.length == 0;
    }

    public static boolean h(int[] storage, int element) {
        return ArrayExtensions.contains(storage, element);
    }

    /**
     * An empty collection gives true, even for empty storage; the loop stops with false at the
     * first element that is not a UInt or whose Y value ArrayExtensions.contains does not find.
     */
    public static boolean i(int[] storage, @NotNull Collection<UInt> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        if (elements.isEmpty()) {
            return true;
        }
        for (Object element : elements) {
            if (!(element instanceof UInt) || !ArrayExtensions.contains(storage, ((UInt) element).Y())) {
                return false;
            }
        }
        return true;
    }


    /**
     * For storage {-1, 2} this yields UIntArray(storage=[-1, 2]), showing the raw signed ints.
     */
    @NotNull
    public static String u(int[] storage) {
        return "UIntArray(storage=" + Arrays.toString(storage) + ")";
    }

    public Object[] toArray(Object[] array) {
        return CollectionToArrayKt.toArray(this, array);
    }
    public Object[] toArray() {
        return CollectionToArrayKt.toArray(this);
    }
    public boolean add(Object o) { throw new UnsupportedOperationException("Operation is not supported for read-only collection"); }

    public boolean b(int element) { throw new UnsupportedOperationException("Operation is not supported for read-only collection"); }

    /**
     * Any argument that is not a UInt, including null, gives false without touching the array.
     */
    public final boolean contains(Object o) { return o instanceof UInt ? g(((UInt)o).Y()) : false; }

    public final int size() {  return getSize(); }

    @NotNull
    public final int[] v() {  return this.storage; }

    public String toString() { return u(storage); }

    public int hashCode() { return o(storage); }

    public boolean equals(Object other) { return j(storage, other); }

    /**
     * Walks the array with a cursor that starts at 0 and only moves forward, so each iterator
     * makes a single pass.
     */
    public static final class a extends UIntIterator {
        public int index;
        public final int[] array;

        public a(@NotNull int[] array) {
            Intrinsics.checkNotNullParameter(array, "array");
            this.array = array;
        }

        public boolean hasNext() {
            return this.index < this.array.length;
        }

        /**
         * Returns the element at the cursor, then advances it; for a two-element array the third
         * call finds index 2 and throws NoSuchElementException with message 2.
         */
        public int c() {
            int index = this.index;
            int[] array = this.array;
            if (index < array.length) {
                this.index = index + 1;
                return UInt.h(array[index]);
            }
            throw new NoSuchElementException(String.valueOf(this.index));
        }
    }
}
