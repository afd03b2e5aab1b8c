/*
 * Wraps a non-null String and exposes it as plain chars, quoted chars, UTF-8 bytes and quoted
 * UTF-8 bytes. Each of the three encoded forms is built on first request by the helper from
 * ThreadLocalScratch.acquireRect() and cached in a field, so later accessor, append, write and put
 * calls reuse the same array. The append and put methods copy into a caller's buffer only when the
 * whole form fits, and otherwise return -1. Java serialization writes just the string, and
 * readResolve builds a fresh instance from it.
 */
package com.ixvonix.lib;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Simple {@link EncodedText} implementation that lazily encodes and caches
 * the quoted and unquoted forms of a String value.
 */
public class SerializedString
        implements
            EncodedText,
            java.io.Serializable {
    public static final long serialVersionUID = 1L;

    /*
    /**********************************************************************
    /* Actual contents
    /**********************************************************************
     */

    public final String value;

    /**
     * Holds the text read by readObject until readResolve uses it; it is needed because the final
     * value field cannot be assigned there.
     */
    public transient String _jdkSerializeValue;

    /**
     * Each cache field stays null until its form is first requested. Without synchronization, two
     * threads can both build a form, and the later assignment wins.
     */
    public byte[] _quotedUTF8Ref;

    public byte[] _unquotedUTF8Ref;

    public char[] _quotedChars;

    /*
    /**********************************************************************
    /* Life-cycle
    /**********************************************************************
     */

    /**
     * @param v String value that this object will expose.
     */
    public SerializedString(String v) {

        // Rejecting null here lets every later method call length, getChars and equals on value
        // without checks.
        if (v == null)
            throw new IllegalStateException("Null String illegal for SerializedString");

        value = v;
    }

    /*
    /**********************************************************************
    /* Serializable overrides
    /**********************************************************************
     */

    // Only the String value is serialized; readResolve() rebuilds the instance from it
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException {
        _jdkSerializeValue = in.readUTF();
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        // writeUTF stores modified UTF-8 behind a two-byte length, so a value whose encoding
        // exceeds 65535 bytes fails with UTFDataFormatException. defaultWriteObject is never
        // called, so the cache fields are not written.
        out.writeUTF(value);
    }

    /*
    /**********************************************************************
    /* EncodedText impl
    /**********************************************************************
    */

    @Override
    public final String getValue() {
        return value;
    }

    @Override
    public final int charLength() {
        return value.length();
    }

    @Override
    public final char[] asQuotedChars() {
        // The method reads the field into a local first, so it returns the array it checked even
        // if another thread replaces the field in between.
        char[] result = _quotedChars;
        if (result == null) {
            _quotedChars = result = ThreadLocalScratch.acquireRect().quoteAsString(value);
        }
        return result;
    }

    @Override
    public final byte[] asUnquotedUTF8() {
        byte[] result = _unquotedUTF8Ref;
        if (result == null) {
            _unquotedUTF8Ref = result = ThreadLocalScratch.acquireRect().encodeAsUTF8(value);
        }
        return result;
    }

    @Override
    public final byte[] asQuotedUTF8() {
        byte[] result = _quotedUTF8Ref;
        if (result == null) {
            _quotedUTF8Ref = result = ThreadLocalScratch.acquireRect().quoteAsUTF8(value);
        }
        return result;
    }

    @Override
    public int appendQuotedUTF8(byte[] buffer, int offset) {
        byte[] result = _quotedUTF8Ref;
        if (result == null) {
            _quotedUTF8Ref = result = ThreadLocalScratch.acquireRect().quoteAsUTF8(value);
        }
        int length = result.length;
        // Example: with a 10-byte buffer, offset 7 and a 4-byte form, 7 + 4 = 11 exceeds 10, so -1
        // is returned and nothing is copied. On success the caller advances its offset by the
        // returned length.
        if ((offset + length) > buffer.length) {
            return -1;
        }
        System.arraycopy(result, 0, buffer, offset, length);
        return length;
    }

    @Override
    public int appendQuoted(char[] buffer, int offset) {
        char[] result = _quotedChars;
        if (result == null) {
            _quotedChars = result = ThreadLocalScratch.acquireRect().quoteAsString(value);
        }
        int length = result.length;
        if ((offset + length) > buffer.length) {
            return -1;
        }
        System.arraycopy(result, 0, buffer, offset, length);
        return length;
    }

    @Override
    public int appendUnquoted(char[] buffer, int offset) {
        // Unquoted chars come straight from value, so this form needs no cache.
        String str = value;
        int length = str.length();
        if ((offset + length) > buffer.length) {
            return -1;
        }
        str.getChars(0, length, buffer, offset);
        return length;
    }

    @Override
    public int appendUnquotedUTF8(byte[] buffer, int offset) {
        byte[] result = _unquotedUTF8Ref;
        if (result == null) {
            _unquotedUTF8Ref = result = ThreadLocalScratch.acquireRect().encodeAsUTF8(value);
        }
        int length = result.length;
        if ((offset + length) > buffer.length) {
            return -1;
        }
        System.arraycopy(result, 0, buffer, offset, length);
        return length;
    }

    @Override
    public int writeQuotedUTF8(OutputStream out) throws IOException {
        byte[] result = _quotedUTF8Ref;
        if (result == null) {
            _quotedUTF8Ref = result = ThreadLocalScratch.acquireRect().quoteAsUTF8(value);
        }
        int length = result.length;
        // There is no capacity check here: the stream takes the whole array, and the count
        // returned is its length.
        out.write(result, 0, length);
        return length;
    }

    @Override
    public int writeUnquotedUTF8(OutputStream out) throws IOException {
        byte[] result = _unquotedUTF8Ref;
        if (result == null) {
            _unquotedUTF8Ref = result = ThreadLocalScratch.acquireRect().encodeAsUTF8(value);
        }
        int length = result.length;
        out.write(result, 0, length);
        return length;
    }

    @Override
    public int putQuotedUTF8(ByteBuffer buffer) {
        byte[] result = _quotedUTF8Ref;
        if (result == null) {
            _quotedUTF8Ref = result = ThreadLocalScratch.acquireRect().quoteAsUTF8(value);
        }
        int length = result.length;
        // The check uses remaining(), not capacity. On -1 the buffer position is left as it was;
        // on success put advances it by length.
        if (length > buffer.remaining()) {
            return -1;
        }
        buffer.put(result, 0, length);
        return length;
    }

    @Override
    public int putUnquotedUTF8(ByteBuffer buffer) {
        byte[] result = _unquotedUTF8Ref;
        if (result == null) {
            _unquotedUTF8Ref = result = ThreadLocalScratch.acquireRect().encodeAsUTF8(value);
        }
        int length = result.length;
        if (length > buffer.remaining()) {
            return -1;
        }
        buffer.put(result, 0, length);
        return length;
    }

    /*
    /**********************************************************************
    /* Standard methods
    /**********************************************************************
     */

    /**
     * We will consider two instances equal if they contain same String
     * value.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        // The exact class test means an instance of a subclass never equals a SerializedString,
        // even with the same text, which keeps equals symmetric.
        if (o == null || o.getClass() != SerializedString.class)
            return false;
        SerializedString other = (SerializedString) o;
        return value.equals(other.value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        return value;
    }

    /*
    /**********************************************************************
    /* Internal methods
    /**********************************************************************
     */

    public Object readResolve() {
        // This replaces the deserialized object, whose final value is still null, with a properly
        // built instance whose caches start empty. readUTF either returns a string or throws, so
        // the constructor's null check does not fire here.
        return new SerializedString(_jdkSerializeValue);
    }
}
