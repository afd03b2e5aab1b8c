/*
 * Immutable member record carrying access modifiers, its declaring ItemSource, a name and a
 * descriptor string.
 */
package com.ixvonix.lib;

public class ParameterizedMember extends MemberBase {
    public final ItemSource declaringType;
    public final String descriptor;
    public final String name;

    public ParameterizedMember(int modifiers, ItemSource declaringType, String name, String descriptor) {
        // Modifiers are kept by MemberBase; this class stores only the remaining three values.
        super(modifiers);
        this.declaringType = declaringType;
        this.name = name;
        this.descriptor = descriptor;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public ItemSource getDeclaringType() {
        return this.declaringType;
    }

    @Override
    public String getDescriptor() {
        return this.descriptor;
    }
}
