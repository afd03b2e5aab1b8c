/*
 * Fluent contract for building query text from strings, objects, QueryItems and joined collections
 * or arrays. Each add returns a builder, so calls can be chained. NO_OP is a shared builder that
 * drops all input.
 */
package com.ixvonix.lib;

public interface QueryBuilder {

    QueryBuilder addText(String text);

    QueryBuilder addObject(Object text);

    QueryBuilder addItem(QueryItem item);

    QueryBuilder addValues(String prefix, String separator, String postfix,
                           Iterable<? extends QueryItem> items);

    <T> QueryBuilder addIterable(String prefix, String separator, String postfix,
                            Iterable<T> items);

    <T> QueryBuilder addArray(String prefix, String separator, String postfix,
                       T... items);

    /**
     * Interface fields are implicitly public static final, so this one stateless instance serves
     * every caller.
     */
    static final QueryBuilder NO_OP = new NoOpQueryBuilder();

    /**
     * Each add returns this without reading its arguments, so a chain passes through it unchanged,
     * null arguments included; toString always yields an empty string.
     */
    public static final class NoOpQueryBuilder implements QueryBuilder {
        @Override
        public QueryBuilder addText(String text) {
            return this;
        }

        @Override
        public QueryBuilder addObject(Object obj) {
            return this;
        }

        @Override
        public QueryBuilder addItem(QueryItem item) {
            return this;
        }

        @Override
        public QueryBuilder addValues(String prefix, String separator, String postfix, Iterable<? extends QueryItem> items) {
            return this;
        }

        @Override
        public <T> QueryBuilder addIterable(String prefix, String separator, String postfix, Iterable<T> items) {
            return this;
        }

        @Override
        public <T> QueryBuilder addArray(String prefix, String separator, String postfix, T... items) {
            return this;
        }

        @Override
        public String toString() {
            return "";
        }
    }
}
