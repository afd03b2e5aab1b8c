/*
 * Maps HiLockerInfo to and from JSON, where every one of its eight keys is read and written as a
 * string. parse walks one JSON object and passes each key to parseField, which stores the value in
 * the matching m-prefixed field. serialize writes back only the fields that are not null, so a
 * round trip keeps the same keys.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class HiLockerInfo$$JsonObjectMapper extends JsonMapper<HiLockerInfo> {
  public HiLockerInfo parse(JsonParser jsonParser) throws IOException {
    HiLockerInfo instance = new HiLockerInfo();
    if (jsonParser.currentToken() == null) {
      jsonParser.nextToken();
    }
    
    // A top-level value that is not an object, JSON null included, yields null rather than an
    // empty HiLockerInfo.
    if (jsonParser.currentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.currentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the inner tokens of an object or array value, since parseField reads only scalar
      // values.
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * Keys are matched exactly and in this order; unknown keys fall through without changing the
   * instance.
   */
  public void parseField(HiLockerInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("description".equals(fieldName)) {
      // getValueAsString(null) stores null for JSON null, so a key sent as null clears the field.
      instance.mDescription = jsonParser.getValueAsString(null);
    } else if ("description_en".equals(fieldName)) {
      instance.mDescriptionEn = jsonParser.getValueAsString(null);
    } else if ("height".equals(fieldName)) {
      // height and width are kept as strings, so a JSON number such as 720 is stored as its text,
      // "720", not as an int.
      instance.mHeight = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      instance.mId = jsonParser.getValueAsString(null);
    } else if ("image_url".equals(fieldName)) {
      instance.mImageUrl = jsonParser.getValueAsString(null);
    } else if ("pub_time".equals(fieldName)) {
      instance.mPubTime = jsonParser.getValueAsString(null);
    } else if ("up_times".equals(fieldName)) {
      instance.mUpTimes = jsonParser.getValueAsString(null);
    } else if ("width".equals(fieldName)) {
      instance.mWidth = jsonParser.getValueAsString(null);
    }
  }

  /**
   * With writeStartAndEnd false, only the fields are written, so a caller can add them to an
   * object it has already opened.
   */
  public void serialize(HiLockerInfo object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    // Null fields are left out entirely instead of being written as JSON null.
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
