/*
 * Holds an immutable set of object-id settings: property name, scope class, id generator type, an
 * always-as-id flag and a resolver type. Every constructor ends in the five-argument one, which
 * replaces a null resolver type with SimpleObjectIdResolver, so getResolverType never returns
 * null. withAlwaysAsId is the only way to get a changed value, and it builds a new instance rather
 * than altering this one.
 */
package com.ixvonix.lib;

public class ObjectIdInfo {
    /**
     * Shared default with Object scope and no generator; its null resolver becomes
     * SimpleObjectIdResolver.
     */
    public static final ObjectIdInfo DEFAULT = new ObjectIdInfo(PropertyName.o, Object.class, null, false, null);
    public final boolean alwaysAsId;
    public final Class<? extends IdGenerator<?>> generatorType;
    public final PropertyName propName;
    public final Class<? extends ObjectIdResolver> resolverType;
    public final Class<?> scope;

    public boolean isAlwaysAsId() {
        return this.alwaysAsId;
    }

    public Class<? extends IdGenerator<?>> getGeneratorType() {
        return this.generatorType;
    }

    public PropertyName getPropName() {
        return this.propName;
    }

    public Class<? extends ObjectIdResolver> getResolverType() {
        return this.resolverType;
    }

    public Class<?> getScope() {
        return this.scope;
    }

    public static ObjectIdInfo getDefault() {
        return DEFAULT;
    }

    public ObjectIdInfo(PropertyName propName, Class<?> scope, Class<? extends IdGenerator<?>> generatorType, Class<? extends ObjectIdResolver> resolverType) {
        this(propName, scope, generatorType, false, resolverType);
    }

    public ObjectIdInfo(PropertyName propName, Class<?> scope, Class<? extends IdGenerator<?>> generatorType, boolean alwaysAsId) {
        // Without an explicit resolver, this overload uses SimpleObjectIdResolver.
        this(propName, scope, generatorType, alwaysAsId, SimpleObjectIdResolver.class);
    }

    public ObjectIdInfo(PropertyName propName, Class<?> scope, Class<? extends IdGenerator<?>> generatorType, boolean alwaysAsId, Class<? extends ObjectIdResolver> resolverType) {
        this.propName = propName;
        this.scope = scope;
        this.generatorType = generatorType;
        this.alwaysAsId = alwaysAsId;
        this.resolverType = resolverType == null ? SimpleObjectIdResolver.class : resolverType;
    }

    public ObjectIdInfo withAlwaysAsId(boolean alwaysAsId) {
        // Returns this same instance when the flag already matches, so an identity comparison
        // shows whether anything changed.
        if (this.alwaysAsId == alwaysAsId) {
            return this;
        }
        return new ObjectIdInfo(this.propName, this.scope, this.generatorType, alwaysAsId, this.resolverType);
    }

    /**
     * The resolver type is left out of the text.
     */
    public String toString() {
        return "ObjectIdInfo: propName=" + this.propName + ", scope=" + ClassUtil.a0(this.scope) + ", generatorType=" + ClassUtil.a0(this.generatorType) + ", alwaysAsId=" + this.alwaysAsId;
    }
}
