/*
 * Converts LayoutList objects to and from JSON using LoganSquare's streaming Jackson parser and
 * generator. parse checks that the input is an object, then hands each field's value to
 * parseField. parseField fills the list under "layout_list" by passing each element to the
 * LayoutItem mapper, and fills the string under "name". serialize writes the same two keys, leaves
 * out any that are null, and wraps them in braces only when asked.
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

public final class LayoutList$$JsonObjectMapper extends JsonMapper<LayoutList> {
   /**
    * The LayoutItem mapper is looked up once when the class loads and shared by parseField and
    * serialize for every element.
    */
   public static final JsonMapper<LayoutItem> COM_MONTI_LIB_KIKA_MODEL_LAYOUTITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(LayoutItem.class);

   @Override
   public LayoutList parse(JsonParser jsonParser) throws IOException {
      LayoutList instance = new LayoutList();
      // A parser that has read nothing yet has no current token; advancing once puts it on the
      // first token, so the object check below works both for fresh parsers and for parsers
      // already mid-stream.
      if(jsonParser.getCurrentToken() == null) {
         jsonParser.nextToken();
      }

      // Anything other than an object start, such as a JSON null or a bare array, is skipped whole
      // and yields null rather than an empty LayoutList.
      if(jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
         jsonParser.skipChildren();
         return null;
      } else {
         while(jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // If parseField left an unknown field's nested object or array unread, this skips to
            // its end so the next nextToken lands on the next field name; after a handled array
            // the parser already sits on END_ARRAY and this does nothing.
            jsonParser.skipChildren();
         }

         return instance;
      }
   }

   @Override
   public void parseField(LayoutList instance, String fieldName, JsonParser jsonParser) throws IOException {
      if("layout_list".equals(fieldName)) {
         if(jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
            ArrayList collection1;
            // The loop test advances to the next element and the update clause parses it. An
            // element that is not an object comes back from the item mapper as null and is still
            // added, so [{...}, null] gives a two-entry list.
            for(collection1 = new ArrayList(); jsonParser.nextToken() != JsonToken.END_ARRAY; collection1.add(COM_MONTI_LIB_KIKA_MODEL_LAYOUTITEM__JSONOBJECTMAPPER.parse(jsonParser))) {
               ;
            }

            instance.layoutList = collection1;
         } else {
            // A non-array value such as JSON null sets the list to null rather than to an empty
            // list.
            instance.layoutList = null;
         }
      } else if("name".equals(fieldName)) {
         // Returns null for JSON null or for an object or array value.
         instance.name = jsonParser.getValueAsString((String)null);
      }

   }

   @Override
   public void serialize(LayoutList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
      // False lets a caller embed these fields inside an object it has already opened.
      if(writeStartAndEnd) {
         jsonGenerator.writeStartObject();
      }

      List collection1 = object.layoutList;
      if(collection1 != null) {
         Iterator iterator = collection1.iterator();
         jsonGenerator.writeFieldName("layout_list");
         jsonGenerator.writeStartArray();

         while(iterator.hasNext()) {
            LayoutItem _item = (LayoutItem)iterator.next();
            // Null entries are dropped, so a list with a null element writes fewer array items
            // than it holds.
            if(_item != null) {
               COM_MONTI_LIB_KIKA_MODEL_LAYOUTITEM__JSONOBJECTMAPPER.serialize(_item, jsonGenerator, true);
            }
         }

         jsonGenerator.writeEndArray();
      }

      String name = object.name;
      if(name != null) {
         jsonGenerator.writeStringField("name", name);
      }

      if(writeStartAndEnd) {
         jsonGenerator.writeEndObject();
      }

   }
}
