/*
 * Maps a generic HiLockerData<T> to and from JSON, reading "base_url", "has_next" and the "images"
 * array. Because the element type is only known at runtime, the constructor gets a mapper for T
 * from LoganSquare and stores it. parse and parseField then use that stored mapper for each array
 * element, and serialize uses it to write each element back.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.ParameterizedType;
import com.bluelinelabs.logansquare.util.SimpleArrayMap;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

@SuppressWarnings("unchecked")
public final class HiLockerData$$JsonObjectMapper<T> extends JsonMapper<HiLockerData<T>> {

  /**
   * Mapper for the element type T, set once in the constructor and used by both parseField and
   * serialize.
   */
  public final JsonMapper<T> m84ClassJsonMapper;

  public HiLockerData$$JsonObjectMapper(final ParameterizedType parameterizedType, final ParameterizedType m84ClassParameterizedType, final SimpleArrayMap<ParameterizedType, JsonMapper> initializedMappers) {
    // Registers this instance in the shared map before resolving T, so if resolving T leads back
    // to this same parameterized type, the lookup finds this mapper instead of building another
    // one.
    initializedMappers.put(parameterizedType, this);
    m84ClassJsonMapper = LoganSquare.mapperFor(m84ClassParameterizedType, initializedMappers);
  }

  public HiLockerData<T> parse(JsonParser jsonParser) throws IOException {
    HiLockerData<T> instance = new HiLockerData<T>();
    if (jsonParser.currentToken() == null) {
      jsonParser.nextToken();
    }
    
    // Anything other than an object, JSON null included, returns null after its contents are
    // skipped.
    if (jsonParser.currentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.currentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(HiLockerData<T> instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("base_url".equals(fieldName)) {
      instance.base_url = jsonParser.getValueAsString(null);
    } else if ("has_next".equals(fieldName)) {
      // has_next is an int; getValueAsInt falls back to 0 for values it cannot turn into a number,
      // such as JSON null or a non-numeric string.
      instance.has_next = jsonParser.getValueAsInt();
    } else if ("images".equals(fieldName)) {
      // A non-array value sets images to null; when the key is absent, images stays as the new
      // HiLockerData left it.
      if (jsonParser.currentToken() == JsonToken.START_ARRAY) {
        ArrayList<T> collection = new ArrayList<T>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          T item = m84ClassJsonMapper.parse(jsonParser);
          collection.add(item);
        }
        instance.images = collection;
      } else {
        instance.images = null;
      }
    }
  }

  public void serialize(HiLockerData<T> object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    if (object.base_url != null) {
      generator.writeStringField("base_url", object.base_url);
    }
    // has_next is a primitive, so unlike the other keys it is always written, as 0 when the object
    // never had a value.
    generator.writeNumberField("has_next", object.has_next);
    java.util.List<T> imageslist = object.images;
    if (imageslist != null) {
      generator.writeFieldName("images");
      generator.writeStartArray();
      for (T imageslistItem : imageslist) {
        // Null elements are dropped, so the written array can be shorter than the list.
        if (imageslistItem != null) {
          m84ClassJsonMapper.serialize(imageslistItem, generator, true);
        }
      }
      generator.writeEndArray();
    }
    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
