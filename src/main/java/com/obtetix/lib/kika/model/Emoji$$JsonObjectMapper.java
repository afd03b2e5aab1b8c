/*
 * Translates Emoji objects to and from JSON through Jackson's streaming API. parse checks that it
 * is on an object, then feeds each key and value to parseField, which fills eleven known fields,
 * and serialize writes them back. Several JSON keys differ from the field names: "detail_icon" is
 * detailIcon and "pkg_name" is pkgName.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Emoji$$JsonObjectMapper extends JsonMapper<Emoji> {
  public Emoji parse(JsonParser jsonParser) throws IOException {
    Emoji instance = new Emoji();
    // Only a parser that has not read anything yet is advanced; one already on the opening brace
    // is left in place.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // For input like [1, 2], the array is skipped and null is returned, leaving the parser on
      // its closing bracket.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips a nested object or array value left unread, since parseField reads only scalars.
      jsonParser.skipChildren();
    }
    return instance;
  }
  public void parseField(Emoji instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("description".equals(fieldName)) {
      // String fields read a JSON null or a nested structure as null; numbers and booleans come
      // back as their text.
      instance.description = jsonParser.getValueAsString(null);
    } else if ("detail_icon".equals(fieldName)) {
      instance.detailIcon = jsonParser.getValueAsString(null);
    } else if ("icon".equals(fieldName)) {
      instance.icon = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    } else if ("key".equals(fieldName)) {
      instance.key = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("pkg_name".equals(fieldName)) {
      instance.pkgName = jsonParser.getValueAsString(null);
    } else if ("preview".equals(fieldName)) {
      instance.preview = jsonParser.getValueAsString(null);
    } else if ("priority".equals(fieldName)) {
      // priority and type become 0 when the value is not numeric, for example "high".
      instance.priority = jsonParser.getValueAsInt();
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsInt();
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  public void serialize(Emoji object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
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
    String lparam7 = object.preview;
    if (lparam7 != null) {
      jsonGenerator.writeStringField("preview", lparam7);
    }
    // priority and type are written even at 0, whereas the string fields above are skipped when
    // null.
    jsonGenerator.writeNumberField("priority", object.priority);
    jsonGenerator.writeNumberField("type", object.type);
    String lparam8 = object.url;
    if (lparam8 != null) {
      jsonGenerator.writeStringField("url", lparam8);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
