package com.ixvonix.lib;

import java.util.HashMap;
import java.util.Map;

@t0(t0.a.LIBRARY_GROUP_PREFIX)
public class FlagStore {
    public Map<String, Integer> flags = new HashMap<>();

    /**
     * Adds the flag bits for key. Returns true if none of them were set before, otherwise returns false
     */
    @t0(t0.a.LIBRARY_GROUP_PREFIX)
    public boolean addFlag(String key, int flag) {
        // A missing key counts as 0. Example: with 0b01 stored, addFlag(key, 0b11) stores 0b11 and
        // returns false because bit 0 was already set.
        Integer flagInt = flags.get(key);
        boolean set = ((flagInt != null ? flagInt : 0) & flag) != 0;
        flags.put(key, (flagInt != null ? flagInt : 0) | flag);
        return !set;
    }
}
