/*
 * Holds the annotations attached to a source object, with at most one annotation per annotation
 * type, using a different class for each size: empty, single and map-backed multi. withAnnotation
 * moves a set to the next larger kind (Empty to Single to Multi) or updates it in place, so
 * callers must keep the returned set. toLookup gives query views sized to match: a shared empty
 * lookup, a single or pair lookup that compares classes by identity, or an AnnotationMap.
 * toAnnotationMap builds an AnnotationMap from the current contents.
 */
package com.ixvonix.lib;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AnnotationSet
{
    /**
     * A shared lookup that holds nothing: has and hasOneOf answer false, get answers null and size
     * answers 0. Every EmptyAnnotationSet returns this same object.
     */
    public static final AnnotationLookup EMPTY_LOOKUP = new EmptyAnnotationLookup();

    /**
     * Each withAnnotation transition passes this source on to the new set, so the source survives
     * growth from empty to multi.
     */
    public final Object source;

    public AnnotationSet(Object source)
    {
        this.source = source;
    }

    public Object getSource()
    {
        return source;
    }

    public abstract AnnotationSet withAnnotation(Annotation ann);

    public abstract boolean hasAnnotation(Annotation ann);

    public abstract AnnotationMap toAnnotationMap();
    public abstract AnnotationLookup toLookup();

    public static class EmptyAnnotationLookup implements AnnotationLookup, Serializable
    {
        public static final long serialVersionUID = 1L;

        @Override
        public boolean has(Class<?> type) {
            return false;
        }

        @Override
        public boolean hasOneOf(Class<? extends Annotation>[] types) {
            return false;
        }

        @Override
        public <A extends Annotation> A get(Class<A> acls) {
            return null;
        }

        @Override
        public int size() {
            return 0;
        }

    }

    /**
     * Matching uses == on Class objects, so get returns the stored annotation only when asked for
     * exactly its type. Asking for a supertype or any other class gives null.
     */
    public static class SingleAnnotationLookup implements AnnotationLookup, Serializable
    {
        public static final long serialVersionUID = 1L;

        public final Class<?> type;
        public final Annotation annotation;

        public SingleAnnotationLookup(Class<?> type, Annotation annotation) {
            this.type = type;
            this.annotation = annotation;
        }

        @Override
        public boolean has(Class<?> t) {
            return type == t;
        }

        @Override
        public boolean hasOneOf(Class<? extends Annotation>[] types) {
            // Returns on the first match; an empty array gives false.
            for (Class<? extends Annotation> t : types) {
                if (t == type) {
                    return true;
                }
            }
            return false;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <A extends Annotation> A get(Class<A> acls) {
            return (type == acls) ? ((A) annotation) : null;
        }

        @Override
        public int size() {
            return 1;
        }
    }

    public static class PairAnnotationLookup implements AnnotationLookup, Serializable
    {
        public static final long serialVersionUID = 1L;

        public final Class<?> type1, type2;
        public final Annotation annotation1, annotation2;

        public PairAnnotationLookup(Class<?> type1, Annotation ann1, Class<?> type2, Annotation ann2) {
            this.type1 = type1;
            this.annotation1 = ann1;
            this.type2 = type2;
            this.annotation2 = ann2;
        }

        @Override
        public boolean has(Class<?> t) {
            return (type1 == t || type2 == t);
        }

        @Override
        public boolean hasOneOf(Class<? extends Annotation>[] types) {
            for (Class<? extends Annotation> t : types) {
                if (t == type1 || t == type2) {
                    return true;
                }
            }
            return false;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <A extends Annotation> A get(Class<A> acls) {
            // type1 is checked first, so if both types are the same class, annotation1 wins.
            if (type1 == acls) return (A) annotation1;
            if (type2 == acls) return (A) annotation2;
            return null;
        }

        @Override
        public int size() {
            return 2;
        }
    }

    public static AnnotationLookup getEmptyLookup() {
        return EMPTY_LOOKUP;
    }

    /**
     * Returns the shared EMPTY set, whose source is null, so sets grown from it also have a null
     * source. Use of(source) to keep a source.
     */
    public static AnnotationSet empty() {
        return EmptyAnnotationSet.EMPTY;
    }

    public static AnnotationSet of(Object source) {
        return new EmptyAnnotationSet(source);
    }

    /**
     * Keyed by annotation class in a HashMap, so a later annotation of an existing type replaces
     * the earlier one. withAnnotation changes this set and returns it.
     */
    public static class MultiAnnotationSet extends AnnotationSet
    {
        public final HashMap<Class<?>, Annotation> annotations = new HashMap<Class<?>, Annotation>();

        /**
         * If cls1 and cls2 are the same class, ann2 replaces ann1 and the map ends with one entry.
         */
        public MultiAnnotationSet(Object source,
                                  Class<?> cls1, Annotation ann1, Class<?> cls2, Annotation ann2)
        {
            super(source);
            annotations.put(cls1, ann1);
            annotations.put(cls2, ann2);
        }

        @Override
        public AnnotationSet withAnnotation(Annotation ann) {
            annotations.put(ann.annotationType(), ann);
            return this;
        }

        @Override
        public AnnotationMap toAnnotationMap()
        {
            AnnotationMap acm = new AnnotationMap();
            // The annotations are copied in HashMap iteration order, which has no defined order.
            for (Annotation ann : annotations.values()) {
                acm.add(ann);
            }
            return acm;
        }

        @Override
        public AnnotationLookup toLookup() {
            // With exactly two entries this builds a PairAnnotationLookup, and iteration order
            // decides which entry becomes type1. Any other size is wrapped in an AnnotationMap.
            if (annotations.size() == 2) {
                Iterator<Map.Entry<Class<?>,Annotation>> it = annotations.entrySet().iterator();
                Map.Entry<Class<?>,Annotation> en1 = it.next();
                Map.Entry<Class<?>,Annotation> en2 = it.next();
                return new PairAnnotationLookup(en1.getKey(), en1.getValue(), en2.getKey(), en2.getValue());
            }
            return new AnnotationMap(annotations);
        }

        @Override
        public boolean hasAnnotation(Annotation ann) {
            // Only the annotation's type is compared; the values of its elements are ignored.
            return annotations.containsKey(ann.annotationType());
        }
    }

    public static class SingleAnnotationSet extends AnnotationSet {

        public Class<?> type;
        public Annotation annotation;

        public SingleAnnotationSet(Object src, Class<?> type, Annotation ann) {
            super(src);
            this.type = type;
            this.annotation = ann;
        }

        /**
         * If the type matches, the stored annotation is replaced in place and this set is
         * returned. Otherwise a new Multi set holds both annotations, and this set is left
         * unchanged.
         */
        @Override
        public AnnotationSet withAnnotation(Annotation ann)
        {
            Class<?> newType = ann.annotationType();
            if (type == newType) {
                annotation = ann;
                return this;
            }
            return new MultiAnnotationSet(source, type, annotation, newType, ann);
        }

        @Override
        public AnnotationMap toAnnotationMap() {
            return AnnotationMap.of(type, annotation);
        }

        @Override
        public AnnotationLookup toLookup() {
            return new SingleAnnotationLookup(type, annotation);
        }

        /**
         * Matches on annotation type alone, as the Multi set does.
         */
        @Override
        public boolean hasAnnotation(Annotation ann) {
            return ann.annotationType() == type;
        }
    }

    public static class EmptyAnnotationSet extends AnnotationSet {

        public final static EmptyAnnotationSet EMPTY = new EmptyAnnotationSet(null);

        public EmptyAnnotationSet(Object source) {
            super(source);
        }

        /**
         * Each call creates a new SingleAnnotationSet with this set's source, so the shared EMPTY
         * set is never changed.
         */
        @Override
        public AnnotationSet withAnnotation(Annotation ann) {
            return new SingleAnnotationSet(source, ann.annotationType(), ann);
        }

        @Override
        public AnnotationMap toAnnotationMap() {
            return new AnnotationMap();
        }

        @Override
        public AnnotationLookup toLookup() {
            return AnnotationSet.EMPTY_LOOKUP;
        }

        @Override
        public boolean hasAnnotation(Annotation ann) {
            return false;
        }
    }
}
