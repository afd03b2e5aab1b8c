package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps LayoutItem to and from JSON, in the form LoganSquare generates.
 */
public final class LayoutItem$$JsonObjectMapper extends JsonMapper<LayoutItem> {
  private static final JsonMapper<Item> ITEM_MAPPER = LoganSquare.mapperFor(Item.class);

  @Override
  public LayoutItem parse(JsonParser jsonParser) throws IOException {
    LayoutItem instance = new LayoutItem();
    if (jsonParser.currentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.currentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(LayoutItem instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("background".equals(fieldName)) {
      instance.background = jsonParser.getValueAsString(null);
    } else if ("cateSort".equals(fieldName)) {
      instance.cateSort = jsonParser.getValueAsInt();
    } else if ("key".equals(fieldName)) {
      instance.key = jsonParser.getValueAsString(null);
    } else if ("prefer".equals(fieldName)) {
      instance.prefer = jsonParser.getValueAsInt();
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsInt();
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    } else if ("items".equals(fieldName)) {
      if (jsonParser.currentToken() == JsonToken.START_ARRAY) {
        List<Item> collection = new ArrayList<Item>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Item value = ITEM_MAPPER.parse(jsonParser);
          if (value != null) {
            collection.add(value);
          }
        }
        instance.items = collection;
      } else {
        instance.items = null;
      }
    }
  }

  @Override
  public void serialize(LayoutItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.background != null) {
      jsonGenerator.writeStringField("background", object.background);
    }
    jsonGenerator.writeNumberField("cateSort", object.cateSort);
    if (object.key != null) {
      jsonGenerator.writeStringField("key", object.key);
    }
    jsonGenerator.writeNumberField("prefer", object.prefer);
    if (object.title != null) {
      jsonGenerator.writeStringField("title", object.title);
    }
    jsonGenerator.writeNumberField("type", object.type);
    if (object.url != null) {
      jsonGenerator.writeStringField("url", object.url);
    }
    if (object.items != null) {
      jsonGenerator.writeFieldName("items");
      jsonGenerator.writeStartArray();
      for (Item element : object.items) {
        if (element != null) {
          ITEM_MAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
