package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple wrapper to combine {@link CursorExtras} and {@link JSONObject}.
 */
public class JsonStringMap implements CursorExtras {

    public static final String CONSTANT_TAG = "JBSE";

    public final JSONObject json;
    public final Collection<String> keys;

    /**
     * Fetch the value for the extra if it is available
     * @param tag the extra to fetch
     * @return If a string value is stored for the tag, return it. If a non-string is stored, the JSON representation will be returned instead.
     */
    @Override
    public String getValue(String tag) {
        try {
            // A missing tag and an explicit JSON null both give null, and any JSONException is
            // turned into null as well.
            return json.isNull(tag) ? null : json.getString(tag);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * @return the tags whose values are defined in the object.
     */
    @Override
    public Collection<String> getKeys() {
        return keys;
    }

    @Override
    public String toJson() {
        // Same compact JSON text as toString.
        return toString();
    }

    @Override
    public String toString() {
        return json.toString();
    }

    /**
     * Copy the content of this object from {@code other}
     * @param other another CursorExtras object
     * @throws JSONException the extras of other cannot be converted into a {@code JSONObject}
     */
    public JsonStringMap(CursorExtras other) throws JSONException {
        json = new JSONObject();
        keys = other.getKeys();
        for (String key : other.getKeys()) {
            Object obj = other.getValue(key);
            // Null values are stored as JSONObject.NULL, because a plain null put removes the key
            // and it would then be missing from the object.
            json.put(key, obj == null ? JSONObject.NULL : obj);
        }
    }

    /**
     * Create a new JSON string map from {@code jsonString}
     * @param jsonString a JSON string representing a map of string keys and values
     * @throws JSONException {@code jsonString} is not in the expected format
     */
    public JsonStringMap(String jsonString) throws JSONException {
        json = new JSONObject(jsonString);
        // Keys are listed once, in the object's iteration order, and sized from its length.
        keys = new ArrayList<>(json.length());
        Iterator<String> keysIter = json.keys();
        while (keysIter.hasNext()) {
            keys.add(keysIter.next());
        }
    }
}
