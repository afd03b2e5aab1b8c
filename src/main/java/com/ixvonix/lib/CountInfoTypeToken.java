/*
 * Carries the HashMap<String, Long> type for Gson when loadCounts runs.
 */
package com.ixvonix.lib;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class CountInfoTypeToken extends TypeToken<HashMap<String, Long>> {
}
