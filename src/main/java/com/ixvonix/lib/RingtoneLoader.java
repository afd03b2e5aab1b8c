package com.ixvonix.lib;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Loads the ringtone list (GET {base}ringtones); the callback runs on the main thread. */
public final class RingtoneLoader {

    public interface Callback {
        void onLoaded(List<RingtoneItem> datas);

        void onError(String error);
    }

    private RingtoneLoader() {
    }

    public static void load(final Callback callback) {
        final String url = InCallApi.baseUrl() + "ringtones";
        InCallApi.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray array = new JSONObject(InCallApi.get(url)).getJSONArray("ringtones");
                    final List<RingtoneItem> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(RingtoneItem.fromJson(array.getJSONObject(i)));
                    }
                    InCallApi.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(list);
                        }
                    });
                } catch (final Exception e) {
                    InCallApi.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }
}
