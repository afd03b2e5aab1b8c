/*
 * Decides which properties of a bean get written or described in a schema. The base filter
 * includes everything, and IncludeFilter and ExcludeFilter narrow it by property name. Each write
 * method asks an includes check first. An included property is serialized normally; an excluded
 * one is skipped if the generator can omit fields, and otherwise goes to serializeAsOmittedField.
 * Describe methods add schema entries only for included properties. asPropertyFilter wraps a
 * BeanFieldFilter so it can be used where a WriterFilter is expected.
 */
package com.ixvonix.lib;

import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PropertyFilter implements BeanFieldFilter, WriterFilter {
   
    /**
     * The given set is stored as is, so later changes to it change what the filter includes.
     */
    public static PropertyFilter includeNames(Set<String> fieldNames) {
        return new IncludeFilter(fieldNames);
    }

    /**
     * Names are copied into a new set, so duplicates collapse and the array can be reused
     * afterwards.
     */
    public static PropertyFilter includeNamed(String... fieldNames) {
        HashSet<String> names = new HashSet<String>(fieldNames.length);
        Collections.addAll(names, fieldNames);
        return new IncludeFilter(names);
    }
    public static WriterFilter asPropertyFilter(final BeanFieldFilter filterProvider)
    {
        // The adapter casts each emitter to FieldWriter, so passing a PropertyEmitter that is not
        // a FieldWriter throws ClassCastException.
        return new WriterFilter()
        {
            @Override
            public void describeIfIncluded(PropertyEmitter bpw, ObjectFormatVisitor objectVisitor,
            		ExchangeContext provider)
                throws JsonMappingException {

            	filterProvider.describeFieldSchemaIfIncluded((FieldWriter) bpw, objectVisitor, provider);
            }
            @Override
            public void describePropertyIfIncluded(PropertyEmitter bpw, ObjectTreeNode objectVisitor,
            		ExchangeContext provider)
                throws JsonMappingException {
                filterProvider.describeFieldIfIncluded((FieldWriter) bpw, objectVisitor, provider);
            }
			@Override
			public void writeElementIfIncluded(Object bean, HttpRequest gen, ExchangeContext provider, PropertyEmitter writer)
					throws Exception {
				// The wrapped filter has no element method to forward to, so element writes are
				// rejected.
				throw new UnsupportedOperationException();
			}

			@Override
			public void writeIfIncluded(Object bean, HttpRequest gen, ExchangeContext provider, PropertyEmitter writer)
					throws Exception {
                filterProvider.writeFieldIfIncluded(bean, gen, provider, (FieldWriter) writer);
				
			}
        };
    }
    public static PropertyFilter excludeNothing() {
        // Returns one shared instance whose name set is empty, so no name is excluded.
        return ExcludeFilter.EMPTY;
    }

    @Deprecated 
    public static PropertyFilter includeNamesLegacy(Set<String> names) {
        return new IncludeFilter(names);
    }

    public static PropertyFilter excludeNames(Set<String> names) {
        return new ExcludeFilter(names);
    }

    public static PropertyFilter excludeNamed(String... fieldNames) {
        HashSet<String> names = new HashSet<String>(fieldNames.length);
        Collections.addAll(names, fieldNames);
        return new ExcludeFilter(names);
    }

    @Deprecated
    @Override
    public void writeFieldIfIncluded(Object bean,
    		HttpRequest gen, ExchangeContext provider,
            FieldWriter writer) throws Exception {
        if (includesField(writer)) {
            writer.serializeAsField(bean, gen, provider);
        } else if (!gen.canOmitFields()) { 
            writer.serializeAsOmittedField(bean, gen, provider);
        }
    }

    @Override
    public void writeIfIncluded(Object bean, HttpRequest gen, ExchangeContext provider,
            PropertyEmitter writer) throws Exception {
        if (includesProperty(writer)) {
            writer.serializeAsField(bean, gen, provider);
        } else if (!gen.canOmitFields()) { 
            writer.serializeAsOmittedField(bean, gen, provider);
        }
    }

    @Override
    public void describeIfIncluded(PropertyEmitter bpw, ObjectFormatVisitor objectVisitor,
    		ExchangeContext provider) throws JsonMappingException {

        if (includesProperty(bpw)) {
        	bpw.depositSchemaProperty(objectVisitor, provider);
        }
    }

    @Override
    public void writeElementIfIncluded(Object bean, HttpRequest gen, ExchangeContext provider,
            PropertyEmitter writer) throws Exception {
        // Elements are filtered by value, not by name, and an excluded element is simply not
        // written, with no omitted form.
        if (includesValue(bean)) {
        	writer.serializeAsElement(bean, gen, provider);
        }
    }

    @Deprecated 
    @Override
    public void describeFieldIfIncluded(FieldWriter bpw, ObjectTreeNode objectVisitor,
    		ExchangeContext provider) throws JsonMappingException {
        if (includesField(bpw)) {
        	bpw.depositSchemaNode(objectVisitor, provider);
        }
    }

    @Deprecated
    @Override
    public void describePropertyIfIncluded(PropertyEmitter bpw, ObjectTreeNode objectVisitor,
    		ExchangeContext provider) throws JsonMappingException {
        if (includesProperty(bpw)) {
        	bpw.depositSchemaNode(objectVisitor, provider);
        }
    }

    @Deprecated 
    @Override
    public void describeFieldSchemaIfIncluded(FieldWriter bpw,
    		ObjectFormatVisitor objectVisitor, ExchangeContext provider)
            throws JsonMappingException {
        if (includesField(bpw)) {
            bpw.depositSchemaProperty(objectVisitor, provider);
        }
    }
    /**
     * Defaults that include everything. The two subclasses override the field and property checks
     * but not includesValue, so no filter here drops an element.
     */
    public boolean includesField(FieldWriter writer) {
        return true;
    }
    public boolean includesProperty(PropertyEmitter writer) {
        return true;
    }

	public boolean includesValue(Object elementValue) {
        return true;
    }

    public static class IncludeFilter
        extends PropertyFilter
        implements Serializable
    {
        public static final long serialVersionUID = 1L; 
        /**
         * Matching uses exact getName strings; a name outside this set is excluded.
         */
        public final Set<String> names; 
        public IncludeFilter(Set<String> s) { names = s; }
        @Override
        public boolean includesField(FieldWriter writer) {
            return names.contains(writer.getName());
        }
        @Override
        public boolean includesProperty(PropertyEmitter writer) {
            return names.contains(writer.getName());
        }
    }

    public static class ExcludeFilter
        extends PropertyFilter
        implements Serializable
    {
        public static final long serialVersionUID = 1L; 
        /**
         * Shared by excludeNothing.
         */
        public final static ExcludeFilter EMPTY = new ExcludeFilter();
        public final Set<String> names; 
        public ExcludeFilter() { names = Collections.emptySet(); }
        public ExcludeFilter(Set<String> s) { names = s; }
        @Override
        public boolean includesField(FieldWriter writer) {
            // Inverse of IncludeFilter: a name in the set is dropped, and any other name is kept.
            return !names.contains(writer.getName());
        }
        @Override
        public boolean includesProperty(PropertyEmitter writer) {
            return !names.contains(writer.getName());
        }
    }
}
