/*
 * Reads and writes MGAnimateGameList as JSON using LoganSquare on top of Jackson's streaming
 * parser and generator. parse checks that the parser sits on an object, then passes each field
 * value to parseField. parseField fills the games list by handing every array element to the
 * MGAnimateGame mapper. serialize writes the reverse: an optional enclosing object containing a
 * games array.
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

public final class MGAnimateGameList$$JsonObjectMapper extends JsonMapper<MGAnimateGameList> {
  /**
   * Looked up once when the class loads and reused for every element in both directions, so parse
   * and serialize use the same element format.
   */
  public static final JsonMapper<MGAnimateGame> COM_MONTI_LIB_GAME_UTILS_MGANIMATEGAME__JSONOBJECTMAPPER = LoganSquare.mapperFor(MGAnimateGame.class);

  @Override
  public MGAnimateGameList parse(JsonParser jsonParser) throws IOException {
    MGAnimateGameList instance = new MGAnimateGameList();
    if (jsonParser.currentToken() == null) {
      jsonParser.nextToken();
    }
    // A fresh parser has no current token, so it is advanced once first. Any other value, such as
    // an array or a bare number, is skipped whole and the method returns null rather than an empty
    // instance.
    if (jsonParser.currentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.currentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips whatever parseField left unread. An unknown field holding an object or array is
      // jumped over here. After the games array the parser rests on END_ARRAY, where skipping does
      // nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(MGAnimateGameList instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("games".equals(fieldName)) {
      if (jsonParser.currentToken() == JsonToken.START_ARRAY) {
        ArrayList<MGAnimateGame> collection1 = new ArrayList<MGAnimateGame>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          MGAnimateGame item1;

          item1 = COM_MONTI_LIB_GAME_UTILS_MGANIMATEGAME__JSONOBJECTMAPPER.parse(jsonParser);


          // The element mapper's result is added as is, so a null result stays in the list.
          collection1.add(item1);
        }
        instance.setGames(collection1);
      } else {
        // Any non-array value for games, including JSON null, clears the list to null.
        instance.setGames(null);
      }
    }
  }

  @Override
  public void serialize(MGAnimateGameList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<MGAnimateGame> lista = object.getGames();
    if (lista != null) {
      jsonGenerator.writeFieldName("games");
      jsonGenerator.writeStartArray();

      for (MGAnimateGame MGAnimateGame : lista) {
        // Null entries are left out of the written array, so [a, null, b] is written as two
        // elements.
        if (MGAnimateGame != null) {
          COM_MONTI_LIB_GAME_UTILS_MGANIMATEGAME__JSONOBJECTMAPPER.serialize(MGAnimateGame, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
