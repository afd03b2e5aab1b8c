/*
 * Converts Category objects to and from JSON with Jackson's streaming API. parse walks one object
 * and passes each value to parseField, which copies the known keys, and serialize writes them
 * back, mapping "img" to image and "imgType" to imageType.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Category$$JsonObjectMapper extends JsonMapper<Category> {
  public Category parse(JsonParser jsonParser) throws IOException {
    Category instance = new Category();
    // A fresh parser has no current token yet, so one step moves it onto the opening brace.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any nested object or array that parseField left unread, so the loop resumes at the
      // next field name; unknown keys are ignored this way.
      jsonParser.skipChildren();
    }
    return instance;
  }
  public void parseField(Category instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    } else if ("img".equals(fieldName)) {
      instance.image = jsonParser.getValueAsString(null);
    } else if ("imgType".equals(fieldName)) {
      instance.imageType = jsonParser.getValueAsInt();
    } else if ("key".equals(fieldName)) {
      instance.key = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("priority".equals(fieldName)) {
      instance.priority = jsonParser.getValueAsInt();
    }
  }

  public void serialize(Category object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false, only the fields are written, so the caller can add them into an object it has
    // already opened; null strings are omitted but numbers are written even when 0.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeNumberField("id", object.id);
    String lparam = object.image;
    if (lparam != null) {
      jsonGenerator.writeStringField("img", lparam);
    }
    jsonGenerator.writeNumberField("imgType", object.imageType);
    String lparam2 = object.key;
    if (lparam2 != null) {
      jsonGenerator.writeStringField("key", lparam2);
    }
    String lparam3 = object.name;
    if (lparam3 != null) {
      jsonGenerator.writeStringField("name", lparam3);
    }
    jsonGenerator.writeNumberField("priority", object.priority);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
