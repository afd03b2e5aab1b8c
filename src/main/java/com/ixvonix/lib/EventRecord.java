/*
 * Batches events in memory so each distinct event is sent once, carrying a count of how many times
 * it was added. addEvent builds a key from the app id, game session, event type and the name,
 * position and group id params; the first event for a key is queued with count 1, and later
 * matches only raise that queued event's count. flushAll swaps in an empty queue, clears the key
 * map, then sends each queued event. The static queue and map are shared state, changed together
 * only inside the class-locked static methods.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EventRecord extends BaseEvent
{
    public static final String NAME_KEY = "name";
    public static final String POSITION_KEY = "position";
    public static final String GROUP_ID_KEY = "groupid";
    public static final String EVENT_COUNT_KEY = "evtcnt";
    /**
     * The same three param keys feed both buildKey and isSameEvent.
     */
    public static String[] PARAM_KEYS = new String[]{NAME_KEY, POSITION_KEY, GROUP_ID_KEY};

    public static List<EventRecord> pendingEvents = new ArrayList<>();
    public static ConcurrentHashMap<String, EventRecord> eventsByKey = new ConcurrentHashMap<>();

    public EventRecord(String appId, String eventType, String gameSession, EventParams.EventParamsBuilder paramsBuilder) {
        super(true, appId, eventType, gameSession, paramsBuilder);
    }

    public static synchronized void sendAll(Context context)
    {
        Log.e("event","msendAll");
        flushAll(context);
    }

    //increment the count of the given event
    private void incrementCount(final EventRecord event) {
        event.setCount(event.getCount() + 1);
    }

    public static synchronized void addEvent(final EventRecord event)
    {
        String key = buildKey(event);
        EventRecord tmp = eventsByKey.get(key);
        if (tmp != null) {
            // The stored event takes the increment and the passed-in duplicate is dropped, so it
            // is never sent.
            tmp.incrementCount(tmp);
        }
        else {
            event.setCount(1);
            pendingEvents.add(event);
            eventsByKey.put(key, event);
        }
    }

    public static boolean isSameEvent(EventRecord event1, EventRecord event2)
    {
        for (int i=0; i<PARAM_KEYS.length; i++) {
            String val1 = event1.params.getBundle().getString(PARAM_KEYS[i]);
            String val2 = event2.params.getBundle().getString(PARAM_KEYS[i]);
            // Both values null counts as equal, while null against non-null counts as different.
            if (val1!=null && !val1.equals(val2)) {
                return false;
            } else if (val1==null && val2!=null) {
                return false;
            }
        }
        return true;
    }

    public static String buildKey(EventRecord event)
    {
        // Parts are joined with no separator and a missing param appends the text "null", e.g.
        // appId "a", session "s", type "t", name "n", no position, group "g" gives "astnnullg".
        return event.appId+event.gameSession+event.eventType+event.params.getBundle().getString(NAME_KEY)+event.params.getBundle().getString(POSITION_KEY)+event.params.getBundle().getString(GROUP_ID_KEY);
    }

    public static synchronized void flushAll(Context context)
    {
        List<EventRecord> events = pendingEvents;
        // Replacing the list and clearing the map before sending means any later addEvent starts a
        // fresh batch at count 1.
        pendingEvents = new ArrayList<>();
        eventsByKey.clear();
        Iterator<EventRecord> iter = events.iterator();
        while(iter.hasNext())
        {
            EventRecord e = iter.next();
            e.send(context);
            Log.e("event",e.toString());
        }
    }

    public int getCount() {
        // The count is kept as a string in the params bundle; an absent entry reads as 0.
        return Integer.parseInt(params.getBundle().getString(EVENT_COUNT_KEY, "0"));
    }

    public void setCount(int count) {
        params.getBundle().putString(EVENT_COUNT_KEY, String.valueOf(count));
    }

}
