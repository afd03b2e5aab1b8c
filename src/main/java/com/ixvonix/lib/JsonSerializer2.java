package com.ixvonix.lib;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Writes an object's public, non-static fields that are set (not null) as one JSON object. */
public final class JsonSerializer2 {
    private JsonSerializer2() {
    }

    public static String toJson(Object object) {
        JSONObject json = new JSONObject();
        try {
            for (Field field : object.getClass().getFields()) {
                Object value = field.get(object);
                if (value != null && !Modifier.isStatic(field.getModifiers())) {
                    json.put(field.getName(), value);
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
