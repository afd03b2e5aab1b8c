/*
 * Immutable member record that keeps its declaring ItemSource, name and descriptor string, and
 * evaluates as a two-operand operator.
 */
package com.ixvonix.lib;

public class BinaryOperatorMember extends BinaryOperatorBase {
    public final ItemSource declaringType;
    public final String descriptor;
    public final String name;

    public BinaryOperatorMember(ItemSource declaringType, String name, String descriptor) {
        this.declaringType = declaringType;
        this.name = name;
        this.descriptor = descriptor;
    }

    @Override
    public Object get(Object left, Object right) {
        // Evaluation is delegated entirely to the object from getImplementation; no operand check
        // happens here, so nulls reach that implementation unchanged.
        return getImplementation().call(left, right);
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
