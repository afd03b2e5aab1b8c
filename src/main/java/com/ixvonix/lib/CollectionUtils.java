package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Collection Utilities
 */
public class CollectionUtils {

    /**
     * Shared zero-length array returned by both toPrimitive methods for empty input, so callers
     * receive this same instance rather than a new array.
     */
    public static final long[] EMPTY_LONGS = new long[0];

    /**
     * Raw mapper that returns its argument unchanged; being raw, it fits any type parameters,
     * which is how transformKeys and transformValues pass through the side they do not map.
     */
    public static final Mapper IDENTITY = new Mapper() {
        @Override
        public Object apply(Object item) {
            return item;
        }
    };

    /**
     * Replace or add
     * <p>
     * Make a new list from {@link Collection} {@code list},
     * replacing any matching item or adding the new item if nothing matched
     * </p>
     *
     * @param <Type>   Collection Type
     * @param list     Collection
     * @param item     New Item
     * @param finder   BiFunction for find matching item - return {@code true} if found item matching {@code item}
     * @return new list, empty if {@code list} is null
     */
    public static <Type> List<Type> replaceOrAdd(Collection<Type> list, Type item, BiPredicate2<Type, Type, Boolean> finder) {
        if (list == null) {
            return new ArrayList<>(0);
        }
        List<Type> ret = new ArrayList<>(list);
        boolean match = false;
        // The loop does not stop at the first match: every element the finder accepts is replaced,
        // so [a, b, a] with a finder matching a becomes [x, b, x].
        for (int i = 0; i < ret.size(); i++) {
            if (finder.test(ret.get(i), item)) {
                ret.set(i, item);
                match = true;
            }
        }
        // The item is appended only when nothing matched; a null list returns an empty list
        // without the item.
        if (!match)
            ret.add(item);
        return ret;
    }

    /**
     * Index a list of objects by the key the mapper returns for each
     *
     * @param list Collection of items
     * @return map Map of key to Item
     */
    public static <Type, Id> Map<Id, Type> indexBy(Collection<Type> list, Mapper<Type, Id> lambda) {
        if (list == null) {
            return new HashMap<>(0);
        }

        Map<Id, Type> ret = new HashMap<>(list.size());
        for (Type item : list) {
            // Items with equal keys overwrite each other, so the last one in iteration order is
            // kept.
            ret.put(lambda.apply(item), item);
        }
        return ret;
    }

    /**
     * Concatenate multiple collections into a new list of {@link List}
     *
     * @param lists {@link List}'s to concatenate
     * @return new List of <Type>
     */
    @SafeVarargs
    public static <Type> List<Type> concat(List<Type>... lists) {
        if (lists == null || lists.length == 0) {
            return new ArrayList<>();
        }

        List<Type> result = new ArrayList<>();

        // Each source is copied into an array before iterating, so changes made to a source list
        // after its copy do not affect this pass; null lists are skipped by isNotEmpty.
        CopyOnWriteArrayList<List<Type>> lsRef = new CopyOnWriteArrayList<>(lists);
        for (List<Type> list : lsRef) {
            if (isNotEmpty(list)) {
                CopyOnWriteArrayList<Type> listRef = new CopyOnWriteArrayList<>(list);
                for (Type item : listRef) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Returns copy of the passed in List
     * <p>
     * Returns new empty List, instead of null
     *
     * @param orig the List to copy
     * @return List<Type> copy of the List, empty if orig is null
     */
    public static <Type> List<Type> snapshot(List<Type> orig) {
        if (orig == null) {
            return new ArrayList<>();
        }

        // Copies orig once into an array, then into a plain ArrayList; the result is independent
        // of later changes to orig.
        CopyOnWriteArrayList<Type> listRef = new CopyOnWriteArrayList<>(orig);
        List<Type> list = new ArrayList<>(listRef.size());
        for (Type item : listRef) {
            list.add(item);
        }
        return list;
    }

    /**
     * Constructs a copy of the passed map
     * <p>
     * If parameter is null returns new empty map, instead of null
     *
     * @param orig Map<K, V> original map, or null
     * @return Map<K, V> copy of source parameter
     */
    public static <Key, Value> Map<Key, Value> copyOf(Map<Key, Value> orig) {
        if (orig == null) {
            return new HashMap<>();
        }

        // The copy is shallow and always a HashMap, so keys and values are shared with orig and
        // any ordering orig had is lost.
        orig = Collections.synchronizedMap(orig);
        Map dest = new HashMap<>();
        dest.putAll(orig);

        return dest;
    }

    /**
     * Replace {@code null} or an empty list with an instantiated (but empty) {@link List}
     * <p>
     * Return the passed in list if it is not null and not empty.  Otherwise returns new empty
     *
     * @param list List to check for data
     * @return List empty List
     */
    public static <Type> List<Type> nullToEmpty(List<Type> list) {
        // A non-empty list is returned as the same instance, so writes to the result change the
        // caller's list; null or empty yields a new, unrelated list.
        if (isNullOrEmpty(list)) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Compare 2 lists for equal contents
     */
    public static <Type> boolean equalContents(Collection<Type> list1, Collection<Type> list2) {
        if (isNullOrEmpty(list1)) {
            return isNullOrEmpty(list2);
        }
        if (isNullOrEmpty(list2)) {
            return false;
        }
        // Membership comparison only: order and counts are ignored, so [a, a, b] equals [b, a].
        // Null and empty compare equal to each other.
        return list1.containsAll(list2) && list2.containsAll(list1);
    }

    /**
     * Filter elements in a list with a custom function
     */
    public static <Type> List<Type> filter(Collection<Type> collection, Mapper<Type, Boolean> filter) {
        if (collection == null) {
            return new ArrayList<>(0);
        }

        List<Type> filtered = new ArrayList<>(collection.size());
        for (Type item : collection) {
            // The mapper's Boolean is unboxed here, so a null result throws NullPointerException.
            if (filter.apply(item)) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    /**
     * Filter entries in a map with a predicate
     */
    public static <Key, Value> Map<Key, Value> filterMap(Map<Key, Value> collection, BiPredicate2<Key, Value, Boolean> filter) {
        if (collection == null) {
            return new HashMap<>(0);
        }

        Map<Key, Value> filtered = new HashMap<Key, Value>(collection.size());
        for (Map.Entry<Key, Value> row : collection.entrySet()) {
            if (filter.test(row.getKey(), row.getValue())) {
                filtered.put(row.getKey(), row.getValue());
            }
        }
        return filtered;
    }

    /**
     * Find a single element
     */
    public static <Type> Type find(Collection<Type> collection, Mapper<Type, Boolean> finder) {
        if (collection == null) {
            return null;
        }
        for (Type item : collection) {
            // Returns the first match in iteration order; null is returned both when nothing
            // matches and when the matching element is null.
            if (finder.apply(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Get an item from a map, returning a default value if not found
     *
     * @return the value stored under {@code key}, or {@code defaultValue}
     */
    public static <Key, Value> Value getOrDefault(Map<Key, Value> map, Key key, Value defaultValue) {
        // The map must not be null; a key mapped to null also yields defaultValue.
        Value value = map.get(key);
        return value != null ? value : defaultValue;
    }

    /**
     * Add an object to a list that is targeted in the map by a corresponding id
     */
    public static <Type, Key> Map<Key, List<Type>> groupBy(Collection<Type> collection, Mapper<Type, Key> idMapper) {
        if (collection == null) {
            return new HashMap<>(0);
        }

        Map<Key, List<Type>> result = new HashMap<>(collection.size());
        for (Type item : collection) {
            Key itemKey = idMapper.apply(item);
            List<Type> listForKey = result.get(itemKey);
            // The first item for a key creates its list; items in each list keep the collection's
            // iteration order.
            if (listForKey == null) {
                listForKey = new ArrayList<>();
            }
            listForKey.add(item);
            result.put(itemKey, listForKey);
        }
        return result;
    }

    public static <Type> boolean isNullOrEmpty(Collection<Type> list) {
        return list == null || list.isEmpty();
    }

    public static <Type> boolean isNullOrEmptyArray(Type[] list) {
        return list == null || list.length == 0;
    }

    public static <Type> boolean isNotEmpty(Collection<Type> list) {
        return !isNullOrEmpty(list);
    }

    public static <Type> boolean isArrayNotEmpty(Type[] list) {
        return !isNullOrEmptyArray(list);
    }

    /**
     * Transform a collection of objects into a list of results by providing a custom mapping
     * function
     */
    public static <Type, Return> List<Return> transform(Collection<Type> collection, Mapper<Type, Return> mapper) {
        if (collection == null) {
            return new ArrayList<>(0);
        }

        List<Return> result = new ArrayList<>(collection.size());
        for (Type item : collection) {
            result.add(mapper.apply(item));
        }

        return result;
    }

    /**
     * Transform the entries of a map into a new map by providing custom
     * mapping functions for keys and values
     */
    public static <Key, Value, ReturnKey, ReturnValue> Map<ReturnKey, ReturnValue> transformEntries(Map<Key, Value> map,
            Mapper<Key, ReturnKey> keyMapper, Mapper<Value, ReturnValue> valueMapper) {
        Map<ReturnKey, ReturnValue> result;

        if (map == null) {
            result = new HashMap<>(0);
        } else {
            result = new HashMap<ReturnKey, ReturnValue>(map.size());
            for (Map.Entry<Key, Value> row : map.entrySet()) {
                // If two keys map to the same new key, the entry iterated last wins.
                result.put(keyMapper.apply(row.getKey()), valueMapper.apply(row.getValue()));
            }
        }

        return result;
    }

    /**
     * Transform all keys of a map through a mapping function
     */
    public static <Key, Value, ReturnKey, ReturnValue> Map<ReturnKey, ReturnValue> transformKeys(Map<Key, Value> map,
            Mapper<Key, ReturnKey> keyMapper) {
        // Values pass through the raw IDENTITY mapper unchecked, so ReturnValue must be a type the
        // original values actually have.
        return transformEntries(map, keyMapper, IDENTITY);
    }

    /**
     * Transform all values through a mapping function
     */
    public static <Key, Value, ReturnKey, ReturnValue> Map<ReturnKey, ReturnValue> transformValues(Map<Key, Value> map,
            Mapper<Value, ReturnValue> valueMapper) {
        return transformEntries(map, IDENTITY, valueMapper);
    }

    /**
     * Convert a boxed array to primitives
     * <p>
     * Throws {@link NullPointerException} on any {@code null} value in {@code boxed}
     *
     * @param boxed Boxed array of {@link Long}'s to convert
     * @return long[] boxed to {@code long} primitives
     */
    public static long[] toPrimitive(Long[] boxed) {
        if (boxed == null) {
            return null;
        }
        if (boxed.length == 0) {
            // Returns the shared EMPTY_LONGS instance, not a new array.
            return EMPTY_LONGS;
        }

        long[] primitive = new long[boxed.length];
        for (int i = 0; i < boxed.length; i++) {
            primitive[i] = boxed[i];
        }
        return primitive;
    }

    /**
     * Convert a boxed array to primitives
     * <p>
     * Replace {@code null} values with {@code defaultVal}
     *
     * @param boxed Boxed array of {@link Long}'s to convert
     * @return long[] boxed to {@code long} primitives
     */
    public static long[] toPrimitiveWithDefault(Long[] boxed, long defaultVal) {
        if (boxed == null) {
            return null;
        }
        if (boxed.length == 0) {
            return EMPTY_LONGS;
        }

        long[] primitive = new long[boxed.length];
        for (int i = 0; i < boxed.length; i++) {
            // A null element takes defaultVal; e.g. {1, null, 3} with default 0 gives {1, 0, 3}.
            primitive[i] = boxed[i] == null ? defaultVal : boxed[i];
        }
        return primitive;
    }

    public static <Type> List<Type> unmodifiable(List<Type> list) {
        // Null or empty gives a new empty read-only list; otherwise a read-only view that still
        // reflects later changes to list.
        return Collections.unmodifiableList(nullToEmpty(list));
    }

}
