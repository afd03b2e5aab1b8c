package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.ixvonix.lib.JsonWriter;
import com.ixvonix.lib.JsonReader;
import com.ixvonix.lib.JsonToken;

import java.io.IOException;

public final class HiLockerInfo$$JsonObjectMapper extends JsonMapper<HiLockerInfo> {
  public HiLockerInfo parse(JsonReader jsonParser) throws IOException {
    HiLockerInfo instance = new HiLockerInfo();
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

  public void parseField(HiLockerInfo instance, String fieldName, JsonReader jsonParser) throws IOException {
    if ("description".equals(fieldName)) {
      instance.mDescription = jsonParser.nextString(null);
    } else if ("description_en".equals(fieldName)) {
      instance.mDescriptionEn = jsonParser.nextString(null);
    } else if ("height".equals(fieldName)) {
      instance.mHeight = jsonParser.nextString(null);
    } else if ("id".equals(fieldName)) {
      instance.mId = jsonParser.nextString(null);
    } else if ("image_url".equals(fieldName)) {
      instance.mImageUrl = jsonParser.nextString(null);
    } else if ("pub_time".equals(fieldName)) {
      instance.mPubTime = jsonParser.nextString(null);
    } else if ("up_times".equals(fieldName)) {
      instance.mUpTimes = jsonParser.nextString(null);
    } else if ("width".equals(fieldName)) {
      instance.mWidth = jsonParser.nextString(null);
    }
  }

  public void serialize(HiLockerInfo object, JsonWriter generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    if (object.mDescription != null) {
      generator.writeStringField("description", object.mDescription);
    }
    if (object.mDescriptionEn != null) {
      generator.writeStringField("description_en", object.mDescriptionEn);
    }
    if (object.mHeight != null) {
      generator.writeStringField("height", object.mHeight);
    }
    if (object.mId != null) {
      generator.writeStringField("id", object.mId);
    }
    if (object.mImageUrl != null) {
      generator.writeStringField("image_url", object.mImageUrl);
    }
    if (object.mPubTime != null) {
      generator.writeStringField("pub_time", object.mPubTime);
    }
    if (object.mUpTimes != null) {
      generator.writeStringField("up_times", object.mUpTimes);
    }
    if (object.mWidth != null) {
      generator.writeStringField("width", object.mWidth);
    }
    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
