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
public final class KikaWallpaperList$$JsonObjectMapper<T> extends JsonMapper<KikaWallpaperList<T>> {

  public final JsonMapper<T> m84ClassJsonMapper;

  public KikaWallpaperList$$JsonObjectMapper(final ParameterizedType parameterizedType, final ParameterizedType m84ClassParameterizedType, final SimpleArrayMap<ParameterizedType, JsonMapper> initializedMappers) {
    initializedMappers.put(parameterizedType, this);
    m84ClassJsonMapper = LoganSquare.mapperFor(m84ClassParameterizedType, initializedMappers);
  }

  public KikaWallpaperList<T> parse(JsonParser jsonParser) throws IOException {
    KikaWallpaperList<T> instance = new KikaWallpaperList<T>();
    if (jsonParser.currentToken() == null) {
      jsonParser.nextToken();
    }
    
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

  public void parseField(KikaWallpaperList<T> instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("theme".equals(fieldName)) {
      if (jsonParser.currentToken() == JsonToken.START_ARRAY) {
        ArrayList<T> collection = new ArrayList<T>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          T item = m84ClassJsonMapper.parse(jsonParser);
          collection.add(item);
        }
        instance.theme_list = collection;
      } else {
        instance.theme_list = null;
      }
    }
  }

  public void serialize(KikaWallpaperList<T> object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    java.util.List<T> theme_listlist = object.theme_list;
    if (theme_listlist != null) {
      generator.writeFieldName("theme");
      generator.writeStartArray();
      for (T theme_listlistItem : theme_listlist) {
        if (theme_listlistItem != null) {
          m84ClassJsonMapper.serialize(theme_listlistItem, generator, true);
        }
      }
      generator.writeEndArray();
    }
    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
