/*
 * Maps DisplacementWallpaper objects to and from JSON with Jackson's streaming API. parse loops
 * over one object's fields and delegates each to parseField, while serialize writes nine
 * snake_case keys. Unknown keys are ignored, and a non-object input parses to null.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class DisplacementWallpaper$$JsonObjectMapper extends JsonMapper<DisplacementWallpaper> {
  public DisplacementWallpaper parse(JsonParser jsonParser) throws IOException {
    DisplacementWallpaper instance = new DisplacementWallpaper();
    // Handles a parser that has not been advanced yet, as when this mapper is the entry point
    // rather than being called from the list mapper.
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
      // Keeps the loop in step: after a structured value that was not consumed, the next token is
      // the following field name or the closing brace.
      jsonParser.skipChildren();
    }
    return instance;
  }
  public void parseField(DisplacementWallpaper instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("author".equals(fieldName)) {
      instance.author = jsonParser.getValueAsString(null);
    } else if ("content".equals(fieldName)) {
      instance.content = jsonParser.getValueAsString(null);
    } else if ("download_count".equals(fieldName)) {
      // Count values that are not numeric, such as the string "abc", read as 0.
      instance.download_count = jsonParser.getValueAsInt();
    } else if ("id".equals(fieldName)) {
      // Unlike the other models, id here is a string, and a JSON number such as 42 is read as
      // "42".
      instance.id = jsonParser.getValueAsString(null);
    } else if ("like_count".equals(fieldName)) {
      instance.like_count = jsonParser.getValueAsInt();
    } else if ("lock_type".equals(fieldName)) {
      instance.lock_type = jsonParser.getValueAsInt();
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("preview".equals(fieldName)) {
      instance.preview = jsonParser.getValueAsString(null);
    } else if ("thumb".equals(fieldName)) {
      instance.thumb = jsonParser.getValueAsString(null);
    }
  }

  public void serialize(DisplacementWallpaper object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    String lparam = object.author;
    if (lparam != null) {
      jsonGenerator.writeStringField("author", lparam);
    }
    String lparam2 = object.content;
    if (lparam2 != null) {
      jsonGenerator.writeStringField("content", lparam2);
    }
    // Numeric fields are written even at their default 0, so a round trip always carries
    // download_count, like_count and lock_type.
    jsonGenerator.writeNumberField("download_count", object.download_count);
    String lparam3 = object.id;
    if (lparam3 != null) {
      jsonGenerator.writeStringField("id", lparam3);
    }
    jsonGenerator.writeNumberField("like_count", object.like_count);
    jsonGenerator.writeNumberField("lock_type", object.lock_type);
    String lparam4 = object.name;
    if (lparam4 != null) {
      jsonGenerator.writeStringField("name", lparam4);
    }
    String lparam5 = object.preview;
    if (lparam5 != null) {
      jsonGenerator.writeStringField("preview", lparam5);
    }
    String lparam6 = object.thumb;
    if (lparam6 != null) {
      jsonGenerator.writeStringField("thumb", lparam6);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
