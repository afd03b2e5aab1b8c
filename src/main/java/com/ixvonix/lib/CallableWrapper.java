/*
 * Holds a type, name and signature and returns them from ReferenceBase's accessors; get() produces
 * its value by calling the callable that getGetter() returns.
 */
package com.ixvonix.lib;

public class CallableWrapper extends ReferenceBase {
    public final ItemSource type;

    public final String name;
    public final String signature;

    public CallableWrapper(ItemSource type, String name, String signature) {
        super();
        this.type = type;
        this.name = name;
        this.signature = signature;
    }

    @Override
    public Object get() {
        return getGetter().call();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ItemSource getType() {
        return type;
    }

    @Override
    public String getSignature() {
        return signature;
    }
}
