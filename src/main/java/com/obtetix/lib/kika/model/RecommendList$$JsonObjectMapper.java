/*
 * Converts RecommendList to and from JSON, reading and writing the list under the key
 * "resource_list". parse loops over the outer object's keys and sends each value to parseField.
 * parseField builds the list by running the shared Recommend mapper on every array element.
 * serialize writes the list back element by element through the same mapper and leaves out the key
 * when the list is null.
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

public final class RecommendList$$JsonObjectMapper extends JsonMapper<RecommendList> {
   /**
    * The Recommend mapper is obtained from LoganSquare once and reused for all elements.
    */
   public static final JsonMapper<Recommend> COM_MONTI_LIB_KIKA_MODEL_RECOMMEND__JSONOBJECTMAPPER = LoganSquare.mapperFor(Recommend.class);

   @Override
   public RecommendList parse(JsonParser jsonParser) throws IOException {
      RecommendList instance = new RecommendList();
      if(jsonParser.getCurrentToken() == null) {
         jsonParser.nextToken();
      }

      // JSON null or any other non-object token yields null rather than an empty RecommendList.
      if(jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
         jsonParser.skipChildren();
         return null;
      } else {
         while(jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            jsonParser.skipChildren();
         }

         return instance;
      }
   }

   @Override
   public void parseField(RecommendList instance, String fieldName, JsonParser jsonParser) throws IOException {
      if("resource_list".equals(fieldName)) {
         if(jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
            ArrayList collection1;
            // Each loop test steps onto the next element. An element that isn't an object parses
            // to null and is still added, and [] gives an empty list.
            for(collection1 = new ArrayList(); jsonParser.nextToken() != JsonToken.END_ARRAY; collection1.add(COM_MONTI_LIB_KIKA_MODEL_RECOMMEND__JSONOBJECTMAPPER.parse(jsonParser))) {
               ;
            }

            instance.recommendList = collection1;
         } else {
            // A JSON null or other non-array value leaves recommendList null.
            instance.recommendList = null;
         }
      }

   }

   @Override
   public void serialize(RecommendList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
      if(writeStartAndEnd) {
         jsonGenerator.writeStartObject();
      }

      List collection1 = object.recommendList;
      if(collection1 != null) {
         Iterator iterator = collection1.iterator();
         jsonGenerator.writeFieldName("resource_list");
         jsonGenerator.writeStartArray();

         while(iterator.hasNext()) {
            Recommend _item = (Recommend)iterator.next();
            // Null elements are skipped, so they never reach the Recommend mapper.
            if(_item != null) {
               COM_MONTI_LIB_KIKA_MODEL_RECOMMEND__JSONOBJECTMAPPER.serialize(_item, jsonGenerator, true);
            }
         }

         jsonGenerator.writeEndArray();
      }

      if(writeStartAndEnd) {
         jsonGenerator.writeEndObject();
      }

   }
}
