/*
 * Reads and writes Designer objects as JSON through Jackson's streaming API. parse steps through
 * one object, sending each key and value to parseField, and serialize emits the same seven keys in
 * alphabetical order. The parser must sit on the object's opening brace or before any token;
 * anything else returns null.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Designer$$JsonObjectMapper extends JsonMapper<Designer> {
  public Designer parse(JsonParser jsonParser) throws IOException {
    Designer instance = new Designer();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object, such as a bare string or an array, yields null; skipChildren passes over an
    // array so the parser ends after it.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the field name onto its value, which is where parseField reads.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Nested values that parseField does not read, including those of unrecognised keys, are
      // skipped here.
      jsonParser.skipChildren();
    }
    return instance;
  }
  public void parseField(Designer instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("cover".equals(fieldName)) {
      instance.cover = jsonParser.getValueAsString(null);
    } else if ("description".equals(fieldName)) {
      instance.description = jsonParser.getValueAsString(null);
    } else if ("icon".equals(fieldName)) {
      instance.icon = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    } else if ("key".equals(fieldName)) {
      instance.key = jsonParser.getValueAsString(null);
    } else if ("link".equals(fieldName)) {
      instance.link = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
  }

  public void serialize(Designer object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    String lparam = object.cover;
    if (lparam != null) {
      jsonGenerator.writeStringField("cover", lparam);
    }
    String lparam2 = object.description;
    if (lparam2 != null) {
      jsonGenerator.writeStringField("description", lparam2);
    }
    String lparam3 = object.icon;
    if (lparam3 != null) {
      jsonGenerator.writeStringField("icon", lparam3);
    }
    // id is written unconditionally, as 0 when unset, while each string key is left out when null.
    jsonGenerator.writeNumberField("id", object.id);
    String lparam4 = object.key;
    if (lparam4 != null) {
      jsonGenerator.writeStringField("key", lparam4);
    }
    String lparam5 = object.link;
    if (lparam5 != null) {
      jsonGenerator.writeStringField("link", lparam5);
    }
    String lparam6 = object.name;
    if (lparam6 != null) {
      jsonGenerator.writeStringField("name", lparam6);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
