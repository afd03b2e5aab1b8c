/*
 * Declares a read-only description of a class, joining the classifier, type and annotation views
 * it extends with queries on names, modifiers, members, supertypes and related classes; it carries
 * no logic of its own.
 */
package com.ixvonix.lib;

import kotlin.reflect.KParameter;

import kotlin.reflect.KClassifier;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;

public interface KClassDescriptor<T> extends KClassType, KClassifier, KAnnotatedLike {

    @NonNull
    Collection<KClassDescriptor<?>> getNestedClasses();

    @Nullable
    T getObjectInstance();

    @NonNull
    List<TypeParameter> getTypeParameters();

    @NonNull
    Collection<ReadyState<T>> getMembers();

    boolean isInterface();

    @Nullable
    String getSimpleName();

    @NonNull
    List<KClassDescriptor<? extends T>> getSealedSubclasses();

    boolean isOpen();

    @Nullable
    String getQualifiedName();

    boolean isAbstract();

    @NonNull
    List<KParameter> getSupertypes();

    boolean isValue();

    @SinceVersion(version = "1.1")
    boolean isInstanceOf(@Nullable Object obj);

    boolean isInner();

    @Nullable
    Visibility getVisibility();

    /**
     * equals and hashCode are redeclared as part of the contract, so implementations define when
     * two descriptors match.
     */
    @Override
    boolean equals(@Nullable Object obj);

    boolean isFun();

    @Override
    @NonNull
    Collection<Callable2<?>> getItems();

    boolean isFinal();

    @Override
    int hashCode();
}
