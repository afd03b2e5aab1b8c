/*
 * Reads and writes the fieldless Empty type as JSON through the LoganSquare mapper base class,
 * using Jackson's streaming parser and generator.
 */
package com.bralerix.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Empty$$JsonObjectMapper extends JsonMapper<Empty> {
    @Override
    public Empty parse(JsonParser jsonParser) throws IOException {
        Empty instance = new Empty();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Any value other than an object is skipped whole and yields null, not an instance.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        // parseField reads nothing, so every field is ignored; skipChildren steps over a nested
        // object or array so the loop stays on field names.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(Empty instance, String fieldName, JsonParser jsonParser) throws IOException {
    }

    @Override
    public void serialize(Empty object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // With writeStartAndEnd true the output is {}; with false nothing is written.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
