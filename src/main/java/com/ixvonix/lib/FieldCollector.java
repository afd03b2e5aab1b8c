/*
 * Builds a list of zx0 properties from the non-static, non-synthetic declared fields of a type and
 * of the types reached through Q(), keyed by field name. collectBeanProperties creates a collector
 * and calls buildProperties, which calls collectFields. collectFields recurses along Q() before
 * adding the current type's fields, so fields found further along come first and a same-named
 * field nearer the start replaces their descriptor. When the introspector yields a mix-in class
 * for a type, annotations on matching mix-in fields are folded into the existing descriptor's
 * serializer, and each descriptor finally becomes a zx0.
 */
package com.ixvonix.lib;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class used when collecting all annotated fields from POJO
 */
public class FieldCollector
        extends oy0 {

    /**
     * Combined with each parent's F() to build the xy0.a context used for that parent's fields.
     */
    public final o51 typeResolver;

    public final ny0.a annotationIntrospector;

    public FieldCollector(zr0 config, o51 ir,ny0.a ai) {
        super(config);
        this.typeResolver = ir;
        // A null config disables mix-in handling, whatever ai is.
        this.annotationIntrospector = (config == null) ? null : ai;
    }

    /**
     * Main entry point used for constructing list of {@link zx0}
     */
    public static List<zx0> collectBeanProperties(zr0 config,
                                                         xy0 provider, ny0.a ai,
                                                         o51 ir,
                                                         hs0 classDef) {
        return new FieldCollector(config, ir, ai)
                .buildProperties(provider, classDef);
    }


    public List<zx0> buildProperties(xy0 provider, hs0 classDef)
    {
        Map<String, FieldDescriptor> fields = collectFields(provider, classDef, null);
        // collectFields returns null when no type in the chain contributed a collectable field.
        if (fields == null) { // when no fields
            return Collections.emptyList();
        }

        // And then compute properties
        List<zx0> result = new ArrayList<>(fields.size());
        for (FieldDescriptor field : fields.values()) {
            result.add(field.toProperty());
        }
        return result;
    }

/**
 * Recursion reaches the end of the Q() chain first, so fields are added from the far end toward
 * type. A LinkedHashMap keeps that order, and a later put with an existing name swaps in the new
 * descriptor but keeps the original position. The type whose Q() is null adds none of its own
 * fields, and the map is created only when the first field is found.
 */
private Map<String, FieldDescriptor> collectFields(xy0 provider,
            hs0 type, Map<String, FieldDescriptor> fields)
    {
        // First: fields of super classes
        final hs0 parent = type.Q();
        if (parent == null)  {
            return fields;
        }
    final Class<?> rawType = type.g();
        xy0.a withBinding = new xy0.a(typeResolver,
                parent.F());
        fields = collectFields(withBinding, parent, fields);

        // Then our primary fields:
        for (Field f : y51.D(rawType)) {
            if (!isCollectableField(f)) {
                continue;
            }
            if (fields == null) {
                fields = new LinkedHashMap<>();
            }

            // Each descriptor gets the provider passed for its own level, which differs from level
            // to level.
            FieldDescriptor desc = new FieldDescriptor(provider, f);
            if (a != null) {
                desc.serializer = d(desc.serializer, f.getDeclaredAnnotations());
            }
            fields.put(f.getName(), desc);
        }
        // Mix-in annotations are applied after this type's own fields, so they only reach names
        // already in the map, including names from earlier levels.
        if (annotationIntrospector != null) {
            Class<?> mixin = annotationIntrospector.b(rawType);
            if (mixin != null) {
                applyMixInAnnotations(mixin, rawType, fields);
            }
        }
        return fields;
    }

    private void applyMixInAnnotations(Class<?> mixIn, Class<?> targetClass,
                                         Map<String, FieldDescriptor> props)
    {
        for (Class<?> mixinCls : y51.w(mixIn, targetClass, true)) {

            for (Field f : y51.D(mixinCls)) {
                if (!isCollectableField(f)) {
                    continue;
                }
                // Mix-in fields without a same-named collected field are ignored.
                FieldDescriptor prop = props.get(f.getName());
                if (prop != null) {
                    prop.serializer = d(prop.serializer, f.getDeclaredAnnotations());
                }
            }
        }
    }

    private boolean isCollectableField(Field field)
    {
        if (field.isSynthetic()) {
            return false;
        }
        // Static fields are never collected
        if (Modifier.isStatic(field.getModifiers())) {
            return false;
        }
        return true;
    }

    /**
     * Holds a field with the context it was found in and a serializer value that starts as hy0.e()
     * and is replaced as annotations are folded in.
     */
    public static final class FieldDescriptor
    {
        public final xy0 context;

        public final Field field;

        public hy0 serializer;

        public FieldDescriptor(xy0 context, Field field)
        {
            this.context = context;
            this.field = field;
            serializer = hy0.e();
        }

        public zx0 toProperty()
        {
            return new zx0(context, field, serializer.b());
        }
    }
}
