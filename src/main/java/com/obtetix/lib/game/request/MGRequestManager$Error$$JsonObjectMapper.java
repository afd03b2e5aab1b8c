/*
 * LoganSquare mapper that turns a JSON object into MGRequestManager.Error and back, reading
 * errorCode and errorMsg and ignoring any other field.
 */
package com.obtetix.lib.game.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class MGRequestManager$Error$$JsonObjectMapper extends JsonMapper<MGRequestManager.Error> {
  @Override
  public com.obtetix.lib.game.request.MGRequestManager.Error parse(JsonParser jsonParser) throws IOException {
    com.obtetix.lib.game.request.MGRequestManager.Error instance = new com.obtetix.lib.game.request.MGRequestManager.Error();
    // A parser that has not started yet has no current token, so it is advanced once before the
    // object check.
    if (jsonParser.currentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything but an object, such as an array or a scalar, is skipped whole and gives null
    // instead of an Error.
    if (jsonParser.currentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.currentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips a nested array or object under any field, known or not, so the loop stays on the
      // top-level keys.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(com.obtetix.lib.game.request.MGRequestManager.Error instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("errorCode".equals(fieldName)) {
      instance.errorCode = jsonParser.getValueAsInt();
    } else if ("errorMsg".equals(fieldName)) {
      instance.errorMsg = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(com.obtetix.lib.game.request.MGRequestManager.Error object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeNumberField("errorCode", object.errorCode);
    // A null errorMsg is left out, while errorCode is always written, 0 included.
    if (object.errorMsg != null) {
      jsonGenerator.writeStringField("errorMsg", object.errorMsg);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
