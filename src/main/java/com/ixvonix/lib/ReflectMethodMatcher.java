package com.ixvonix.lib;

import java.lang.reflect.Method;

/**
 * Finds a method by name and parameter count and reports the type of one of
 * its parameters.
 */
public class ReflectMethodMatcher
{
    public final String name;
    public final int paramCount;
    public final int paramIndex;

    public ReflectMethodMatcher(String name, int paramCount,
            int paramIndex)
    {
        this.name = name;
        this.paramCount = paramCount;
        this.paramIndex = paramIndex;
    }

    /** Returns true when this matcher is the same method as {@code method} */
    public boolean matches(Method method)
    {
        // Synthetic methods, such as bridges with erased parameter types, are skipped so the
        // declared signature is used.
        return method.getName().equals(name)
                && method.getParameterTypes().length == paramCount
                && !method.isSynthetic();
    }

    /** Returns the type of the matched parameter of {@code method}. */
    public Class<?> getParameterType(Method method)
    {
        // paramIndex must be below paramCount, or the array index is out of bounds.
        return method.getParameterTypes()[paramIndex];
    }

    /**
     * Returns the matched parameter type of the first matching method declared
     * by {@code type} or one of its superclasses.
     *
     * @throws Error if no matching method is found
     */
    public Class<?> findParameterType(Class<?> type)
    {
        // The search stops before Object, so methods that only Object declares are never matched.
        // Declared methods include private ones.
        while (type != Object.class)
        {
            for (final Method method : type.getDeclaredMethods())
            {
                if (matches(method))
                    return getParameterType(method);
            }
            type = type.getSuperclass();
        }
        throw new Error("Cannot determine correct type for " + name
                + "() method.");
    }
}
