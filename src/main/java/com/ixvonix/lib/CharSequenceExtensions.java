/*
 * Static CharSequence helpers: one collects the characters into a TreeSet, which sorts them and
 * keeps one copy of each repeated char, and the other reads a char by index.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

import java.util.SortedSet;
import java.util.TreeSet;

public class CharSequenceExtensions extends StringsKtBase {

	/**
	 * Collects the characters of this sequence into a sorted set.
	 */
	@NotNull
	public static final SortedSet<Character> toSortedCharSet(@NotNull CharSequence sequence) {
		return CharSequenceCollections.toCollection(sequence, new TreeSet<>());
	}

	@InlineOnly
	public static final char charAtIndex(@NotNull CharSequence sequence, int index) {
		return sequence.charAt(index);
	}
}
