/*
 * Maps a RequestManager.Error to and from JSON for LoganSquare. parse walks one JSON object token
 * by token and hands each field to parseField, which fills errorCode and errorMsg. serialize
 * writes them back out.
 */
package com.obtetix.lib.kika.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

public final class RequestManager$Error$$JsonObjectMapper extends JsonMapper<RequestManager.Error> {
    @Override
    public  RequestManager.Error parse(JsonParser jsonParser) throws IOException {
        // The result object is created before the token check, but it is dropped and null is
        // returned when the input is not an object.
        RequestManager.Error object = new RequestManager.Error();
        // A fresh parser has no current token yet, so it is advanced once before the check.
        if(jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }

        if(jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        } else {
            // Each pass reads a field name, steps onto its value, and lets parseField consume it.
            while(jsonParser.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jsonParser.getCurrentName();
                jsonParser.nextToken();
                this.parseField(object, fieldName, jsonParser);
                // Skips nested arrays or objects of unknown fields so the loop resumes at the next
                // field name.
                jsonParser.skipChildren();
            }

            return object;
        }
    }

    @Override
    public  void parseField(RequestManager.Error object, String fieldName, JsonParser jsonParser) throws IOException {
        if("errorCode".equals(fieldName)) {
            object.errorCode = jsonParser.getValueAsInt();
        } else if("errorMsg".equals(fieldName)) {
            // A JSON null or a missing field leaves errorMsg null.
            object.errorMsg = jsonParser.getValueAsString(null);
        }

    }

    @Override
    public  void serialize(RequestManager.Error object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        if(writeStartAndEnd) {
            generator.writeStartObject();
        }

        // errorCode is always written, since an int has no absent state.
        generator.writeNumberField("errorCode", object.errorCode);
        // A null errorMsg is omitted rather than written as JSON null.
        if(object.errorMsg != null) {
            generator.writeStringField("errorMsg", object.errorMsg);
        }

        if(writeStartAndEnd) {
            generator.writeEndObject();
        }

    }
}
