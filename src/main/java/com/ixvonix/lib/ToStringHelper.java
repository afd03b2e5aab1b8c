/*
 * Appends an object's short class name, an opening brace and its identity hash in hex to a
 * StringBuilder, or "null" for a null object.
 */
package com.ixvonix.lib;

import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public class ToStringHelper {
    public static void appendIdentity(Object instance, StringBuilder sb) {
        String className;
        if (instance == null) {
            sb.append("null");
            return;
        }
        String simpleName = instance.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the text after the last dot of the full
        // name is used instead. For example, "a.b.Outer$1" becomes "Outer$1".
        if (simpleName == null || simpleName.length() <= 0) {
            className = instance.getClass().getName();
            int idx = className.lastIndexOf('.');
            if (idx > 0) {
                simpleName = className.substring(idx + 1);
            } else {
                simpleName = className;
            }
        }
        sb.append(simpleName);
        sb.append('{');
        // Uses the identity hash rather than hashCode, so overridden hashCode methods do not
        // affect the output. No closing brace is appended.
        sb.append(Integer.toHexString(System.identityHashCode(instance)));
    }
}
