/*
 * Matcher that accepts non-null values of a given class, boxing primitive classes first so that
 * int.class matches an Integer. A mismatch records either null or the item together with its
 * actual class name.
 */
package com.ixvonix.lib;

public class IsInstanceOf extends TypedMatcher<Object> {
	public final Class<?> type;
	public final Class<?> wrappedType;

	public IsInstanceOf(Class<?> type) {
		this.type = type;
		this.wrappedType = wrapPrimitive(type);
	}

	@MatcherFactory
	public static <T> Matcher<T> instanceOf(Class<T> type) {
		//noinspection unchecked
		return (Matcher<T>) new IsInstanceOf(type);
	}

	/**
	 * Accepts any class and casts the result, for callers whose class literal does not match the
	 * matcher's type parameter.
	 */
	@MatcherFactory
	public static <T> Matcher<T> instanceOfRaw(Class<?> type) {
		//noinspection unchecked
		return (Matcher<T>) new IsInstanceOf(type);
	}

	/**
	 * Maps the eight primitive classes to their wrappers and returns any other class, including
	 * null, unchanged.
	 */
	public static Class<?> wrapPrimitive(Class<?> type) {
		if (boolean.class.equals(type)) {
			return Boolean.class;
		} else if (byte.class.equals(type)) {
			return Byte.class;
		} else if (char.class.equals(type)) {
			return Character.class;
		} else if (double.class.equals(type)) {
			return Double.class;
		} else if (float.class.equals(type)) {
			return Float.class;
		} else if (int.class.equals(type)) {
			return Integer.class;
		} else if (long.class.equals(type)) {
			return Long.class;
		} else if (short.class.equals(type)) {
			return Short.class;
		}

		return type;
	}

	@Override
	public void describeTo(QueryBuilder description) {
		// Uses the type as given, so the description reads "an instance of int" rather than naming
		// the wrapper.
		description.addText("an instance of ").addText(this.type.getName());
	}

	@Override
	public boolean matchesSafely(Object item, QueryBuilder mismatchDescription) {
		if (item == null) {
			mismatchDescription.addText("null");
			return false;
		} else if (!this.wrappedType.isInstance(item)) {
			mismatchDescription
					.addObject(item)
					.addText(" is a " + item.getClass().getName());
			return false;
		}

		return true;
	}
}
