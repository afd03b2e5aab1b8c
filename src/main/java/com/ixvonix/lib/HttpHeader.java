/*
 * Immutable name/value pair for an HTTP header, with null-tolerant value equality and hashing.
 */
package com.ixvonix.lib;

public class HttpHeader {
    public final String name;
    public final String value;

    public HttpHeader(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // Exact class comparison means a subclass instance never equals a plain HttpHeader.
        if (other == null || HttpHeader.class != other.getClass()) {
            return false;
        }
        final HttpHeader header = (HttpHeader)other;
        if ((this.name != null) ? !this.name.equals(header.name) : (header.name != null)) {
            return false;
        }
        return (this.value != null) ? this.value.equals(header.value) : (header.value == null);
    }

    @Override
    public int hashCode() {
        int result = (this.name != null) ? this.name.hashCode() : 0;
        // A null field contributes 0, so name null with value "x" hashes to "x".hashCode().
        result = 31 * result + ((this.value != null) ? this.value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Header{name='" + this.name + '\'' + ", value='" + this.value + '\'' + '}';
    }
}
