/*
 * Maps GreetingViewItem objects to and from JSON with Jackson's streaming API. parse reads one
 * object and passes each key to parseField, and serialize writes the five keys back. The JSON key
 * "img" fills the image field; the other keys keep the field names.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GreetingViewItem$$JsonObjectMapper extends JsonMapper<GreetingViewItem> {
  public GreetingViewItem parse(JsonParser jsonParser) throws IOException {
    GreetingViewItem instance = new GreetingViewItem();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Returns null for any non-object value, skipping past an array so that parsing of an
    // enclosing document can continue.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Ignores unknown keys by skipping any nested value they hold.
      jsonParser.skipChildren();
    }
    return instance;
  }
  public void parseField(GreetingViewItem instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("img".equals(fieldName)) {
      instance.image = jsonParser.getValueAsString(null);
    } else if ("key".equals(fieldName)) {
      instance.key = jsonParser.getValueAsString(null);
    } else if ("priority".equals(fieldName)) {
      instance.priority = jsonParser.getValueAsInt();
    } else if ("redirectTarget".equals(fieldName)) {
      instance.redirectTarget = jsonParser.getValueAsString(null);
    } else if ("redirectType".equals(fieldName)) {
      // A non-numeric redirectType such as "web" reads as 0.
      instance.redirectType = jsonParser.getValueAsInt();
    }
  }

  public void serialize(GreetingViewItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    String lparam = object.image;
    if (lparam != null) {
      jsonGenerator.writeStringField("img", lparam);
    }
    String lparam2 = object.key;
    if (lparam2 != null) {
      jsonGenerator.writeStringField("key", lparam2);
    }
    // priority and redirectType are always written, as 0 when unset, while null strings such as
    // redirectTarget are left out.
    jsonGenerator.writeNumberField("priority", object.priority);
    String lparam3 = object.redirectTarget;
    if (lparam3 != null) {
      jsonGenerator.writeStringField("redirectTarget", lparam3);
    }
    jsonGenerator.writeNumberField("redirectType", object.redirectType);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
