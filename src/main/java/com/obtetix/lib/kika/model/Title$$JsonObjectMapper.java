/*
 * Converts Title objects to and from JSON with the same streaming pattern as the other model
 * mappers. parse loops over the keys of one object, parseField fills id, language, subTitle, title
 * and type, and unknown keys are skipped.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

public final class Title$$JsonObjectMapper extends JsonMapper<Title> {
  @Override
  public Title parse(JsonParser jsonParser) throws IOException {
    Title instance = new Title();
    if (jsonParser.currentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, such as null, is skipped and returns null, which a list mapper stores as
    // a null element.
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
  public void parseField(Title instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // id and type are read with getValueAsInt, so a JSON null or non-numeric text yields 0.
      instance.id = jsonParser.getValueAsInt();
    } else if ("language".equals(fieldName)) {
      instance.language = jsonParser.getValueAsString(null);
    } else if ("subTitle".equals(fieldName)) {
      instance.subTitle = jsonParser.getValueAsString(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(Title object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // id and type are always written, while the three strings are omitted when null, so a Title
    // parsed with no type is written back with type 0.
    jsonGenerator.writeNumberField("id", object.id);

    String lkey = object.language;
    if (lkey != null) {
      jsonGenerator.writeStringField("language", lkey);
    }

    String lkey2 = object.subTitle;
    if (lkey2 != null) {
      jsonGenerator.writeStringField("subTitle", lkey2);
    }

    String lkey3 = object.title;
    if (lkey3 != null) {
      jsonGenerator.writeStringField("title", lkey3);
    }

    jsonGenerator.writeNumberField("type", object.type);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
