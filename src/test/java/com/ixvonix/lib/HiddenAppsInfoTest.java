package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HiddenAppsInfoTest {

    private static AppItem2 item(String pkg) {
        AppItem2 item = new AppItem2();
        item.intent = new Intent().setComponent(new ComponentName(pkg, pkg + ".Main"));
        item.title = pkg;
        return item;
    }

    @Test
    public void itemsAreToldApartByComponentAndListenersHearEachChange() {
        HiddenAppsInfo info = new HiddenAppsInfo();
        final List<String> heard = new ArrayList<>();
        info.addListener(new HiddenAppsInfo.HiddenAppsModelListener() {
            @Override
            public void onItemAdded(AppItem2 item) {
                heard.add("+" + item.title);
            }

            @Override
            public void onItemRemoved(AppItem2 item) {
                heard.add("-" + item.title);
            }

            @Override
            public void onItemsCleared() {
                heard.add("clear");
            }
        });
        info.addItem(item("a.mail"), false);
        // The same component again is no second item.
        info.addItem(item("a.mail"), false);
        info.addItem(item("b.maps"), false);
        assertEquals(2, info.getItems().size());
        assertTrue(info.contains(item("b.maps")));
        // Another object of the same component removes the stored one.
        info.removeItem(item("a.mail"), true);
        assertFalse(info.contains(item("a.mail")));
        assertNull(info.findItemsByPackage("a.mail"));
        assertEquals(1, info.findItemsByPackage("b.maps").size());
        info.notifyChanged();
        assertTrue(info.getItems().isEmpty());
        assertEquals("[+a.mail, +b.maps, -a.mail, clear]", heard.toString());
    }
}
