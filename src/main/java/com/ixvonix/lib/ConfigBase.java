package com.ixvonix.lib;

import kotlin.jvm.internal.TypeReference;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared base class for configuration objects: holds the context settings
 * and the set of enabled features, and offers helpers for type construction
 * and introspection.
 */
@SuppressWarnings("serial")
public abstract class ConfigBase<T extends ConfigBase<T>>
    implements ClassIntrospector.Configurable,
        Serializable
{
    public static final long VERSION = 2L;

    /**
     * Empty format settings, used when no overrides are present.
     */
    public final static Format.FormatValue DEFAULT_OVERRIDES = Format.FormatValue.empty();

    /**
     * Empty inclusion settings, used when no overrides are present.
     */
    public final static Inclusion.InclusionValue DEFAULT_INCLUSION = Inclusion.InclusionValue.empty();

    /*
    /**********************************************************
    /* Basic configuration
    /**********************************************************
     */

    /**
     * Object holding contextual information settings for this
     * instance; access is typically through sub-classes.
     */
    public final ConfigContext context;

    /**
     * Bit mask that defines set of features that have been enabled
     */
    public final int features;

    /*
    /**********************************************************
    /* Life-cycles
    /**********************************************************
     */

    public ConfigBase(ConfigContext ctxt, int featureMask)
    {
        context = ctxt;
        features = featureMask;
    }

    /**
     * Computes the bit mask of all features of the given enum
     * that are enabled by default
     */
    public static <F extends Enum<F> & FeatureFlag> int computeFeatureFlags(Class<F> enumClass)
    {
        int flags = 0;

        // ORs the masks of every constant enabled by default; constants with masks 1 and 4 enabled
        // give 5.
        for (F info : enumClass.getEnumConstants()) {
            if (info.isEnabledByDefault()) {
                flags |= info.mask();
            }
        }
        return flags;
    }

    /**
     * Returns the inclusion override configured for the given type,
     * or {@code defaultIncl} if there is none
     */
    public Inclusion.InclusionValue getDefaultPropertyInclusion(Class<?> baseType, Inclusion.InclusionValue defaultIncl) {
        // getConfigOverride must not return null; a null include from it means no override for
        // this type.
        Inclusion.InclusionValue value = getConfigOverride(baseType).getInclude();
        if (value != null) {
            return value;
        }
        return defaultIncl;
    }

    /**
     * Method for accessing currently defined filter provider (if any)
     */
    public final FilterProvider<?> getFilterProvider(JavaType forType) {
        // forType is not consulted; every type gets the context's single provider.
        return context.getFilterProvider();
    }

    public final HandlerInstance getHandlerInstantiator() {
        return context.getHandlerInstantiator();
    }

    public final Locale getLocale() {
        return context.getLocale();
    }

    public final NamingStrategy getPropertyNamingStrategy() {
        return context.getPropertyNamingStrategy();
    }

    public final TimeZone getTimeZone() {
        return context.getTimeZone();
    }

    public final TypeFactory getTypeFactory() {
        return context.getTypeFactory();
    }

    /**
     * True only when every bit of mask is set: with features 0b0110, mask 0b0010 is true and
     * 0b0011 is false; a zero mask is always true.
     */
    public final boolean isFeatureMaskSet(int mask) {
        return (features & mask) == mask;
    }

    /*
    /**********************************************************
    /* Introspection support
    /**********************************************************
     */

    public ClassIntrospection introspectForClass(JavaType type) {
        // this is passed both as the config and as the ClassIntrospector.Configurable this class
        // implements.
        return getClassIntrospector().introspectFor(this, type, this);
    }

    public ClassIntrospection introspectClass(Class<?> cls)
    {
        return introspectForClass(constructJavaType(cls));
    }

    /**
     * Method that will be called if only low-level annotation
     * introspection is needed.
     */
    public final ClassIntrospection introspectDirectly(JavaType type) {
        return getClassIntrospector().introspectDirect(this, type, this);
    }

    public ClassIntrospection introspectClassDirectly(Class<?> cls) {
        return introspectDirectly(constructJavaType(cls));
    }

    /*
    /**********************************************************
    /* Feature support
    /**********************************************************
     */

    /**
     * Convenience method for checking whether introspectors should be checking for
     * annotations or not
     */
    public final boolean usesAnnotations() {
        return isFeatureEnabled(Feature.USE_ANNOTATIONS);
    }

    /**
     * Method for checking whether specified {@link Feature} is
     * enabled.
     */
    public final boolean isFeatureEnabled(Feature f) {
        // True if any bit of the feature's mask is set; for single-bit masks this matches
        // isFeatureMaskSet.
        return (features & f.mask()) != 0;
    }

    public final boolean sortsPropertiesAlphabetically() {
        return isFeatureEnabled(Feature.SORT_PROPERTIES_ALPHABETICALLY);
    }

    /**
     * Returns a type resolver from the handler instantiator, or creates a new
     * instance of the given class if the instantiator provides none
     */
    public TypeResolver createTypeResolver(AnnotatedMember member,
            Class<? extends TypeResolver> resolverClass) {
        // The instantiator is optional; when it is absent or returns null, the class is
        // instantiated reflectively instead.
        HandlerInstance handlers = getHandlerInstantiator();
        if (handlers != null) {
            TypeResolver resolver = handlers.typeResolverInstance(this, member, resolverClass);
            if (resolver != null) {
                return resolver;
            }
        }
        // Access modifiers may be overridden only when CAN_OVERRIDE_ACCESS_MODIFIERS is enabled.
        return ClassHelper.createInstance(resolverClass, canOverrideAccessModifiers());
    }

    /**
     * Returns a filter provider from the handler instantiator, or creates a new
     * instance of the given class if the instantiator provides none
     */
    public FilterProvider<?> createFilterProvider(AnnotatedMember member,
            Class<? extends FilterProvider<?>> providerClass) {
        HandlerInstance handlers = getHandlerInstantiator();
        if (handlers != null) {
            FilterProvider<?> provider = handlers.filterProviderInstance(this, member, providerClass);
            if (provider != null) {
                return provider;
            }
        }
        return ClassHelper.createInstance(providerClass, canOverrideAccessModifiers());
    }

    public final boolean canOverrideAccessModifiers() {
        return isFeatureEnabled(Feature.CAN_OVERRIDE_ACCESS_MODIFIERS);
    }

    public EncodedString toPropertyName(String name) {
        // Each call creates a new SerializedString; nothing is cached.
        return new SerializedString(name);
    }

    /*
    /**********************************************************
    /* Basic helper methods
    /**********************************************************
     */

    public JavaType constructSpecializedType(JavaType baseType, Class<?> cls) {
        return getTypeFactory().specialize(baseType, cls);
    }

    public final JavaType constructType(TypeReference<?> valueTypeRef) {
        return getTypeFactory().constructType(valueTypeRef.getType());
    }

    public final JavaType constructJavaType(Class<?> cls) {
        return getTypeFactory().constructType(cls);
    }

    /*
    /**********************************************************
    /* Introspectors
    /**********************************************************
     */

    public AnnotationIntrospector getAnnotationIntrospector() {
        // With annotations disabled, NO_ANNOTATIONS is returned whatever introspector the context
        // holds.
        if (isFeatureEnabled(Feature.USE_ANNOTATIONS)) {
            return context.getAnnotationIntrospector();
        }
        return NoAnnotations.NO_ANNOTATIONS;
    }

    public VariantInfo getVariant() {
        return context.getVariant();
    }

    public ClassIntrospector getClassIntrospector() {
        return context.getClassIntrospector();
    }

    public final DateFormat getDateFormat() {
        return context.getDateFormat();
    }

    /**
     * Merges {@code defaultIncl} with the inclusion override of the base type
     * and the property inclusion override of the property type
     */
    public Inclusion.InclusionValue getDefaultInclusion(Class<?> baseType, Class<?> propertyType,
            Inclusion.InclusionValue defaultIncl) {
        // The property type contributes its include-as-property override, not its own include
        // setting.
        return Inclusion.InclusionValue.merge(defaultIncl, getConfigOverride(baseType).getInclude(),
                getConfigOverride(propertyType).getIncludeAsProperty());
    }

    /**
     * Keeps base's context but takes a new feature mask.
     */
    public ConfigBase(ConfigBase<T> base, int featureMask)
    {
        context = base.context;
        features = featureMask;
    }

    /**
     * Keeps base's features but replaces the context.
     */
    public ConfigBase(ConfigBase<T> base, ConfigContext ctxt)
    {
        context = ctxt;
        features = base.features;
    }

    public ConfigBase(ConfigBase<T> base)
    {
        context = base.context;
        features = base.features;
    }

    public abstract Inclusion.InclusionValue getDefaultPropertyInclusion(Class<?> baseType);

    public abstract Setter.SetterValue getDefaultSetterInfo();

    public abstract VisibilityChecker<?> getDefaultVisibilityChecker();

    public abstract VisibilityChecker<?> getDefaultVisibilityChecker(Class<?> baseType, AnnotatedClass actualClass);

    public abstract SubtypeResolver getSubtypeResolver();

    public abstract boolean useRootWrapping();

    /**
     * Method for enabling or disabling specific feature
     */
    public abstract T withFeature(Feature f, boolean state);

    public abstract T withFeaturesEnabled(Feature... f);

    public abstract T withFeaturesDisabled(Feature... f);

    public abstract ConfigOverride findConfigOverride(Class<?> type);

    public abstract PropertyName findRootName(JavaType rootType);

    public abstract PropertyName findRootName(Class<?> rawRootType);

    public abstract Class<?> getActiveView();

    public abstract ContextAttributes getAttributes();

    public abstract ConfigOverride getConfigOverride(Class<?> type);

    public abstract Inclusion.InclusionValue getDefaultInclusion(Class<?> baseType, Class<?> propertyType);

    public abstract Boolean getDefaultMergeable();

    public abstract Boolean getDefaultMergeable(Class<?> baseType);

    public abstract Format.FormatValue getDefaultPropertyFormat(Class<?> baseType);

    public abstract Ignorals.IgnoralsValue getDefaultPropertyIgnorals(Class<?> baseType);

    public abstract Ignorals.IgnoralsValue getDefaultPropertyIgnorals(Class<?> baseType, AnnotatedClass actualClass);

    public abstract Inclusion.InclusionValue getDefaultPropertyInclusion();
}
