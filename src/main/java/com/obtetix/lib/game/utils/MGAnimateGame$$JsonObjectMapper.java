package com.obtetix.lib.game.utils;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/** LoganSquare mapper of MGAnimateGame, written in the form of the generated mappers beside it. */
public final class MGAnimateGame$$JsonObjectMapper extends JsonMapper<MGAnimateGame> {
  @Override
  public MGAnimateGame parse(JsonParser jsonParser) throws IOException {
    MGAnimateGame instance = new MGAnimateGame();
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

  @Override
  public void parseField(MGAnimateGame instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("gameId".equals(fieldName)) {
      instance.gameId = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("count".equals(fieldName)) {
      instance.count = jsonParser.getValueAsInt();
    } else if ("storeCount".equals(fieldName)) {
      instance.storeCount = jsonParser.getValueAsInt();
    } else if ("icon".equals(fieldName)) {
      instance.icon = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(MGAnimateGame object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.gameId != null) {
      jsonGenerator.writeStringField("gameId", object.gameId);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    jsonGenerator.writeNumberField("count", object.count);
    jsonGenerator.writeNumberField("storeCount", object.storeCount);
    if (object.icon != null) {
      jsonGenerator.writeStringField("icon", object.icon);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
