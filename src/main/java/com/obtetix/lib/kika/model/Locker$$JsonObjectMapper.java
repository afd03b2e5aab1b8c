/*
 * Reads and writes Locker objects as flat JSON objects of strings and integers. parse checks for
 * an object start, then feeds each key and its value token to parseField, which matches the key
 * against a fixed set and stores the value. Keys it does not match are skipped. serialize writes
 * the keys in a fixed order, leaves out null strings and always writes the three integer fields.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

public final class Locker$$JsonObjectMapper extends JsonMapper<Locker> {
   @Override
   public Locker parse(JsonParser jsonParser) throws IOException {
      Locker instance = new Locker();
      if(jsonParser.getCurrentToken() == null) {
         jsonParser.nextToken();
      }

      if(jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
         // Non-object input such as JSON null returns null; skipChildren consumes a whole array so
         // the stream ends up positioned past it.
         jsonParser.skipChildren();
         return null;
      } else {
         while(jsonParser.nextToken() != JsonToken.END_OBJECT) {
            // The parser is on a FIELD_NAME token here; the following nextToken moves it onto the
            // value that parseField reads.
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips the value of any key parseField ignored when that value is an object or array,
            // keeping the loop aligned on field names.
            jsonParser.skipChildren();
         }

         return instance;
      }
   }

   @Override
   public void parseField(Locker instance, String fieldName, JsonParser jsonParser) throws IOException {
      // Strings are read with getValueAsString and a null default, so JSON null, objects and
      // arrays leave the field null, while a number such as 5 becomes "5".
      if("description".equals(fieldName)) {
         instance.description = jsonParser.getValueAsString((String)null);
      } else if("detail_icon".equals(fieldName)) {
         instance.detailIcon = jsonParser.getValueAsString((String)null);
      } else if("extra_image_googleplay2".equals(fieldName)) {
         instance.extraImageGooglePlay1 = jsonParser.getValueAsString((String)null);
      } else if("extra_image_googleplay3".equals(fieldName)) {
         instance.extraImageGooglePlay2 = jsonParser.getValueAsString((String)null);
      } else if("icon".equals(fieldName)) {
         instance.icon = jsonParser.getValueAsString((String)null);
      } else if("id".equals(fieldName)) {
         // getValueAsInt yields 0 when the value can't be read as an int, for example JSON null or
         // a non-numeric string, so a bad id looks the same as 0.
         instance.id = jsonParser.getValueAsInt();
      } else if("key".equals(fieldName)) {
         instance.key = jsonParser.getValueAsString((String)null);
      } else if("name".equals(fieldName)) {
         instance.name = jsonParser.getValueAsString((String)null);
      } else if("pkg_name".equals(fieldName)) {
         instance.pkgName = jsonParser.getValueAsString((String)null);
      } else if("preview".equals(fieldName)) {
         instance.preview = jsonParser.getValueAsString((String)null);
      } else if("priority".equals(fieldName)) {
         instance.priority = jsonParser.getValueAsInt();
      } else if("type".equals(fieldName)) {
         instance.type = jsonParser.getValueAsInt();
      } else if("url".equals(fieldName)) {
         instance.url = jsonParser.getValueAsString((String)null);
      }

   }

   @Override
   public void serialize(Locker object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
      // When writeStartAndEnd is false, the fields are written bare into an object that the caller
      // has opened and will close.
      if(writeStartAndEnd) {
         jsonGenerator.writeStartObject();
      }

      String value = object.description;
      if(value != null) {
         jsonGenerator.writeStringField("description", value);
      }

      value = object.detailIcon;
      if(value != null) {
         jsonGenerator.writeStringField("detail_icon", value);
      }

      value = object.extraImageGooglePlay1;
      if(value != null) {
         jsonGenerator.writeStringField("extra_image_googleplay2", value);
      }

      value = object.extraImageGooglePlay2;
      if(value != null) {
         jsonGenerator.writeStringField("extra_image_googleplay3", value);
      }

      value = object.icon;
      if(value != null) {
         jsonGenerator.writeStringField("icon", value);
      }

      // Primitive ints have no null state, so id, priority and type are written every time,
      // including the default 0 of an object built without JSON.
      jsonGenerator.writeNumberField("id", object.id);
      value = object.key;
      if(value != null) {
         jsonGenerator.writeStringField("key", value);
      }

      value = object.name;
      if(value != null) {
         jsonGenerator.writeStringField("name", value);
      }

      value = object.pkgName;
      if(value != null) {
         jsonGenerator.writeStringField("pkg_name", value);
      }

      value = object.preview;
      if(value != null) {
         jsonGenerator.writeStringField("preview", value);
      }

      jsonGenerator.writeNumberField("priority", object.priority);
      jsonGenerator.writeNumberField("type", object.type);
      value = object.url;
      if(value != null) {
         jsonGenerator.writeStringField("url", value);
      }

      if(writeStartAndEnd) {
         jsonGenerator.writeEndObject();
      }

   }
}
