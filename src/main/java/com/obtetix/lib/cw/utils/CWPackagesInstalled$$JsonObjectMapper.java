/*
 * Converts CWPackagesInstalled to and from JSON as a LoganSquare mapper, with packages as the only
 * field it reads or writes. parse walks the object's fields and hands each one to parseField, and
 * serialize writes the list back.
 */
package com.obtetix.lib.cw.utils;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CWPackagesInstalled$$JsonObjectMapper extends JsonMapper<CWPackagesInstalled> {
    @Override
    public CWPackagesInstalled parse(JsonParser parser) throws IOException {
        CWPackagesInstalled object = new CWPackagesInstalled();
        if (parser.getCurrentToken() == null) {
            parser.nextToken();
        }
        // Any top-level value that is not an object is skipped and produces null rather than an
        // empty object.
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren();
            return null;
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = parser.getCurrentName();
            parser.nextToken();
            parseField(object, fieldName, parser);
            // Skips any value that parseField did not consume, such as an unknown field holding an
            // object or array.
            parser.skipChildren();
        }
        return object;
    }

    @Override
    public void parseField(CWPackagesInstalled object, String fieldName, JsonParser parser) throws IOException {
        if ("packages".equals(fieldName)) {
            if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<String> collection = new ArrayList<String>();
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    // A JSON null element is kept as a null entry.
                    collection.add(parser.getValueAsString(null));
                }
                object.packages = collection;
                return;
            }
            // A non-array value, including JSON null, clears the list.
            object.packages = null;
        }
    }

    @Override
    public void serialize(CWPackagesInstalled object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.writeStartObject();
        }
        List<String> lslistPackages = object.packages;
        if (lslistPackages != null) {
            generator.writeFieldName("packages");
            generator.writeStartArray();
            for (String lstring : lslistPackages) {
                // Null entries are dropped, so {"packages":["a",null]} parses to [a, null] but
                // serializes back as ["a"]; a null list omits the field entirely.
                if (lstring != null) {
                    generator.writeString(lstring);
                }
            }
            generator.writeEndArray();
        }
        if (writeStartAndEnd) {
            generator.writeEndObject();
        }
    }
}
