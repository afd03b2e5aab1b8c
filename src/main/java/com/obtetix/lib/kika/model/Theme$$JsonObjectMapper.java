/*
 * Converts Theme objects to and from JSON through a streaming Jackson parser and generator, as a
 * LoganSquare JsonMapper. parse walks one object key by key and hands each value to parseField,
 * which copies known keys into Theme fields and ignores the rest. The author value is handed to
 * the Designer mapper. serialize writes the same keys back, leaving out null strings and a null
 * author.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

public final class Theme$$JsonObjectMapper extends JsonMapper<Theme> {
  public static final JsonMapper<Designer> COM_MONTI_LIB_KIKA_MODEL_DESIGNER__JSONOBJECTMAPPER = LoganSquare.mapperFor(Designer.class);

  @Override
  public Theme parse(JsonParser jsonParser) throws IOException {
    Theme instance = new Theme();
    // A fresh parser has no current token yet, so it is moved onto the first one. A parser that a
    // list mapper has already positioned is left alone.
    if (jsonParser.currentToken() == null) {
      jsonParser.nextToken();
    }
    // Any non-object value, such as a JSON null or an array, is skipped whole and yields null.
    if (jsonParser.currentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the object or array value of an unrecognised key. After a handled nested value the
      // parser already sits on its end token, so this does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Theme instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("author".equals(fieldName)) {
      instance.author = COM_MONTI_LIB_KIKA_MODEL_DESIGNER__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("carousel_icon".equals(fieldName)) {
      // getValueAsString(null) returns null for a JSON null, object or array, and the text of any
      // other scalar, so the number 12 becomes "12".
      instance.carouselIcon = jsonParser.getValueAsString(null);
    } else if ("description".equals(fieldName)) {
      instance.description = jsonParser.getValueAsString(null);
    } else if ("download_url".equals(fieldName)) {
      instance.downloadUrl = jsonParser.getValueAsString(null);
    } else if ("icon".equals(fieldName)) {
      instance.icon = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // A JSON null or non-numeric text reads as 0.
      instance.id = jsonParser.getValueAsInt();
    } else if ("key".equals(fieldName)) {
      instance.key = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("pkg_name".equals(fieldName)) {
      instance.pkgName = jsonParser.getValueAsString(null);
    } else if ("preview".equals(fieldName)) {
      instance.preview = jsonParser.getValueAsString(null);
    } else if ("priority".equals(fieldName)) {
      instance.priority = jsonParser.getValueAsInt();
    } else if ("size".equals(fieldName)) {
      instance.size = jsonParser.getValueAsString(null);
    } else if ("start_num".equals(fieldName)) {
      // Read as a double and narrowed to float, so a numeric string "2.5" also gives 2.5f.
      instance.startNumber = (float) jsonParser.getValueAsDouble();
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Theme object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these fields into an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.author != null) {
      jsonGenerator.writeFieldName("author");
      COM_MONTI_LIB_KIKA_MODEL_DESIGNER__JSONOBJECTMAPPER.serialize(object.author, jsonGenerator, true);
    }

    String lkey = object.carouselIcon;
    if (lkey != null) {
      jsonGenerator.writeStringField("carousel_icon", lkey);
    }

    String lkey2 = object.description;
    if (lkey2 != null) {
      jsonGenerator.writeStringField("description", lkey2);
    }

    String lkey3 = object.downloadUrl;
    if (lkey3 != null) {
      jsonGenerator.writeStringField("download_url", lkey3);
    }

    String lkey4 = object.icon;
    if (lkey4 != null) {
      jsonGenerator.writeStringField("icon", lkey4);
    }

    // Primitive fields have no null state, so id, priority and start_num are written even when 0.
    jsonGenerator.writeNumberField("id", object.id);

    String lkey5 = object.key;
    if (lkey5 != null) {
      jsonGenerator.writeStringField("key", lkey5);
    }

    String lkey6 = object.name;
    if (lkey6 != null) {
      jsonGenerator.writeStringField("name", lkey6);
    }

    String lkey7 = object.pkgName;
    if (lkey7 != null) {
      jsonGenerator.writeStringField("pkg_name", lkey7);
    }

    String lkey8 = object.preview;
    if (lkey8 != null) {
      jsonGenerator.writeStringField("preview", lkey8);
    }

    jsonGenerator.writeNumberField("priority", object.priority);

    String lkey9 = object.size;
    if (lkey9 != null) {
      jsonGenerator.writeStringField("size", lkey9);
    }

    jsonGenerator.writeNumberField("start_num", object.startNumber);

    String lkey10 = object.url;
    if (lkey10 != null) {
      jsonGenerator.writeStringField("url", lkey10);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
