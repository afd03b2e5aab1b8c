/*
 * Maps KikaWallpaperCategoryInfo to JSON, handling its own "id" key and passing every other key to
 * the Recommend mapper. parseField reads "id" through setId and sends all other keys to the
 * Recommend mapper's parseField. serialize writes "id" and then has the Recommend mapper add its
 * fields into the same open object, so the result is one flat JSON object.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class KikaWallpaperCategoryInfo$$JsonObjectMapper extends JsonMapper<KikaWallpaperCategoryInfo> {
  /**
   * The Recommend mapper is looked up once when the class loads, and both parseField and serialize
   * pass to it whatever this class does not handle.
   */
  public static final JsonMapper<Recommend> parentObjectMapper = LoganSquare.mapperFor(Recommend.class);

  public KikaWallpaperCategoryInfo parse(JsonParser jsonParser) throws IOException {
    KikaWallpaperCategoryInfo instance = new KikaWallpaperCategoryInfo();
    if (jsonParser.currentToken() == null) {
      jsonParser.nextToken();
    }
    
    if (jsonParser.currentToken() != JsonToken.START_OBJECT) {
      // A top-level value that is not an object, JSON null included, returns null.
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

  public void parseField(KikaWallpaperCategoryInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // Goes through setId, not a field, and stores null for JSON null.
      instance.setId(jsonParser.getValueAsString(null));
    } else {
      // Every key other than "id" goes to the Recommend mapper, which decides whether to store or
      // ignore it.
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(KikaWallpaperCategoryInfo object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    // getId() is called twice, and id is left out when it returns null.
    if (object.getId() != null) {
      generator.writeStringField("id", object.getId());
    }
    // Passing false stops the Recommend mapper from opening a second object, so its keys land
    // beside "id" in the object opened above.
    parentObjectMapper.serialize(object, generator, false);
    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
