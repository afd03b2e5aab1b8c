/*
 * Converts TitleList objects to and from JSON, whose single key titleList holds an array of Title
 * objects handled by the Title mapper. parse walks the object keys, parseField builds a new
 * ArrayList from the array, and serialize writes it back as an array when the list is not null.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class TitleList$$JsonObjectMapper extends JsonMapper<TitleList> {
  public static final JsonMapper<Title> COM_MONTI_LIB_KIKA_MODEL_TITLE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Title.class);

  @Override
  public TitleList parse(JsonParser jsonParser) throws IOException {
    TitleList instance = new TitleList();
    if (jsonParser.currentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.currentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(TitleList instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("titleList".equals(fieldName)) {
      // A non-array value, including JSON null, leaves titleList null instead of empty.
      if (jsonParser.currentToken() == JsonToken.START_ARRAY) {
        ArrayList<Title> lkey = new ArrayList<Title>();
        // Each Title parse ends on that element's closing token, so nextToken reaches the next
        // element or END_ARRAY. Non-object elements are added as null.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Title item = COM_MONTI_LIB_KIKA_MODEL_TITLE__JSONOBJECTMAPPER.parse(jsonParser);
          lkey.add(item);
        }
        instance.titleList = lkey;
      } else {
        instance.titleList = null;
      }
    }
  }

  @Override
  public void serialize(TitleList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<Title> lKey = object.titleList;
    if (lKey != null) {
      jsonGenerator.writeFieldName("titleList");
      jsonGenerator.writeStartArray();

      for (Title user : lKey) {
        // Null elements are skipped, so the written array can be shorter than the list: three
        // entries with one null give two objects.
        if (user != null) {
          COM_MONTI_LIB_KIKA_MODEL_TITLE__JSONOBJECTMAPPER.serialize(user, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
