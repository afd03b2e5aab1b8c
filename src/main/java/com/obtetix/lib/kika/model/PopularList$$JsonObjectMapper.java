/*
 * Converts PopularList to and from JSON; the only key it handles is "emoji_list", an array of
 * Emoji objects. parse walks the outer object and passes each value to parseField. parseField
 * builds a new ArrayList by running the shared Emoji mapper on every array element. serialize
 * writes the array back through the same Emoji mapper and writes nothing for the key when the list
 * is null.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PopularList$$JsonObjectMapper extends JsonMapper<PopularList> {
   /**
    * Fetched from LoganSquare once at class load and reused for every element read and written.
    */
   public static final JsonMapper<Emoji> COM_MONTI_LIB_KIKA_MODEL_EMOJI__JSONOBJECTMAPPER = LoganSquare.mapperFor(Emoji.class);

   @Override
   public PopularList parse(JsonParser jsonParser) throws IOException {
      PopularList instance = new PopularList();
      if(jsonParser.getCurrentToken() == null) {
         jsonParser.nextToken();
      }

      // Returns null, not an empty PopularList, for JSON null or any other non-object input.
      if(jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
         jsonParser.skipChildren();
         return null;
      } else {
         while(jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Consumes any nested value under a key parseField ignored, so the next loop step
            // lands on a field name or the closing brace.
            jsonParser.skipChildren();
         }

         return instance;
      }
   }

   @Override
   public void parseField(PopularList instance, String fieldName, JsonParser jsonParser) throws IOException {
      if("emoji_list".equals(fieldName)) {
         if(jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
            ArrayList collection1;
            // The loop test moves onto each element's first token and the update clause parses it;
            // for [] the first advance hits END_ARRAY, giving an empty list.
            for(collection1 = new ArrayList(); jsonParser.nextToken() != JsonToken.END_ARRAY; collection1.add(COM_MONTI_LIB_KIKA_MODEL_EMOJI__JSONOBJECTMAPPER.parse(jsonParser))) {
               ;
            }

            instance.emojiList = collection1;
         } else {
            // Any non-array value, including JSON null, sets the list to null.
            instance.emojiList = null;
         }
      }

   }

   @Override
   public void serialize(PopularList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
      if(writeStartAndEnd) {
         jsonGenerator.writeStartObject();
      }

      List collection1 = object.emojiList;
      if(collection1 != null) {
         Iterator iterator = collection1.iterator();
         jsonGenerator.writeFieldName("emoji_list");
         jsonGenerator.writeStartArray();

         while(iterator.hasNext()) {
            Emoji _item = (Emoji)iterator.next();
            // Null elements are left out of the written array.
            if(_item != null) {
               COM_MONTI_LIB_KIKA_MODEL_EMOJI__JSONOBJECTMAPPER.serialize(_item, jsonGenerator, true);
            }
         }

         jsonGenerator.writeEndArray();
      }

      if(writeStartAndEnd) {
         jsonGenerator.writeEndObject();
      }

   }
}
