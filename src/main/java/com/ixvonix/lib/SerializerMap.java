/*
 * Caches serializers keyed by Class in immutable maps that grow by copying. Adding a serializer
 * never changes a map; it returns a new one. The map steps from empty to one entry, to two, then
 * to an array of up to eight. Lookups compare Class objects by identity, and the entry that was
 * added earliest wins. The findAndAdd methods get a serializer from a SerializerProvider and
 * return it in a SerializerMapResult. The caller must continue with the result's map.
 */
package com.ixvonix.lib;

import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Arrays;

public abstract class SerializerMap
{
    /**
     * Copied from the parent by the second constructor, so every map derived through
     * withAddedSerializer keeps its origin's flag. In this code it matters only when a
     * MultiSerializerMap is full.
     */
    public final boolean typed;

    public SerializerMap(boolean typed) {
        this.typed = typed;
    }

    public SerializerMap(SerializerMap parent) {
        typed = parent.typed;
    }

    /**
     * The shared empty instances can serve every caller, because adding to them returns a new map
     * rather than changing them.
     */
    public static SerializerMap emptyUntyped() {
        return EmptySerializerMap.UNTYPED;
    }

    public static SerializerMap emptyTyped() {
        return EmptySerializerMap.TYPED;
    }
    
    @Deprecated
    public static SerializerMap empty() {
        return emptyUntyped();
    }
    
    /**
     * Returns null when the class has no entry. The lookup compares by identity, so a subclass or
     * an equal but distinct Class object does not match.
     */
    public abstract JsonSerializer<Object> findSerializer(Class<?> type);
    /**
     * Does not check for an existing entry. Adding a class twice stores both entries, and lookups
     * keep returning the earlier serializer.
     */
    public abstract SerializerMap withAddedSerializer(Class<?> type,
            JsonSerializer<Object> ser);

    /**
     * Returns the given serializer together with a map that also contains it.
     */
    public final SerializerMapResult withSerializerForType(JavaType type,
            JsonSerializer<Object> serializer)
    {
        // The Class returned by type.g() becomes the key.
        return new SerializerMapResult(serializer,
                withAddedSerializer(type.g(), serializer));
    }

    public final SerializerMapResult withSerializerForClass(Class<?> type,
            JsonSerializer<Object> serializer)
    {
        return new SerializerMapResult(serializer,
                withAddedSerializer(type, serializer));
    }

    /**
     * Looks up a serializer through the provider and returns it together
     * with a map that also contains it.
     */
    public final SerializerMapResult findAndAddForClass(Class<?> type,
            SerializerProvider provider, BeanProperty property)
        throws JsonMappingException
    {
        // If the provider call throws, the exception propagates and no new map is built, so the
        // caller's map stays as it was.
        JsonSerializer<Object> serializer = provider.P(type, property);
        return new SerializerMapResult(serializer,
                withAddedSerializer(type, serializer));
    }

    public final SerializerMapResult findAndAddForType(JavaType type,
            SerializerProvider provider, BeanProperty property)
        throws JsonMappingException
    {
        JsonSerializer<Object> serializer = provider.T(type, property);
        return new SerializerMapResult(serializer,
                withAddedSerializer(type.g(), serializer));
    }

    public final SerializerMapResult findAndAddForClassWithProperty(Class<?> type,
            SerializerProvider provider, BeanProperty prop)
        throws JsonMappingException
    {
        JsonSerializer<Object> serializer = provider.U(type, prop);
        return new SerializerMapResult(serializer,
                withAddedSerializer(type, serializer));
    }

    public final SerializerMapResult findAndAddForTypeNoProperty(JavaType type,
            SerializerProvider provider)
        throws JsonMappingException
    {
        // The serializer comes from provider.W with the arguments false and null. It is stored
        // under the Class from type.g().
        JsonSerializer<Object> serializer = provider.W(type, false, null);
        return new SerializerMapResult(serializer,
                withAddedSerializer(type.g(), serializer));
    }

    public final SerializerMapResult findAndAddForClassNoProperty(Class<?> type,
            SerializerProvider provider)
        throws JsonMappingException
    {
        JsonSerializer<Object> serializer = provider.X(type, false, null);
        return new SerializerMapResult(serializer,
                withAddedSerializer(type, serializer));
    }
    
    public final SerializerMapResult findAndAddForTypeContextual(JavaType type,
            SerializerProvider provider, BeanProperty property)
        throws JsonMappingException
    {
        JsonSerializer<Object> serializer = provider.a0(type, property);
        return new SerializerMapResult(serializer,
                withAddedSerializer(type.g(), serializer));
    }

    public final SerializerMapResult findAndAddForClassContextual(Class<?> type,
            SerializerProvider provider, BeanProperty property)
        throws JsonMappingException
    {
        JsonSerializer<Object> serializer = provider.c0(type, property);
        return new SerializerMapResult(serializer,
                withAddedSerializer(type, serializer));
    }

    /**
     * A serializer together with the map to use from now on.
     */
    public final static class SerializerMapResult {
        /**
         * Returned even when the map did not keep it, which happens when an untyped map is full.
         */
        public final JsonSerializer<Object> serializer;

        /**
         * Updated map instance; may be same as the one used by caller,
         * or a replacement
         */
        public final SerializerMap map;
        
        public SerializerMapResult(JsonSerializer<Object> serializer, SerializerMap map) {
            this.serializer = serializer;
            this.map = map;
        }
    }

    /**
     * One type and its serializer, as stored in a multi-entry map.
     */
    public final static class TypeSerializerPair {
        public final Class<?> type;
        public final JsonSerializer<Object> serializer;

        public TypeSerializerPair(Class<?> type, JsonSerializer<Object> ser) {
            this.type = type;
            serializer = ser;
        }
    }

    /**
     * Map with no entries.
     */
    public final static class EmptySerializerMap
        extends SerializerMap
    {
        /**
         * Two shared instances, one per flag value. emptyUntyped and emptyTyped are the starting
         * points for building a map.
         */
        public final static EmptySerializerMap UNTYPED = new EmptySerializerMap(false);
        public final static EmptySerializerMap TYPED = new EmptySerializerMap(true);

        public EmptySerializerMap(boolean typed) {
            super(typed);
        }

        @Override
        public JsonSerializer<Object> findSerializer(Class<?> type) {
            return null;
        }
        
        @Override
        public SerializerMap withAddedSerializer(Class<?> type, JsonSerializer<Object> ser) {
            // super(base) in the new map copies this map's typed flag.
            return new SingleSerializerMap(this, type, ser);
        }
    }

    /**
     * Map with a single entry.
     */
    public final static class SingleSerializerMap
        extends SerializerMap
    {
        public final Class<?> type;
        public final JsonSerializer<Object> serializer;
        
        public SingleSerializerMap(SerializerMap base,
                Class<?> type, JsonSerializer<Object> ser)
        {
            super(base);
            this.type = type;
            serializer = ser;
        }

        @Override
        public JsonSerializer<Object> findSerializer(Class<?> typeKey) {
            // identity comparison of Class instances
            if (typeKey == type) {
                return serializer;
            }
            return null;
        }
        
        @Override
        public SerializerMap withAddedSerializer(Class<?> type, JsonSerializer<Object> ser) {
            // The existing entry stays first, so findSerializer in the two-entry map returns it
            // before any later entry for the same class.
            return new DualSerializerMap(this,
                    this.type, this.serializer, type, ser);
        }
    }

    /**
     * Map with two entries.
     */
    public final static class DualSerializerMap
        extends SerializerMap
    {
        public final Class<?> firstType, secondType;
        public final JsonSerializer<Object> firstSerializer, secondSerializer;
        
        public DualSerializerMap(SerializerMap base,
                Class<?> firstType, JsonSerializer<Object> firstSerializer,
                Class<?> secondType, JsonSerializer<Object> secondSerializer)
        {
            super(base);
            this.firstType = firstType;
            this.firstSerializer = firstSerializer;
            this.secondType = secondType;
            this.secondSerializer = secondSerializer;
        }
        
        @Override
        public JsonSerializer<Object> findSerializer(Class<?> type) {
            // firstType is checked first. A duplicate class therefore resolves to the serializer
            // that was added earlier.
            if (type == firstType) return firstSerializer;
            if (type == secondType) return secondSerializer;
            return null;
        }

        @Override
        public SerializerMap withAddedSerializer(Class<?> type, JsonSerializer<Object> ser) {
            // The old entries come first and the new one last. This keeps the array in insertion
            // order, which the linear lookup relies on.
            TypeSerializerPair[] pairs = {
                new TypeSerializerPair(firstType, firstSerializer),
                new TypeSerializerPair(secondType, secondSerializer),
                new TypeSerializerPair(type, ser)
            };
            
            return new MultiSerializerMap(this, pairs);
        }
    }

    /**
     * Holds up to MAX_ENTRIES entries in an array that is searched linearly.
     * When full, a typed map starts over with a single entry and an untyped
     * map stays as it is.
     */
    public final static class MultiSerializerMap
        extends SerializerMap
    {
        /**
         * A map reaches three entries when it leaves the two-entry form. It then grows by one
         * entry per add until it holds eight.
         */
        public final static int MAX_ENTRIES = 8;
        
        public final TypeSerializerPair[] entries;
        
        public MultiSerializerMap(SerializerMap base,
                TypeSerializerPair[] entries)
        {
            super(base);
            this.entries = entries;
        }
        
        @Override
        public JsonSerializer<Object> findSerializer(Class<?> type) {
            // Scans from index 0, so the earliest added entry for a class is returned.
            for (int i = 0, len = entries.length; i < len; ++i) {
                TypeSerializerPair entry = entries[i];
                if (entry.type == type) {
                    return entry.serializer;
                }
            }
            return null;
        }

        @Override
        public SerializerMap withAddedSerializer(Class<?> type, JsonSerializer<Object> ser) {
            TypeSerializerPair[] old = this.entries;
            final int len = old.length;

            // The ninth add is dropped here. A typed map returns a new one-entry map holding only
            // the new serializer, losing the previous eight. An untyped map returns itself, so the
            // new serializer is not cached.
            if (len == MAX_ENTRIES) {
                return typed ?
                        new SingleSerializerMap(this, type, ser) : this;
            }
            // room left: append at the end
            TypeSerializerPair[] entries = Arrays.copyOf(old, len+1);
            entries[len] = new TypeSerializerPair(type, ser);
            return new MultiSerializerMap(this, entries);
        }
    }
}
