/*
 * Maps a GreetingViewItemList to and from JSON through LoganSquare's Jackson streaming API,
 * covering its one "items" array. parse walks the tokens of one JSON object and hands each field
 * to parseField, which builds the list by running the shared GreetingViewItem mapper once per
 * array element. serialize writes the list back under the same key, using that element mapper for
 * each entry.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class GreetingViewItemList$$JsonObjectMapper extends JsonMapper<GreetingViewItemList> {
  /**
   * Looked up once when the class loads and shared by parse and serialize for every element, so
   * each item is read and written by the same GreetingViewItem mapping.
   */
  public static final JsonMapper<com.obtetix.lib.kika.model.GreetingViewItem> COM_MONTI_LIB_KIKA_MODEL_GREETINGVIEWITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(com.obtetix.lib.kika.model.GreetingViewItem.class);

  public GreetingViewItemList parse(JsonParser jsonParser) throws IOException {
    GreetingViewItemList instance = new GreetingViewItemList();
    // A parser that has not been advanced yet has no current token, so it is moved onto the first
    // token before the object check.
    if (jsonParser.currentToken() == null) {
      jsonParser.nextToken();
    }
    
    // Any value that is not an object, such as JSON null or an array, gives null rather than an
    // empty list holder, and skipChildren moves past it so the caller's parser stays in step.
    if (jsonParser.currentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads one FIELD_NAME token, moves onto its value, and lets parseField consume that
    // value.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.currentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the rest of an object or array that parseField left unread, such as an unknown
      // field's value; after the array is read the parser sits on END_ARRAY, so this does nothing
      // there.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(GreetingViewItemList instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("items".equals(fieldName)) {
      // A non-array value such as "items": null sets the field to null, while an absent key leaves
      // the empty list from the constructor.
      if (jsonParser.currentToken() == JsonToken.START_ARRAY) {
        ArrayList<GreetingViewItem> collection = new ArrayList<GreetingViewItem>();
        // An element of JSON null makes the element mapper return null, and that null is still
        // added, so [{...}, null] gives a list of size 2.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          GreetingViewItem item = COM_MONTI_LIB_KIKA_MODEL_GREETINGVIEWITEM__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(item);
        }
        instance.items = collection;
      } else {
        instance.items = null;
      }
    }
  }

  public void serialize(GreetingViewItemList object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    java.util.List<GreetingViewItem> lslist = object.items;
    if (lslist != null) {
      generator.writeFieldName("items");
      generator.writeStartArray();
      for (GreetingViewItem lslistItem : lslist) {
        // Null entries are left out, so a list of size 2 holding one null is written back as a
        // one-element array.
        if (lslistItem != null) {
          COM_MONTI_LIB_KIKA_MODEL_GREETINGVIEWITEM__JSONOBJECTMAPPER.serialize(lslistItem, generator, true);
        }
      }
      generator.writeEndArray();
    }
    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
