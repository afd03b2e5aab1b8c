/*
 * Converts a generic ResultData<T> envelope to and from JSON: a payload under "data", plus
 * "errorCode" and "errorMsg". The payload is handled by a mapper for T that is resolved once in
 * the constructor and reused by parseField and serialize. parse walks the outer object and passes
 * each key to parseField. serialize writes the payload, always writes errorCode, and writes
 * errorMsg only when it is non-null.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.ParameterizedType;
import com.bluelinelabs.logansquare.util.SimpleArrayMap;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

public final class ResultData$$JsonObjectMapper<T> extends JsonMapper<ResultData<T>> {
   public final JsonMapper<T> classJsonMapper;

   public ResultData$$JsonObjectMapper(ParameterizedType type, ParameterizedType klass, SimpleArrayMap<ParameterizedType, JsonMapper> typeMappers) {
      // Registers this mapper for its own parameterized type before looking up the payload mapper,
      // so a payload type that refers back to the same ResultData type can reuse this instance
      // through typeMappers.
      typeMappers.put(type, this);
      classJsonMapper = LoganSquare.mapperFor(klass, typeMappers);
   }

   @Override
   public ResultData<T> parse(JsonParser jsonParser) throws IOException {
      ResultData<T> instance = new ResultData<>();
      if(jsonParser.getCurrentToken() == null) {
         jsonParser.nextToken();
      }

      if(jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
         jsonParser.skipChildren();
         return null;
      } else {
         while(jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            this.parseField(instance, fieldName, jsonParser);
            jsonParser.skipChildren();
         }

         return instance;
      }
   }

   @Override
   public void parseField(ResultData<T> instance, String fieldName, JsonParser jsonParser) throws IOException {
      if("data".equals(fieldName)) {
         // The payload mapper gets the parser positioned on the value's first token, and its
         // result, which may be null, replaces data.
         instance.data = classJsonMapper.parse(jsonParser);
      } else if("errorCode".equals(fieldName)) {
         // errorCode is 0 when the value can't be read as an int.
         instance.errorCode = jsonParser.getValueAsInt();
      } else if("errorMsg".equals(fieldName)) {
         instance.errorMsg = jsonParser.getValueAsString((String)null);
      }

   }

   @Override
   public void serialize(ResultData<T> object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
      if(writeStartAndEnd) {
         jsonGenerator.writeStartObject();
      }

      Object data = object.data;
      String errorMsg;
      if(data != null) {
         jsonGenerator.writeFieldName("data");
         // Passing true makes the payload mapper wrap its fields in braces, which an object value
         // needs after a field name.
         classJsonMapper.serialize(object.data, jsonGenerator, true);
      }

      jsonGenerator.writeNumberField("errorCode", object.errorCode);
      errorMsg = object.errorMsg;
      if(errorMsg != null) {
         jsonGenerator.writeStringField("errorMsg", errorMsg);
      }

      if(writeStartAndEnd) {
         jsonGenerator.writeEndObject();
      }

   }
}
