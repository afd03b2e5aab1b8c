/*
 * Serializes FlipFont objects to JSON and parses them back with Jackson's streaming API. parse
 * walks a single object and routes each value through parseField, and serialize emits the same ten
 * keys, omitting null strings. It mirrors the Emoji model's keys except that there is no
 * "preview".
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class FlipFont$$JsonObjectMapper extends JsonMapper<FlipFont> {
  public FlipFont parse(JsonParser jsonParser) throws IOException {
    FlipFont instance = new FlipFont();
    // Steps onto the first token when the parser is brand new, so both a fresh parser and one
    // already on "{" are accepted.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // Non-object input returns null; an array is skipped whole so the caller's parser is past
      // it.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Advances from the key to its value before parseField inspects the current token.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // For a structured value under any key, such as "icon": {"a": 1}, parseField stores null and
      // this skips to the matching brace.
      jsonParser.skipChildren();
    }
    return instance;
  }
  public void parseField(FlipFont instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("description".equals(fieldName)) {
      instance.description = jsonParser.getValueAsString(null);
    } else if ("detail_icon".equals(fieldName)) {
      instance.detailIcon = jsonParser.getValueAsString(null);
    } else if ("icon".equals(fieldName)) {
      instance.icon = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // Non-numeric text such as "x" reads as 0.
      instance.id = jsonParser.getValueAsInt();
    } else if ("key".equals(fieldName)) {
      instance.key = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("pkg_name".equals(fieldName)) {
      instance.pkgName = jsonParser.getValueAsString(null);
    } else if ("priority".equals(fieldName)) {
      instance.priority = jsonParser.getValueAsInt();
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsInt();
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  public void serialize(FlipFont object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    String lparam = object.description;
    if (lparam != null) {
      jsonGenerator.writeStringField("description", lparam);
    }
    String lparam2 = object.detailIcon;
    if (lparam2 != null) {
      jsonGenerator.writeStringField("detail_icon", lparam2);
    }
    String lparam3 = object.icon;
    if (lparam3 != null) {
      jsonGenerator.writeStringField("icon", lparam3);
    }
    // The numeric keys id, priority and type are written even when 0, so the output has them
    // whether or not the input did.
    jsonGenerator.writeNumberField("id", object.id);
    String lparam4 = object.key;
    if (lparam4 != null) {
      jsonGenerator.writeStringField("key", lparam4);
    }
    String lparam5 = object.name;
    if (lparam5 != null) {
      jsonGenerator.writeStringField("name", lparam5);
    }
    String lparam6 = object.pkgName;
    if (lparam6 != null) {
      jsonGenerator.writeStringField("pkg_name", lparam6);
    }
    jsonGenerator.writeNumberField("priority", object.priority);
    jsonGenerator.writeNumberField("type", object.type);
    String lparam7 = object.url;
    if (lparam7 != null) {
      jsonGenerator.writeStringField("url", lparam7);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
