package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps LauncherCategoryThemeList to and from JSON, in the form LoganSquare generates.
 */
public final class LauncherCategoryThemeList$$JsonObjectMapper extends JsonMapper<LauncherCategoryThemeList> {
  private static final JsonMapper<LauncherCategoryTheme> THEME_MAPPER = LoganSquare.mapperFor(LauncherCategoryTheme.class);

  @Override
  public LauncherCategoryThemeList parse(JsonParser jsonParser) throws IOException {
    LauncherCategoryThemeList instance = new LauncherCategoryThemeList();
    if (jsonParser.currentToken() == null) {
      jsonParser.nextToken();
    }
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
  public void parseField(LauncherCategoryThemeList instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("launcher_list".equals(fieldName)) {
      if (jsonParser.currentToken() == JsonToken.START_ARRAY) {
        List<LauncherCategoryTheme> collection = new ArrayList<LauncherCategoryTheme>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          LauncherCategoryTheme value = THEME_MAPPER.parse(jsonParser);
          if (value != null) {
            collection.add(value);
          }
        }
        instance.launcher_list = collection;
      } else {
        instance.launcher_list = null;
      }
    }
  }

  @Override
  public void serialize(LauncherCategoryThemeList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.launcher_list != null) {
      jsonGenerator.writeFieldName("launcher_list");
      jsonGenerator.writeStartArray();
      for (LauncherCategoryTheme element : object.launcher_list) {
        if (element != null) {
          THEME_MAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
