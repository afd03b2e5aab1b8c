/*
 * Maps Item to and from JSON, covering 27 keys. Every key but "subScript" is a string. parse walks
 * one JSON object, and parseField matches each key against an else-if chain and stores the value
 * in the matching public field. serialize writes those fields back in the same alphabetical key
 * order, leaving out any string that is null. Several JSON keys differ from their Java field
 * names, such as "img" for image and "download_url" for downloadUrl.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Item$$JsonObjectMapper extends JsonMapper<Item> {
  public Item parse(JsonParser jsonParser) throws IOException {
    Item instance = new Item();
    if (jsonParser.currentToken() == null) {
      jsonParser.nextToken();
    }
    
    // A top-level value that is not a JSON object, null included, produces null instead of a blank
    // Item.
    if (jsonParser.currentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.currentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any nested object or array value, since every key handled here takes a scalar.
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * Each key is tested in turn until one matches, and an unknown key changes nothing, so a new
   * JSON key needs a branch here and a matching write in serialize.
   */
  public void parseField(Item instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("appVersion".equals(fieldName)) {
      instance.appVersion = jsonParser.getValueAsString(null);
    } else if ("country".equals(fieldName)) {
      instance.country = jsonParser.getValueAsString(null);
    } else if ("description".equals(fieldName)) {
      instance.description = jsonParser.getValueAsString(null);
    } else if ("download_url".equals(fieldName)) {
      instance.downloadUrl = jsonParser.getValueAsString(null);
    } else if ("extra".equals(fieldName)) {
      instance.extra = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsString(null);
    } else if ("img".equals(fieldName)) {
      // The JSON key "img" fills the Java field image, matching @JsonField(name = "img") on Item.
      instance.image = jsonParser.getValueAsString(null);
    } else if ("imgBanner".equals(fieldName)) {
      instance.imgBanner = jsonParser.getValueAsString(null);
    } else if ("imgGif".equals(fieldName)) {
      instance.imgGif = jsonParser.getValueAsString(null);
    } else if ("imgPreview".equals(fieldName)) {
      instance.imgPreview = jsonParser.getValueAsString(null);
    } else if ("imgPreviewGif".equals(fieldName)) {
      instance.imgPreviewGif = jsonParser.getValueAsString(null);
    } else if ("key".equals(fieldName)) {
      instance.key = jsonParser.getValueAsString(null);
    } else if ("launcher_gif".equals(fieldName)) {
      // The snake_case keys "launcher_gif", "pkg_name" and "download_url" fill camelCase fields.
      instance.launcherGif = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("pkg_name".equals(fieldName)) {
      instance.pkgName = jsonParser.getValueAsString(null);
    } else if ("pushBanner".equals(fieldName)) {
      instance.pushBanner = jsonParser.getValueAsString(null);
    } else if ("pushIcon".equals(fieldName)) {
      instance.pushIcon = jsonParser.getValueAsString(null);
    } else if ("redirectType".equals(fieldName)) {
      // resPkg, resPkg2 and resPkg3 are separate keys, each with its own field.
      instance.redirectType = jsonParser.getValueAsString(null);
    } else if ("resPkg".equals(fieldName)) {
      instance.resPkg = jsonParser.getValueAsString(null);
    } else if ("resPkg2".equals(fieldName)) {
      instance.resPkg2 = jsonParser.getValueAsString(null);
    } else if ("resPkg3".equals(fieldName)) {
      instance.resPkg3 = jsonParser.getValueAsString(null);
    } else if ("showSysVersion".equals(fieldName)) {
      instance.showSysVersion = jsonParser.getValueAsString(null);
    } else if ("showVersion".equals(fieldName)) {
      instance.showVersion = jsonParser.getValueAsString(null);
    } else if ("sortValue".equals(fieldName)) {
      instance.sortValue = jsonParser.getValueAsString(null);
    } else if ("status".equals(fieldName)) {
      instance.status = jsonParser.getValueAsString(null);
    } else if ("subScript".equals(fieldName)) {
      // The key keeps its capital S while the field is subscript. getValueAsInt gives 0 for JSON
      // null or text it cannot read as a number, so {"subScript": null} stores 0.
      instance.subscript = jsonParser.getValueAsInt();
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsString(null);
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  /**
   * With writeStartAndEnd false, only the fields are written, so another mapper can add them to an
   * object it has already opened.
   */
  public void serialize(Item object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }
    if (object.appVersion != null) {
      generator.writeStringField("appVersion", object.appVersion);
    }
    if (object.country != null) {
      generator.writeStringField("country", object.country);
    }
    if (object.description != null) {
      generator.writeStringField("description", object.description);
    }
    if (object.downloadUrl != null) {
      generator.writeStringField("download_url", object.downloadUrl);
    }
    if (object.extra != null) {
      generator.writeStringField("extra", object.extra);
    }
    if (object.id != null) {
      generator.writeStringField("id", object.id);
    }
    if (object.image != null) {
      // The field image is written back under "img", so parse reads it again on a round trip.
      generator.writeStringField("img", object.image);
    }
    if (object.imgBanner != null) {
      generator.writeStringField("imgBanner", object.imgBanner);
    }
    if (object.imgGif != null) {
      generator.writeStringField("imgGif", object.imgGif);
    }
    if (object.imgPreview != null) {
      generator.writeStringField("imgPreview", object.imgPreview);
    }
    if (object.imgPreviewGif != null) {
      generator.writeStringField("imgPreviewGif", object.imgPreviewGif);
    }
    if (object.key != null) {
      generator.writeStringField("key", object.key);
    }
    if (object.launcherGif != null) {
      generator.writeStringField("launcher_gif", object.launcherGif);
    }
    if (object.name != null) {
      generator.writeStringField("name", object.name);
    }
    if (object.pkgName != null) {
      generator.writeStringField("pkg_name", object.pkgName);
    }
    if (object.pushBanner != null) {
      generator.writeStringField("pushBanner", object.pushBanner);
    }
    if (object.pushIcon != null) {
      generator.writeStringField("pushIcon", object.pushIcon);
    }
    if (object.redirectType != null) {
      generator.writeStringField("redirectType", object.redirectType);
    }
    if (object.resPkg != null) {
      generator.writeStringField("resPkg", object.resPkg);
    }
    if (object.resPkg2 != null) {
      generator.writeStringField("resPkg2", object.resPkg2);
    }
    if (object.resPkg3 != null) {
      generator.writeStringField("resPkg3", object.resPkg3);
    }
    if (object.showSysVersion != null) {
      generator.writeStringField("showSysVersion", object.showSysVersion);
    }
    if (object.showVersion != null) {
      generator.writeStringField("showVersion", object.showVersion);
    }
    if (object.sortValue != null) {
      generator.writeStringField("sortValue", object.sortValue);
    }
    if (object.status != null) {
      generator.writeStringField("status", object.status);
    }
    // subscript is a primitive int, so "subScript" is always written, as 0 when the object never
    // had a value.
    generator.writeNumberField("subScript", object.subscript);
    if (object.type != null) {
      generator.writeStringField("type", object.type);
    }
    if (object.url != null) {
      generator.writeStringField("url", object.url);
    }
    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
