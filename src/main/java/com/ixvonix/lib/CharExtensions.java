/*
 * Static char helpers that wrap java.lang.Character queries and case mappings. They also convert
 * the JDK's numeric category and directionality codes into kotlin.text enums and check that a
 * radix is in range. Each method looks at one UTF-16 char, so a code point outside the Basic
 * Multilingual Plane is only seen as two surrogate halves.
 */
package com.ixvonix.lib;

import kotlin.text.CharDirectionality;

import kotlin.text.CharCategory;

import kotlin.PublishedApi;

import org.jetbrains.annotations.NotNull;

public class CharExtensions {
	@InlineOnly
	public static final boolean isDigitChar(char c) {
		return Character.isDigit(c);
	}

	/**
	 * Returns the digit value of the character in the given radix, or -1 if it is not a digit of that radix.
	 */
	public static final int digitValue(char c, int radix) {
		// Example: ('f', 16) gives 15, and ('9', 8) gives -1 because 9 is not an octal digit.
		return Character.digit((int) c, radix);
	}

	@InlineOnly
	public static final boolean isDefinedChar(char c) {
		return Character.isDefined(c);
	}

	/**
	 * True for Java whitespace as well as Unicode space characters.
	 */
	public static final boolean isWhitespaceChar(char c) {
		// Combining both checks also accepts no-break spaces, which isSpaceChar counts as spaces
		// but isWhitespace rejects.
		return Character.isWhitespace(c) || Character.isSpaceChar(c);
	}

	@InlineOnly
	public static final boolean isISOControlChar(char c) {
		return Character.isISOControl(c);
	}

	@InlineOnly
	public static final boolean isIdentifierIgnorableChar(char c) {
		return Character.isIdentifierIgnorable(c);
	}

	@InlineOnly
	public static final boolean isJavaIdentifierPartChar(char c) {
		return Character.isJavaIdentifierPart(c);
	}

	@InlineOnly
	public static final boolean isJavaIdentifierStartChar(char c) {
		return Character.isJavaIdentifierStart(c);
	}

	@InlineOnly
	public static final boolean isHighSurrogateChar(char c) {
		return Character.isHighSurrogate(c);
	}

	@InlineOnly
	public static final boolean isLowSurrogateChar(char c) {
		return Character.isLowSurrogate(c);
	}

	@InlineOnly
	public static final char toUpperChar(char c) {
		return Character.toUpperCase(c);
	}

	@InlineOnly
	public static final char toLowerChar(char c) {
		return Character.toLowerCase(c);
	}

	@InlineOnly
	public static final char toTitleChar(char c) {
		return Character.toTitleCase(c);
	}

	@InlineOnly
	public static final boolean isTitleCaseChar(char c) {
		return Character.isTitleCase(c);
	}

	@InlineOnly
	public static final boolean isUpperCaseChar(char c) {
		return Character.isUpperCase(c);
	}

	@InlineOnly
	public static final boolean isLowerCaseChar(char c) {
		return Character.isLowerCase(c);
	}

	@InlineOnly
	public static final boolean isLetterOrDigitChar(char c) {
		return Character.isLetterOrDigit(c);
	}

	@InlineOnly
	public static final boolean isLetterChar(char c) {
		return Character.isLetter(c);
	}

	@NotNull
	public static final CharCategory getCharCategory(char c) {
		// Character.getType returns an int category code, and CharCategory.Companion.valueOf maps
		// it to the enum. For example, 'A' gives UPPERCASE_LETTER.
		return CharCategory.Companion.valueOf(Character.getType(c));
	}

	@NotNull
	public static final CharDirectionality getCharDirectionality(char c) {
		// Same mapping for the byte that Character.getDirectionality returns, widened to int for
		// valueOf.
		return CharDirectionality.Companion.valueOf(Character.getDirectionality(c));
	}

	/**
	 * Returns the radix unchanged if it lies in 2..36, otherwise throws.
	 */
	@PublishedApi
	public static final int checkRadix(int radix) {
		// Example: 2, 10 and 36 come back unchanged, while 1 or 37 throws an
		// IllegalArgumentException whose message names the radix and the valid range.
		if (radix >= 2 && radix <= 36) {
			return radix;
		} else {
			throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new IntRange(2, 36));
		}
	}
}
