/*
 * Walks an int progression from first toward last, handing out values through c(). Whether any
 * value is available is decided once in the constructor, from the sign of step and the result of
 * a12.c(first, last). c() returns the current value and then advances it, and it clears the flag
 * only after returning the value equal to last.
 */
package com.ixvonix.lib;

import kotlin.SinceKotlin;

import java.util.NoSuchElementException;

@ny1
@SinceKotlin(version = "1.3")
public final class IntProgressionIterator extends h42
{
    public final int last;
    public boolean hasNextValue;
    public final int step;
    public int next;
    
    public IntProgressionIterator(int first, final int last, final int step) {
        this.last = last;
        final int compare = a12.c(first, this.last);
        int hasNextFlag = 0;
        if (step > 0) {
            if (compare <= 0) {
                hasNextFlag = 1;
            }
        }
        else {
            if (compare >= 0) {
                hasNextFlag = 1;
            }
        }
        this.hasNextValue = (hasNextFlag != 0);
        this.step = j02.h(step);
        // For an empty progression, next starts at last with the flag false, so the first c() call
        // throws NoSuchElementException.
        if (!this.hasNextValue) {
            first = this.last;
        }
        this.next = first;
    }
    
    @Override
    public boolean hasNext() {
        return this.hasNextValue;
    }
    
    @Override
    public int c() {
        final int next = this.next;
        if (next == this.last) {
            if (this.hasNextValue) {
                this.hasNextValue = false;
                return next;
            }
            throw new NoSuchElementException();
        }
        else {
            this.next = j02.h(this.step + next);
            return next;
        }
    }
}
