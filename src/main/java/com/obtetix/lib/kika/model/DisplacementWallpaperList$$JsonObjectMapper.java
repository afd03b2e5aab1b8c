/*
 * Converts a DisplacementWallpaperList, an array of wallpapers plus a version number, to and from
 * JSON. parseField builds the array by handing each element to the per-wallpaper mapper obtained
 * from LoganSquare, and serialize writes each element back through that same mapper, so both
 * directions share its field rules.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class DisplacementWallpaperList$$JsonObjectMapper extends JsonMapper<DisplacementWallpaperList> {
  /**
   * Looked up once when the class loads and shared by parsing and serializing.
   */
  public static final JsonMapper<DisplacementWallpaper> COM_MONTI_LIB_KIKA_MODEL_DISPLACEMENTWALLPAPER__JSONOBJECTMAPPER = LoganSquare.mapperFor(DisplacementWallpaper.class);

  public DisplacementWallpaperList parse(JsonParser jsonParser) throws IOException {
    DisplacementWallpaperList instance = new DisplacementWallpaperList();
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
      jsonParser.skipChildren();
    }
    return instance;
  }
  public void parseField(DisplacementWallpaperList instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("displacement_wallpapers".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<DisplacementWallpaper> collection = new ArrayList<DisplacementWallpaper>();
        // Each nextToken lands on an element's first token; the element mapper parses through its
        // closing brace, so the next step reaches the following element or the end of the array.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          DisplacementWallpaper item = COM_MONTI_LIB_KIKA_MODEL_DISPLACEMENTWALLPAPER__JSONOBJECTMAPPER.parse(jsonParser);
          // A non-object element parses to null and is still added: for example, [{...}, 5] gives
          // a two-item list whose second item is null.
          collection.add(item);
        }
        instance.displacementWallapperList = collection;
      } else {
        // A JSON null or any non-array value clears the list rather than leaving an earlier value
        // in place.
        instance.displacementWallapperList = null;
      }
    } else if ("version".equals(fieldName)) {
      instance.version = jsonParser.getValueAsLong();
    }
  }

  public void serialize(DisplacementWallpaperList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<DisplacementWallpaper> lparam = object.displacementWallapperList;
    if (lparam != null) {
      jsonGenerator.writeFieldName("displacement_wallpapers");
      jsonGenerator.writeStartArray();

      for (DisplacementWallpaper element : lparam) {
        // Null elements are dropped, so the two-item list above serializes as a one-item array.
        if (element != null) {
          COM_MONTI_LIB_KIKA_MODEL_DISPLACEMENTWALLPAPER__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }
    jsonGenerator.writeNumberField("version", object.version);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
