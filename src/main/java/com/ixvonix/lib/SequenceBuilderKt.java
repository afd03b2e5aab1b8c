/*
 * Builds Kotlin lazy iterators and sequences from a suspending builder block. buildIterator wraps
 * the block in an unstarted coroutine whose receiver and completion are the same
 * SequenceBuilderIterator, so the block runs only as far as the iterator is advanced.
 * buildSequence and sequence3 return a Sequence that creates a fresh iterator, and so a fresh run
 * of the block, on every iterator() call. iterator2 simply forwards to buildIterator.
 */
package com.ixvonix.lib;

import kotlin.sequences.SequenceScope;

import kotlin.sequences.SequenceBuilderIterator;

import kotlin.sequences.Sequence;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.SinceKotlin;

import kotlin.ReplaceWith;

import kotlin.DeprecationLevel;

import kotlin.BuilderInference;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;

public class SequenceBuilderKt {
    /**
     * Six distinct int codes, from 0 to 5, none of which the methods in this class read.
     */
    public static final int STATE_UNSET = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_COLLECTING = 4;
    public static final int STATE_YIELDED = 5;

    /**
     * Builds iterator lazily yielding values one by one.
     */
    @Deprecated(
            level = DeprecationLevel.ERROR,
            message = "Use 'iterator { }' function instead.",
            replaceWith = @ReplaceWith(
                    expression = "iterator(builderAction)",
                    imports = {}
            )
    )
    @SinceKotlin(
            version = "1.3"
    )
    @InlineOnly
    public static final <T> Iterator<T> iterator2(@BuilderInference Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> builderAction) {
        return buildIterator(builderAction);
    }

    /**
     * Builds a lazy sequence yielding values one by one.
     *
     * Each call to iterator() starts a new iteration.
     */
    @Deprecated(
            level = DeprecationLevel.ERROR,
            message = "Use 'sequence { }' function instead.",
            replaceWith = @ReplaceWith(
                    expression = "sequence(builderAction)",
                    imports = {}
            )
    )
    @SinceKotlin(
            version = "1.3"
    )
    @InlineOnly
    public static final <T> Sequence<T> sequence3(@BuilderInference Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> builderAction) {
        // A new iterator is built on each call, so iterating this sequence twice runs
        // builderAction twice from the start.
        return new Sequence<T>() {
            @Override
            @NotNull
            public Iterator<T> iterator() {
                return SequenceBuilderKt.buildIterator(builderAction);
            }
        };
    }

    @Deprecated(
            level = DeprecationLevel.ERROR,
            message = "Use SequenceScope class instead.",
            replaceWith = @ReplaceWith(
                    expression = "SequenceScope<T>",
                    imports = {}
            )
    )
    public static void getDeprecatedScope() {
    }

    @NotNull
    @SinceKotlin(
            version = "1.3"
    )
    public static final <T> Iterator<T> buildIterator(@BuilderInference @NotNull Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        // A null block throws immediately, before any iterator is created.
        Intrinsics.checkParameterIsNotNull(block, "block");
        SequenceBuilderIterator iterator = new SequenceBuilderIterator<>();
        // createCoroutineUnintercepted creates the coroutine without starting it, with the
        // iterator as both the scope the block yields into and the continuation told when it
        // finishes. setNextStep stores it so that the first hasNext or next call resumes it.
        iterator.setNextStep(IntrinsicsKt.createCoroutineUnintercepted(block, iterator, iterator));
        return iterator;
    }

    @NotNull
    @SinceKotlin(
            version = "1.3"
    )
    public static final <T> Sequence<T> buildSequence(@BuilderInference @NotNull Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        Intrinsics.checkParameterIsNotNull(block, "block");
        // Each iterator() call goes back through buildIterator, so the sequence can be iterated
        // many times, and every pass re-executes block.
        return new Sequence<T>() {
            @Override
            @NotNull
            public Iterator<T> iterator() {
                return SequenceBuilderKt.buildIterator(block);
            }
        };
    }
}
