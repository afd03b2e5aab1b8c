/*
 * Converts MGGameList, a response envelope made of an error code, an error message and a data
 * array of MGGame, to and from JSON. parse and parseField read the envelope fields directly. Each
 * array element goes to the shared MGGame mapper, which returns null for non-object elements.
 * serialize always writes errorCode, writes errorMsg and data only when they are non-null, and
 * drops null games from the array.
 */
package com.obtetix.lib.game.utils;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MGGameList$$JsonObjectMapper extends JsonMapper<MGGameList> {
  /**
   * Obtained once from LoganSquare and used for every element, so each game follows the rules in
   * MGGame$$JsonObjectMapper.
   */
  public static final JsonMapper<MGGame> COM_MONTI_LIB_GAME_UTILS_MGGAME__JSONOBJECTMAPPER = LoganSquare.mapperFor(MGGame.class);

  @Override
  public MGGameList parse(JsonParser jsonParser) throws IOException {
    MGGameList instance = new MGGameList();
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
  public void parseField(MGGameList instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("errorCode".equals(fieldName)) {
      // Assigns the fields directly instead of calling setters; a non-numeric errorCode becomes 0.
      instance.errorCode = jsonParser.getValueAsInt();
    } else if ("errorMsg".equals(fieldName)) {
      instance.errorMsg = jsonParser.getValueAsString(null);
    } else if ("data".equals(fieldName)) {
      if (jsonParser.currentToken() == JsonToken.START_ARRAY) {
        ArrayList<MGGame> collection1 = new ArrayList<MGGame>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          MGGame item1;

          item1 = COM_MONTI_LIB_GAME_UTILS_MGGAME__JSONOBJECTMAPPER.parse(jsonParser);


          // Null results are kept. For example, data [5, {"name":"a"}] yields a list of two
          // entries, null then the game.
          collection1.add(item1);
        }
        instance.data = collection1;
      } else {
        // A JSON null or any non-array data value leaves data null, not an empty list.
        instance.data = null;
      }
    }
  }

  @Override
  public void serialize(MGGameList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Written unconditionally, so an envelope parsed without errorCode is written back with
    // errorCode 0.
    jsonGenerator.writeNumberField("errorCode", object.errorCode);

    String str = object.errorMsg;
    if (str != null) {
      jsonGenerator.writeStringField("errorMsg", str);
    }

    List<MGGame> lista = object.data;
    if (lista != null) {
      jsonGenerator.writeFieldName("data");
      jsonGenerator.writeStartArray();

      // Skipping null entries means a parsed list such as [null, game] is written back as a
      // single-element array.
      for (MGGame MGGame : lista) {
        if (MGGame != null) {
          COM_MONTI_LIB_GAME_UTILS_MGGAME__JSONOBJECTMAPPER.serialize(MGGame, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
