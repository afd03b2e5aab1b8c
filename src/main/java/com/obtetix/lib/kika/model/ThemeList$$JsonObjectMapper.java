/*
 * Converts ThemeList objects to and from JSON, where theme_list and resource_list each hold an
 * array of Theme objects handled by the Theme mapper. parse follows the same key-by-key loop as
 * the other model mappers, and parseField builds a fresh ArrayList for each array. serialize
 * writes each non-null list as an array and leaves out null lists.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ThemeList$$JsonObjectMapper extends JsonMapper<ThemeList> {
  public static final JsonMapper<Theme> COM_MONTI_LIB_KIKA_MODEL_THEME__JSONOBJECTMAPPER = LoganSquare.mapperFor(Theme.class);

  @Override
  public ThemeList parse(JsonParser jsonParser) throws IOException {
    ThemeList instance = new ThemeList();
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
  public void parseField(ThemeList instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("resource_list".equals(fieldName)) {
      // Any non-array value, including a JSON null, sets the list to null rather than to an empty
      // list.
      if (jsonParser.currentToken() == JsonToken.START_ARRAY) {
        ArrayList<Theme> lkey = new ArrayList<Theme>();
        // Each element is parsed in place. The Theme mapper leaves the parser on the element's end
        // token, so nextToken moves to the next element or to END_ARRAY. An element that is not an
        // object adds null to the list, so [{...}, null] gives two entries, the second null.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Theme item = COM_MONTI_LIB_KIKA_MODEL_THEME__JSONOBJECTMAPPER.parse(jsonParser);
          lkey.add(item);
        }
        instance.resource_list = lkey;
      } else {
        instance.resource_list = null;
      }
    } else if ("theme_list".equals(fieldName)) {
      if (jsonParser.currentToken() == JsonToken.START_ARRAY) {
        ArrayList<Theme> lkey2 = new ArrayList<Theme>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Theme item2 = COM_MONTI_LIB_KIKA_MODEL_THEME__JSONOBJECTMAPPER.parse(jsonParser);
          lkey2.add(item2);
        }
        instance.themeList = lkey2;
      } else {
        instance.themeList = null;
      }
    }
  }

  @Override
  public void serialize(ThemeList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<Theme> lKey = object.resource_list;
    if (lKey != null) {
      jsonGenerator.writeFieldName("resource_list");
      jsonGenerator.writeStartArray();

      for (Theme user : lKey) {
        // Null entries are dropped on output, so a list parsed from [{...}, null] is written back
        // with one element.
        if (user != null) {
          COM_MONTI_LIB_KIKA_MODEL_THEME__JSONOBJECTMAPPER.serialize(user, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    List<Theme> lKey2 = object.themeList;
    if (lKey2 != null) {
      jsonGenerator.writeFieldName("theme_list");
      jsonGenerator.writeStartArray();

      for (Theme user2 : lKey2) {
        if (user2 != null) {
          COM_MONTI_LIB_KIKA_MODEL_THEME__JSONOBJECTMAPPER.serialize(user2, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
