package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.ixvonix.lib.JsonWriter;
import com.ixvonix.lib.JsonReader;
import com.ixvonix.lib.JsonToken;

import java.io.IOException;

public final class KikaWallpaperCategoryInfo$$JsonObjectMapper extends JsonMapper<KikaWallpaperCategoryInfo> {
  public static final JsonMapper<Recommend> parentObjectMapper = LoganSquare.mapperFor(Recommend.class);

  public KikaWallpaperCategoryInfo parse(JsonReader jsonParser) throws IOException {
    KikaWallpaperCategoryInfo instance = new KikaWallpaperCategoryInfo();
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

  public void parseField(KikaWallpaperCategoryInfo instance, String fieldName, JsonReader jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      instance.setId(jsonParser.nextString(null));
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(KikaWallpaperCategoryInfo object, JsonWriter generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    if (object.getId() != null) {
      generator.writeStringField("id", object.getId());
    }
    parentObjectMapper.serialize(object, generator, false);
    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
