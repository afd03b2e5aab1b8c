/*
 * Reads the Java module name of a continuation's class through reflection, so the code still runs
 * where the module API is missing. The first call looks up Class.getModule, Module.getDescriptor
 * and ModuleDescriptor.name and stores them in the static cache, or stores EMPTY if any lookup
 * fails. Later calls reuse the cache and return null for EMPTY. getModuleName then invokes the
 * three methods in turn and returns null as soon as a step yields null.
 */
package com.ixvonix.lib;

import kotlin.coroutines.Continuation;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Method;

public final class ModuleNameResolver {
    public static final ModuleNameResolver instance = new ModuleNameResolver();

    /**
     * Null until the first lookup; after that it holds either EMPTY or a set with all three
     * methods found.
     */
    @MethodMarker
    @Nullable
    public static ModuleMethods cache;

    /**
     * A sentinel that getModuleName compares by identity to detect a failed lookup.
     */
    public static final ModuleMethods EMPTY = new ModuleMethods(
            null, null, null
    );

    public static final class ModuleMethods {
        @MethodMarker
        @Nullable
        public final Method moduleMethod;
        @MethodMarker
        @Nullable
        public final Method descriptorMethod;
        @MethodMarker
        @Nullable
        public final Method nameMethod;

        public ModuleMethods(@Nullable Method moduleMethod, @Nullable Method descriptorMethod, @Nullable Method nameMethod) {
            this.moduleMethod = moduleMethod;
            this.descriptorMethod = descriptorMethod;
            this.nameMethod = nameMethod;
        }
    }

    // Looks up the module reflection methods once; falls back to EMPTY when they are unavailable.
    private final ModuleMethods loadMethods(Continuation continuation) {
        ModuleMethods methods;

        try {
            Class originalClass = Class.class;
            String name = "getModule";
            Method moduleMethod = originalClass.getDeclaredMethod(name);
            // The module classes are loaded through the continuation's class loader; a missing
            // class throws, and the lookup falls back to EMPTY.
            Class moduleClass = continuation.getClass().getClassLoader().loadClass("java.lang.Module");

            name = "getDescriptor";
            Method descriptorMethod = moduleClass.getDeclaredMethod(name);
            Class descriptorClass = continuation.getClass().getClassLoader().loadClass("java.lang.module.ModuleDescriptor");

            name = "name";
            Method nameMethod = descriptorClass.getDeclaredMethod(name);
            methods = new ModuleMethods(moduleMethod, descriptorMethod, nameMethod);
        } catch (Exception e) {
            methods = EMPTY;
        }

        cache = methods;
        return methods;
    }

    @Nullable
    public final String getModuleName(@NotNull Continuation continuation) {
        try {
            ModuleMethods methods = cache;

            if (methods == null) {
                methods = this.loadMethods(continuation);
            }
            if (methods == EMPTY) {
                return null;
            }

            if (methods.moduleMethod == null) {
                return null;
            }
            Object module = methods.moduleMethod.invoke(continuation.getClass());
            if (module != null && methods.descriptorMethod != null) {
                Object descriptor = methods.descriptorMethod.invoke(module);
                if (descriptor != null) {
                    Object name = methods.nameMethod != null ? methods.nameMethod.invoke(descriptor) : null;
                    // Only a String result is returned; any other value becomes null.
                    return name instanceof String ? (String)name : null;
                }
            }
            return null;
        } catch (Throwable thrown) {
            // Reflection errors are rethrown unchanged, without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked reflection exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable be thrown without a throws clause; the
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }

}
