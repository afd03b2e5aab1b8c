/*
 * Writes an Iterable as a JSON array, or as its lone element with no array around it when
 * single-element unwrapping applies. serialize makes the unwrap choice and adds the array start
 * and end markers, then hands off to serializeContents. serializeContents walks the iterator once
 * and writes each element. It uses the fixed element serializer if one is set. Otherwise it looks
 * up a serializer from the provider for each element's class, caching only the most recent class.
 * withProperty and withResolved build altered copies through the copy constructor instead of
 * changing this instance.
 */
package com.ixvonix.lib;

import java.io.IOException;
import java.util.Iterator;

@StandardImpl
public class IterableSerializer
    extends ArrayLikeSerializer<Iterable<?>>
{
    public IterableSerializer(JavaType elemType, boolean staticTyping,
    		ExchangeEvent vts) {
        // No property is bound yet, so null is passed; a property arrives later through
        // withResolved.
        super(Iterable.class, elemType, staticTyping, vts, null);
    }
    @Override
    public ContainerValueSerializer<?> withProperty(ExchangeEvent vts)
    {
        // Keeps the current property, element serializer and unwrap setting, and replaces only the
        // vts value.
        return new IterableSerializer(this, _property, vts, _elementSerializer, _unwrapSingle);
    }
    @Override
    public boolean hasExactlyOneElement(Iterable<?> value)
    {
    	// A null value counts as not having one element. Otherwise a new iterator is taken and
    	// advanced once, so [7] gives true while [] and [7, 8] give false.
    	if (value != null) {
    		Iterator<?> it = value.iterator();
    		if (it.hasNext()) {
	            it.next();
	            return !it.hasNext();
    		}
    	}
    	return false;
    }

    @Override
    public boolean isEmpty(ExchangeContext prov, Iterable<?> value) {
    	// Creates a new iterator on each call and reports empty when it has no first element.
    	return !value.iterator().hasNext();
    }
    @Override
    public final void serialize(Iterable<?> value, HttpRequest jgen,
    		ExchangeContext provider)
        throws IOException
    {
        // A null _unwrapSingle defers to the provider's WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED option,
        // TRUE forces unwrapping, and FALSE never unwraps. With unwrapping on, the list [5] is
        // written as 5 rather than [5].
        if (((_unwrapSingle == null)
                && provider.isEnabled(SerializationOption.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED))
                    || (_unwrapSingle == Boolean.TRUE)) {
            if (hasExactlyOneElement(value)) { 
                serializeContents(value, jgen, provider);
                return;
            }
        }
        jgen.writeStartArray();
        serializeContents(value, jgen, provider);
        jgen.writeEndArray();
    }

    @Override
    public void serializeContents(Iterable<?> value, HttpRequest jgen, ExchangeContext provider) throws IOException
    {
        Iterator<?> it = value.iterator();
        // An empty iterable writes nothing, so serialize emits just the start and end markers,
        // giving [].
        if (it.hasNext()) {
            ExchangeEvent typeSer = _valueTypeSerializer;
            Class<?> prevClass = null;
            JsonSerializer<Object> prevSerializer = null;

            do {
                Object elem = it.next();
                if (elem == null) {
                    provider.serializeNull(jgen);
                } else {
                    JsonSerializer<Object> currSerializer = _elementSerializer;
                    if (currSerializer == null) {
                    	Class<?> cc = elem.getClass();
                    	// Only the last class seen is remembered, so a run of Strings needs one
                    	// lookup but String, Integer, String needs three.
                    	if (cc == prevClass) {
                    		currSerializer = prevSerializer;
                    	} else {
                            currSerializer = provider.findValueSerializer(cc, _property);
                            prevSerializer = currSerializer;
                            prevClass = cc;
                    	}
                    }
                    // typeSer is read once before the loop, so every element in one call takes the
                    // same branch.
                    if (typeSer == null) {
                    	currSerializer.m(elem, jgen, provider);
                    } else {
                    	currSerializer.n(elem, jgen, provider, typeSer);
                    }
                }
            } while (it.hasNext());
        }
    }
    @Override
    public IterableSerializer withResolved(BeanProperty property,
            ExchangeEvent vts, JsonSerializer<?> elementSerializer, Boolean unwrapSingle) {
        return new IterableSerializer(this, property, vts,
                elementSerializer, unwrapSingle);
    }

    /**
     * Copy constructor shared by withProperty and withResolved; the base class takes the settings
     * from src and applies the given replacements.
     */
    public IterableSerializer(IterableSerializer src, BeanProperty property,
            ExchangeEvent vts, JsonSerializer<?> elementSerializer, Boolean unwrapSingle) {
        super(src, property, vts, elementSerializer, unwrapSingle);
    }
}
