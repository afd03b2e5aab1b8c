/*
 * Decides which getters, is-getters, setters, creator members and fields count as visible. Each
 * kind is checked against its own minimum Level. StandardVisibilityChecker is an immutable
 * implementation that holds one Level per kind and passes each query to that Level's isVisible.
 * The holder-based queries unwrap their Method, Field or Member first. Every with* method returns
 * this when nothing changes and a new checker otherwise. A DEFAULT argument is replaced either by
 * DEFAULT_CHECKER's value for that kind or, in withAnnotation and withOverrides, by the checker's
 * current value.
 */
package com.ixvonix.lib;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;

/**
 * T is the implementing type itself, so each with* method returns the concrete checker and calls
 * can be chained.
 */
public interface VisibilityChecker<T extends VisibilityChecker<T>>
{
    boolean isGetterVisible(Method m);

    boolean isIsGetterVisible(Method m);

    boolean isSetterVisible(Method m);

    boolean isFieldVisible(Field f);

    /**
     * These For variants take holder wrappers; the standard implementation unwraps them and defers
     * to the plain reflective checks above.
     */
    boolean isGetterVisibleFor(MethodHolder member);

    boolean isIsGetterVisibleFor(MethodHolder member);

    boolean isSetterVisibleFor(MethodHolder member);

    boolean isMemberVisible(Member member);

    boolean isFieldVisibleFor(FieldHolder field);

    boolean isAnnotatedMemberVisible(MemberHolder member);

    /**
     * Sets all five kinds to one level at once.
     */
    T withVisibility(VisibilitySettings.Level forMethod);

    T withGetterVisibility(VisibilitySettings.Level level);

    T withIsGetterVisibility(VisibilitySettings.Level level);

    T withSetterVisibility(VisibilitySettings.Level level);

    T withCreatorVisibility(VisibilitySettings.Level level);

    T withFieldVisibility(VisibilitySettings.Level level);

    T withAccessorVisibility(AccessorType forAccessor, VisibilitySettings.Level level);

    /**
     * Here, and in withOverrides, DEFAULT entries keep this checker's current level for that kind
     * rather than reverting to the global default.
     */
    T withAnnotation(VisibilitySettings ann);

    T withOverrides(VisibilitySettings.Overrides source);

    /**
     * Instances never change after construction; derived settings always come back as this or as a
     * new object.
     */
    class StandardVisibilityChecker
            implements VisibilityChecker<StandardVisibilityChecker>,
            Serializable
    {

        public static final long serialVersionUID = 1L;

        public final VisibilitySettings.Level _getterMinLevel;
        public final VisibilitySettings.Level _isGetterMinLevel;
        public final VisibilitySettings.Level _setterMinLevel;
        public final VisibilitySettings.Level _creatorMinLevel;
        public final VisibilitySettings.Level _fieldMinLevel;

        /**
         * Overrides are applied on top of DEFAULT_CHECKER, so any kind the overrides leave at
         * DEFAULT keeps its default level.
         */
        public static StandardVisibilityChecker fromOverrides(VisibilitySettings.Overrides baseSettings)
        {
            return DEFAULT_CHECKER.withOverrides(baseSettings);
        }

        public static StandardVisibilityChecker getDefault() {
            return DEFAULT_CHECKER;
        }

        /**
         * Copies each level exactly as the annotation gives it, without replacing DEFAULT, unlike
         * withAnnotation.
         */
        public StandardVisibilityChecker(VisibilitySettings ann) {
            _getterMinLevel = ann.getterVisibility();
            _isGetterMinLevel = ann.isGetterVisibility();
            _setterMinLevel = ann.setterVisibility();
            _creatorMinLevel = ann.creatorVisibility();
            _fieldMinLevel = ann.fieldVisibility();
        }

        public StandardVisibilityChecker(VisibilitySettings.Level v) {
            // DEFAULT copies DEFAULT_CHECKER's five levels. Any other level is used for all five
            // kinds. This reads DEFAULT_CHECKER, so it depends on class initialization having
            // finished.
            if (v == VisibilitySettings.Level.DEFAULT) {
                _getterMinLevel = DEFAULT_CHECKER._getterMinLevel;
                _isGetterMinLevel = DEFAULT_CHECKER._isGetterMinLevel;
                _setterMinLevel = DEFAULT_CHECKER._setterMinLevel;
                _creatorMinLevel = DEFAULT_CHECKER._creatorMinLevel;
                _fieldMinLevel = DEFAULT_CHECKER._fieldMinLevel;
            } else {
                _getterMinLevel = _isGetterMinLevel = _setterMinLevel
                        = _creatorMinLevel = _fieldMinLevel = v;
            }
        }

        public StandardVisibilityChecker(VisibilitySettings.Level g, VisibilitySettings.Level i, VisibilitySettings.Level s,
                                         VisibilitySettings.Level c, VisibilitySettings.Level f)
        {
            _getterMinLevel = g;
            _isGetterMinLevel = i;
            _setterMinLevel = s;
            _creatorMinLevel = c;
            _fieldMinLevel = f;
        }

        @Override
        public boolean isGetterVisible(Method m) {
            return _getterMinLevel.isVisible(m);
        }

        @Override
        public boolean isIsGetterVisible(Method m) {
            return _isGetterMinLevel.isVisible(m);
        }

        @Override
        public boolean isSetterVisible(Method m) {
            return _setterMinLevel.isVisible(m);
        }

        @Override
        public boolean isGetterVisibleFor(MethodHolder member) {
            return isGetterVisible(member.getMethod());
        }

        @Override
        public boolean isIsGetterVisibleFor(MethodHolder member) {
            return isIsGetterVisible(member.getMethod());
        }

        @Override
        public boolean isSetterVisibleFor(MethodHolder member) {
            return isSetterVisible(member.getMethod());
        }

        @Override
        public boolean isMemberVisible(Member member) {
            // Creator visibility is the level applied to any reflective Member.
            return _creatorMinLevel.isVisible(member);
        }

        @Override
        public boolean isFieldVisible(Field f) {
            return _fieldMinLevel.isVisible(f);
        }

        @Override
        public boolean isFieldVisibleFor(FieldHolder field) {
            return isFieldVisible(field.getField());
        }

        @Override
        public boolean isAnnotatedMemberVisible(MemberHolder member) {
            return isMemberVisible(member.getMember());
        }

        @Override
        public String toString() {
            return String.format("[Visibility: getter=%s,isGetter=%s,setter=%s,creator=%s,field=%s]",
                    _getterMinLevel, _isGetterMinLevel, _setterMinLevel,
                    _creatorMinLevel, _fieldMinLevel);
        }

        @Override
        public StandardVisibilityChecker withVisibility(VisibilitySettings.Level v) {
            // DEFAULT returns the shared DEFAULT_CHECKER instance. Any other level always builds a
            // new checker, even if every field already equals it.
            if (v == VisibilitySettings.Level.DEFAULT) {
                return DEFAULT_CHECKER;
            }
            return new StandardVisibilityChecker(v);
        }

        @Override
        public StandardVisibilityChecker withGetterVisibility(VisibilitySettings.Level v) {
            // Example: the getter level is PUBLIC_ONLY and DEFAULT is passed, so v becomes
            // PUBLIC_ONLY, matches the current level, and this is returned unchanged.
            if (v == VisibilitySettings.Level.DEFAULT) {
                v = DEFAULT_CHECKER._getterMinLevel;
            }
            return (_getterMinLevel == v) ? this
                    : new StandardVisibilityChecker(v, _isGetterMinLevel,
                    _setterMinLevel, _creatorMinLevel, _fieldMinLevel);
        }

        @Override
        public StandardVisibilityChecker withIsGetterVisibility(VisibilitySettings.Level v) {
            if (v == VisibilitySettings.Level.DEFAULT) {
                v = DEFAULT_CHECKER._isGetterMinLevel;
            }
            return (_isGetterMinLevel == v) ? this
                    : new StandardVisibilityChecker(_getterMinLevel, v,
                    _setterMinLevel, _creatorMinLevel, _fieldMinLevel);
        }

        @Override
        public StandardVisibilityChecker withSetterVisibility(VisibilitySettings.Level v) {
            if (v == VisibilitySettings.Level.DEFAULT) {
                v = DEFAULT_CHECKER._setterMinLevel;
            }
            return (_setterMinLevel == v) ? this
                    : new StandardVisibilityChecker(_getterMinLevel, _isGetterMinLevel,
                    v, _creatorMinLevel, _fieldMinLevel);
        }
        @Override
        public StandardVisibilityChecker withCreatorVisibility(VisibilitySettings.Level v) {
            if (v == VisibilitySettings.Level.DEFAULT) {
                v = DEFAULT_CHECKER._creatorMinLevel;
            }
            return (_creatorMinLevel == v) ? this
                    : new StandardVisibilityChecker(_getterMinLevel, _isGetterMinLevel,
                    _setterMinLevel, v, _fieldMinLevel);
        }

        @Override
        public StandardVisibilityChecker withFieldVisibility(VisibilitySettings.Level v) {
            if (v == VisibilitySettings.Level.DEFAULT) {
                v = DEFAULT_CHECKER._fieldMinLevel;
            }
            return (_fieldMinLevel == v) ? this
                    : new StandardVisibilityChecker(_getterMinLevel, _isGetterMinLevel,
                    _setterMinLevel, _creatorMinLevel, v);
        }

        @Override
        public StandardVisibilityChecker withAccessorVisibility(AccessorType type, VisibilitySettings.Level v) {
            // A null type throws NullPointerException from the switch. A constant not listed here
            // falls through and returns this.
            switch (type) {
                case GETTER:
                    return withGetterVisibility(v);
                case IS_GETTER:
                    return withIsGetterVisibility(v);
                case SETTER:
                    return withSetterVisibility(v);
                case CREATOR:
                    return withCreatorVisibility(v);
                case FIELD:
                    return withFieldVisibility(v);
                case ALL:
                    return withVisibility(v);
            }
            return this;
        }

        @Override
        public StandardVisibilityChecker withAnnotation(VisibilitySettings ann) {
            // A null annotation leaves the checker unchanged.
            if (ann != null) {
                return withVisibilities(
                        resolveVisibility(_getterMinLevel, ann.getterVisibility()),
                        resolveVisibility(_isGetterMinLevel, ann.isGetterVisibility()),
                        resolveVisibility(_setterMinLevel, ann.setterVisibility()),
                        resolveVisibility(_creatorMinLevel, ann.creatorVisibility()),
                        resolveVisibility(_fieldMinLevel, ann.fieldVisibility())
                );
            }
            return this;
        }

        @Override
        public StandardVisibilityChecker withOverrides(VisibilitySettings.Overrides overrides)
        {
            if (overrides != null) {
                return withVisibilities(
                        resolveVisibility(_getterMinLevel,
                                overrides.getGetterVisibility()),
                        resolveVisibility(_isGetterMinLevel,
                                overrides.getIsGetterVisibility()),
                        resolveVisibility(_setterMinLevel,
                                overrides.getSetterVisibility()),
                        resolveVisibility(_creatorMinLevel,
                                overrides.getCreatorVisibility()),
                        resolveVisibility(_fieldMinLevel,
                                overrides.getFieldVisibility())
                );
            }
            return this;
        }

        private VisibilitySettings.Level resolveVisibility(VisibilitySettings.Level defaultValue,
                                               VisibilitySettings.Level overrideValue) {
            // Example: a current level of ANY with an override of DEFAULT keeps ANY; an override
            // of PUBLIC_ONLY replaces it.
            return (overrideValue == VisibilitySettings.Level.DEFAULT) ? defaultValue
                    : overrideValue;
        }

        public StandardVisibilityChecker withVisibilities(VisibilitySettings.Level g,
                                                          VisibilitySettings.Level i, VisibilitySettings.Level s, VisibilitySettings.Level c, VisibilitySettings.Level f)
        {
            // Returning this when all five levels match avoids allocating a new checker; the
            // comparison uses ==.
            if (g == _getterMinLevel && i == _isGetterMinLevel && s == _setterMinLevel
                    && c == _creatorMinLevel && f == _fieldMinLevel) {
                return this;
            }
            return new StandardVisibilityChecker(g, i, s, c, f);
        }

        /**
         * Getters, is-getters and fields default to PUBLIC_ONLY, while setters and creators accept
         * ANY. It is built with the five-argument constructor, which does not read DEFAULT_CHECKER
         * during its own initialization.
         */
        public static final StandardVisibilityChecker DEFAULT_CHECKER
                = new StandardVisibilityChecker(VisibilitySettings.Level.PUBLIC_ONLY,
                VisibilitySettings.Level.PUBLIC_ONLY,
                VisibilitySettings.Level.ANY,
                VisibilitySettings.Level.ANY,
                VisibilitySettings.Level.PUBLIC_ONLY);
    }
}
