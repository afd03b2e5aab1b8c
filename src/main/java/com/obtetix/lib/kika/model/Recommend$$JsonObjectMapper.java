/*
 * Converts Recommend objects to and from flat JSON. parse requires an object start, then loops
 * over the keys; parseField stores each recognised value in the matching public field, and the
 * values of unknown keys are skipped. Some keys differ from their field names: "img" fills image,
 * "launcher_gif" fills imgLauncherGif, and "download_url" and "pkg_name" use underscores.
 * serialize uses the same pairings, so writing and then reading keeps each value in its field.
 * serialize leaves out null strings and always writes subScript.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

public final class Recommend$$JsonObjectMapper extends JsonMapper<Recommend> {
   @Override
   public Recommend parse(JsonParser jsonParser) throws IOException {
      Recommend instance = new Recommend();
      // Moves a parser that hasn't read anything yet onto its first token.
      if(jsonParser.getCurrentToken() == null) {
         jsonParser.nextToken();
      }

      // Non-object input is skipped whole and yields null.
      if(jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
         jsonParser.skipChildren();
         return null;
      } else {
         while(jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Consumes a nested object or array left under a key parseField doesn't know, so the
            // next nextToken lands on a field name or the closing brace.
            jsonParser.skipChildren();
         }

         return instance;
      }
   }

   @Override
   public void parseField(Recommend instance, String fieldName, JsonParser jsonParser) throws IOException {
      if("description".equals(fieldName)) {
         // getValueAsString(null) leaves the field null for JSON null, objects and arrays, and
         // turns numbers or booleans into their text, so 42 becomes "42".
         instance.description = jsonParser.getValueAsString((String)null);
      } else if("download_url".equals(fieldName)) {
         instance.downloadUrl = jsonParser.getValueAsString((String)null);
      } else if("img".equals(fieldName)) {
         instance.image = jsonParser.getValueAsString((String)null);
      } else if("imgGif".equals(fieldName)) {
         instance.imgGif = jsonParser.getValueAsString((String)null);
      } else if("launcher_gif".equals(fieldName)) {
         instance.imgLauncherGif = jsonParser.getValueAsString((String)null);
      } else if("imgPreviewGif".equals(fieldName)) {
         instance.imgPreviewGif = jsonParser.getValueAsString((String)null);
      } else if("key".equals(fieldName)) {
         instance.key = jsonParser.getValueAsString((String)null);
      } else if("name".equals(fieldName)) {
         instance.name = jsonParser.getValueAsString((String)null);
      } else if("pkg_name".equals(fieldName)) {
         instance.pkgName = jsonParser.getValueAsString((String)null);
      } else if("pushBanner".equals(fieldName)) {
         instance.pushBanner = jsonParser.getValueAsString((String)null);
      } else if("pushIcon".equals(fieldName)) {
         instance.pushIcon = jsonParser.getValueAsString((String)null);
      } else if("subScript".equals(fieldName)) {
         // subScript falls back to 0 when the value can't be converted to an int, such as null or
         // "abc"; a numeric string like "3" gives 3.
         instance.subScript = jsonParser.getValueAsInt();
      } else if("url".equals(fieldName)) {
         instance.url = jsonParser.getValueAsString((String)null);
      }

   }

   @Override
   public void serialize(Recommend object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
      // With writeStartAndEnd false, the fields go into an object the caller opened, and the
      // caller must close it.
      if(writeStartAndEnd) {
         jsonGenerator.writeStartObject();
      }

      String value = object.description;
      if(value != null) {
         jsonGenerator.writeStringField("description", value);
      }

      value = object.downloadUrl;
      if(value != null) {
         jsonGenerator.writeStringField("download_url", value);
      }

      value = object.image;
      if(value != null) {
         jsonGenerator.writeStringField("img", value);
      }

      value = object.imgGif;
      if(value != null) {
         jsonGenerator.writeStringField("imgGif", value);
      }

      value = object.imgLauncherGif;
      if(value != null) {
         jsonGenerator.writeStringField("launcher_gif", value);
      }

      value = object.imgPreviewGif;
      if(value != null) {
         jsonGenerator.writeStringField("imgPreviewGif", value);
      }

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

      value = object.pushBanner;
      if(value != null) {
         jsonGenerator.writeStringField("pushBanner", value);
      }

      value = object.pushIcon;
      if(value != null) {
         jsonGenerator.writeStringField("pushIcon", value);
      }

      // Written every time because an int has no absent state; an unset subScript appears as 0.
      jsonGenerator.writeNumberField("subScript", object.subScript);
      value = object.url;
      if(value != null) {
         jsonGenerator.writeStringField("url", value);
      }

      if(writeStartAndEnd) {
         jsonGenerator.writeEndObject();
      }

   }
}
