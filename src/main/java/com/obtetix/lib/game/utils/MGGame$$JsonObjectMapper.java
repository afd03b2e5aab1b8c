/*
 * Converts MGGame to and from a flat JSON object with twelve known keys. parse loops over the
 * object's fields and routes each value through parseField by key name; unknown keys are ignored
 * and their nested content skipped. serialize writes the same twelve keys. It always writes the
 * three numeric ones but leaves out string fields that are null, so parsing its own output
 * restores null strings by their absence.
 */
package com.obtetix.lib.game.utils;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class MGGame$$JsonObjectMapper extends JsonMapper<MGGame> {

  @Override
  public MGGame parse(JsonParser jsonParser) throws IOException {
    MGGame instance = new MGGame();
    if (jsonParser.currentToken() == null) {
      jsonParser.nextToken();
    }
    // Returns null for anything that is not an object. MGGameList's mapper relies on this for
    // array elements, so a non-object element becomes a null entry.
    if (jsonParser.currentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.currentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Moves past a nested object or array that parseField did not read, keeping the loop aligned
      // on the next field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(MGGame instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("animateIcon".equals(fieldName)) {
      // getValueAsString(null) yields null for JSON null or a value it cannot turn into text, so
      // the field ends up null rather than failing.
      instance.setAnimateIcon(jsonParser.getValueAsString(null));
    } else if ("createTime".equals(fieldName)) {
      // getValueAsLong and getValueAsInt return 0 when the value is not convertible. A numeric
      // string such as "12" still converts to 12.
      instance.setCreateTime(jsonParser.getValueAsLong());
    } else if ("type".equals(fieldName)) {
      instance.setType(jsonParser.getValueAsInt());
    } else if ("icon".equals(fieldName)) {
      instance.setIcon(jsonParser.getValueAsString(null));
    } else if ("zipEntry".equals(fieldName)) {
      instance.setZipEntry(jsonParser.getValueAsString(null));
    } else if ("name".equals(fieldName)) {
      instance.setName(jsonParser.getValueAsString(null));
    } else if ("nativeAdId".equals(fieldName)) {
      instance.setNativeAdId(jsonParser.getValueAsString(null));
    } else if ("rewardedVideoId".equals(fieldName)) {
      instance.setRewardedVideoId(jsonParser.getValueAsString(null));
    } else if ("url".equals(fieldName)) {
      instance.setUrl(jsonParser.getValueAsString(null));
    } else if ("useZip".equals(fieldName)) {
      instance.setUseZip(jsonParser.getValueAsInt());
    } else if ("zipMd5".equals(fieldName)) {
      instance.setZipMd5(jsonParser.getValueAsString(null));
    } else if ("zipUrl".equals(fieldName)) {
      instance.setZipUrl(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(MGGame object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.getAnimateIcon() != null) {
      jsonGenerator.writeStringField("animateIcon", object.getAnimateIcon());
    }
    // Numbers have no null state, so createTime, type and useZip are written even when they are 0.
    jsonGenerator.writeNumberField("createTime", object.getCreateTime());
    jsonGenerator.writeNumberField("type", object.getType());
    if (object.getIcon() != null) {
      jsonGenerator.writeStringField("icon", object.getIcon());
    }
    if (object.getZipEntry() != null) {
      jsonGenerator.writeStringField("zipEntry", object.getZipEntry());
    }
    if (object.getName() != null) {
      jsonGenerator.writeStringField("name", object.getName());
    }
    if (object.getNativeAdId() != null) {
      jsonGenerator.writeStringField("nativeAdId", object.getNativeAdId());
    }
    if (object.getRewardedVideoId() != null) {
      jsonGenerator.writeStringField("rewardedVideoId", object.getRewardedVideoId());
    }
    if (object.getUrl() != null) {
      jsonGenerator.writeStringField("url", object.getUrl());
    }
    jsonGenerator.writeNumberField("useZip", object.getUseZip());
    if (object.getZipMd5() != null) {
      jsonGenerator.writeStringField("zipMd5", object.getZipMd5());
    }
    if (object.getZipUrl() != null) {
      jsonGenerator.writeStringField("zipUrl", object.getZipUrl());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
