package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.launcher3.AppInfo;
import com.android.launcher3.folder.Folder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderRulesTest {

    private static AppItem2 app(String pkg) {
        AppItem2 item = new AppItem2();
        item.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(pkg, pkg + ".Main"));
        item.title = pkg;
        return item;
    }

    @Test
    public void itemsTakeRanksInOrderAndCloseUpWhenOneLeaves() {
        FolderInfo folder = new FolderInfo();
        final List<String> told = new ArrayList<>();
        folder.addListener(new FolderInfo.FolderListener() {
            @Override public void onItemsChanged() { told.add("items"); }
            @Override public void onTitleChanged(CharSequence title) { told.add("title " + title); }
        });
        AppItem2 a = app("a"), b = app("b"), c = app("c");
        folder.add(a);
        folder.add(b);
        folder.add(c);
        folder.add(b);
        assertEquals(3, folder.contents.size());
        assertEquals(2, c.rank);
        folder.remove(a);
        assertEquals(Arrays.asList(b, c), folder.contents);
        assertEquals(0, b.rank);
        assertEquals(1, c.rank);
        folder.remove(a);
        folder.setTitle("Games");
        assertEquals("Games", folder.title);
        assertEquals(Arrays.asList("items", "items", "items", "items", "title Games"), told);
        assertEquals(FolderInfo.ITEM_TYPE_FOLDER, folder.itemType);
    }

    @Test
    public void appsInAFolderAreLeftOffTheHomeScreen() {
        AppModel model = new AppModel(RuntimeEnvironment.getApplication());
        AppInfo mail = new AppInfo(activity("com.example.mail"), RuntimeEnvironment.getApplication().getPackageManager());
        AppInfo notes = new AppInfo(activity("com.example.notes"), RuntimeEnvironment.getApplication().getPackageManager());
        AppInfo clock = new AppInfo(activity("com.example.clock"), RuntimeEnvironment.getApplication().getPackageManager());
        FolderInfo folder = new FolderInfo();
        folder.add(notes);
        // A category folder holds AppItem2 items for the same apps.
        AppItem2 clockItem = app("com.example.clock");
        clockItem.intent.setComponent(clock.componentName);
        folder.add(clockItem);
        model.getFolders().add(folder);
        assertEquals(Arrays.asList(mail), model.withoutFolderItems(Arrays.asList(mail, notes, clock)));
        model.removeFolderItem(folder, notes);
        assertEquals(Arrays.asList(mail, notes), model.withoutFolderItems(Arrays.asList(mail, notes, clock)));
    }

    private static android.content.pm.ActivityInfo activity(String pkg) {
        android.content.pm.ActivityInfo info = new android.content.pm.ActivityInfo();
        info.packageName = pkg;
        info.name = pkg + ".MainActivity";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = pkg;
        return info;
    }

    @Test
    public void pagerShowsTheFoldersThenAllApps() {
        FolderPagerAdapter adapter = new FolderPagerAdapter();
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // With no folders and no all-apps view there is still one page: a blank one.
        assertEquals(1, adapter.getCount());
        View blank = (View) adapter.instantiateItem(container, 0);
        assertNotNull(blank);
        assertNull(adapter.getPageTitle(0));

        Folder first = new Folder(RuntimeEnvironment.getApplication(), null);
        first.info = new FolderInfo();
        first.info.setTitle("Social");
        Folder second = new Folder(RuntimeEnvironment.getApplication(), null);
        second.info = new FolderInfo();
        ArrayList<Folder> folders = new ArrayList<>(Arrays.asList(first, second));
        adapter.setFolders(folders);
        folders.clear();
        assertEquals(3, adapter.getCount());
        assertSame(second, adapter.getPage(1));
        assertNull(adapter.getPage(3));
        assertNull(adapter.getPage(-1));
        assertEquals("Social", adapter.getPageTitle(0));
        assertEquals(1, adapter.indexOfFolder(second));
        assertNotNull(adapter.getFolderHint(1));
        assertNull(adapter.getFolderHint(2));

        // A page shown in another container moves into the pager; released, it leaves it.
        FrameLayout elsewhere = new FrameLayout(RuntimeEnvironment.getApplication());
        elsewhere.addView(first);
        assertSame(first, adapter.instantiateItem(container, 0));
        assertSame(container, first.getParent());
        adapter.releaseViews();
        assertNull(first.getParent());
        assertTrue(adapter.isViewFromObject(first, first));
    }
}
