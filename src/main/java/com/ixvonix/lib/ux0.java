/*
 * Abstract base whose subclasses supply annotation lookups, type access, modifier bits and
 * equality through abstract methods. Its only concrete logic is three helpers built on those
 * methods.
 */
package com.ixvonix.lib;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

public abstract class ux0
{
    /**
     * Delegates to h(); a Class is a Type, so the same object is returned.
     */
    @Deprecated
    public Type e() { return h(); }

    /**
     * The argument is ignored; the result is whatever i() returns.
     */
    @Deprecated
    public final hs0 j(n51 ctxt) { return i(); }

    /**
     * Treats the int from f() as java.lang.reflect.Modifier flags and reports whether the public
     * bit is set.
     */
    public boolean m() {
        int mod = f();
        return Modifier.isPublic(mod);
    }

    /*
    /**********************************************************
    /* Extended API, annotations
    /**********************************************************
     */

    @Deprecated
    public abstract Iterable<Annotation> b();

    public abstract <A extends Annotation> A d(Class<A> acls);

    public abstract boolean k(Class<?> name);

    public abstract String g();

    /*
    /**********************************************************
    /* Extended API, type access
    /**********************************************************
     */

    public abstract hs0 i();
    public abstract Class<?> h();

    /*
    /**********************************************************
    /* Extended API, other
    /**********************************************************
     */

    public abstract int f();

    public abstract AnnotatedElement c();

    /*
    /**********************************************************
    /* Base class overrides
    /**********************************************************
     */

    @Override
    public abstract boolean equals(Object o);

    /**
     * Redeclaring equals, hashCode and toString as abstract forces each concrete subclass to
     * implement them instead of inheriting Object's versions.
     */
    @Override
    public abstract int hashCode();

    @Override
    public abstract String toString();

	public abstract boolean l(Class<? extends Annotation>[] anns);
}
