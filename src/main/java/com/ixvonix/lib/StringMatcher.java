/*
 * Subclasses supply relationName and matchesValue; describeTo then writes "a string", the relation
 * and the expected value. A mismatch is described as was followed by the actual text in double
 * quotes.
 */
package com.ixvonix.lib;

/**
 * Matches a string by its relation to an expected string.
 */
public abstract class StringMatcher extends TypedMatcher<String> {
  public final String expected;

  public StringMatcher(String expected) {
    this.expected = expected;
  }

  public abstract String relationName();

  public abstract boolean matchesValue(String actualText);

  @Override
  public void describeTo(QueryBuilder description) {
    description.addText("a string ").addText(relationName()).addText(" ").addObject(expected);
  }

  /**
   * The typed check goes straight to the subclass's matchesValue, with no handling of its own.
   */
  @Override
  public boolean matchesTyped(String item) {
    return matchesValue(item);
  }

  @Override
  public void describeTypedMismatch(String item, QueryBuilder mismatch) {    mismatch.addText("was \"").addText(item).addText("\"");
  }
}
