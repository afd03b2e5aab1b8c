package com.obtetix.lib.cw.utils;

import com.bluelinelabs.logansquare.JsonMapper;
import com.ixvonix.lib.JsonGenerator;
import com.ixvonix.lib.JsonParser;
import com.ixvonix.lib.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CWPackagesInstalled$$JsonObjectMapper extends JsonMapper<CWPackagesInstalled> {
    @Override
    public CWPackagesInstalled parse(JsonParser parser) throws IOException {
        CWPackagesInstalled object = new CWPackagesInstalled();
        if (parser.L() == null) {
            parser.K0();
        }
        // Input that is not a JSON object gives null, not an empty CWPackagesInstalled.
        if (parser.L() != JsonToken.START_OBJECT) {
            parser.g1();
            return null;
        }
        while (parser.K0() != JsonToken.END_OBJECT) {
            String fieldName = parser.K();
            parser.K0();
            // Fields other than "packages" are passed to parseField, which ignores them.
            parseField(object, fieldName, parser);
            parser.g1();
        }
        return object;
    }

    @Override
    public void parseField(CWPackagesInstalled object, String fieldName, JsonParser parser) throws IOException {
        if ("packages".equals(fieldName)) {
            if (parser.L() == JsonToken.START_ARRAY) {
                ArrayList<String> collection = new ArrayList<String>();
                while (parser.K0() != JsonToken.END_ARRAY) {
                    collection.add(parser.v0(null));
                }
                object.packages = collection;
                return;
            }
            // A "packages" value that is not an array, such as JSON null, clears the list.
            object.packages = null;
        }
    }

    @Override
    public void serialize(CWPackagesInstalled object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        // The calls guarded by writeStartAndEnd run only when the caller asks for this object's
        // own start and end.
        if (writeStartAndEnd) {
            generator.X0();
        }
        List<String> lslistPackages = object.packages;
        // A null list leaves "packages" out entirely. On parsing, the missing field leaves
        // packages at its default.
        if (lslistPackages != null) {
            generator.p0("packages");
            generator.V0();
            for (String lstring : lslistPackages) {
                // Null entries are dropped, so a list holding "a" and null is written with "a"
                // only.
                if (lstring != null) {
                    generator.b1(lstring);
                }
            }
            generator.l0();
        }
        if (writeStartAndEnd) {
            generator.m0();
        }
    }
}
