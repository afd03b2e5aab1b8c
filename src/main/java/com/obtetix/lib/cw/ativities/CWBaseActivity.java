/*
 * Base activity that reports page lifecycle events and offers a main-thread handler for delayed
 * work. The page name comes from a PageName annotation on the concrete class, or "page", and is
 * cached after first use. Creation sends a page_enter event plus an agent-use bundle, back presses
 * send a back event, each pause flushes queued report events, and each destroy clears Glide's
 * memory cache.
 */
package com.obtetix.lib.cw.ativities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.ixvonix.lib.BaseActivity3;
import com.obtetix.lib.cw.report.Tracker;
import com.obtetix.lib.cw.tracker.CWMoreTimeEvent;
import com.obtetix.lib.cw.tracker.CWReportEvent;
import com.obtetix.lib.cw.tracker.CWTracker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class CWBaseActivity extends BaseActivity3 {

    /**
     * Set in onCreate; nothing in this class reads it.
     */
    public long mTime;
    public String mPageName;

    /**
     * Runtime retention is required for getAnnotation to see it; TYPE target means it goes on the
     * activity class declaration.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface PageName {
        String value();
    }

    /**
     * getClass() returns the concrete subclass, and the annotation is not marked Inherited, so an
     * annotation on an intermediate superclass is not found. The first result is cached in
     * mPageName.
     */
    public String getPage() {
        if (mPageName != null) {
            return mPageName;
        }
        PageName name = getClass().getAnnotation(PageName.class);
        if (name != null) {
            mPageName = name.value();
        } else {
            mPageName = "page";
        }
        return mPageName;
    }

    @Override
    public void finish() {
        super.finish();
        Log.e("finsih","event");
    }

    @Override
    public void onBackPressed() {
        // The event is sent before super, which may finish the activity.
        CWTracker.onEvent(this, getPage(), "back");
        super.onBackPressed();
        Log.e("back","event");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTime = System.currentTimeMillis();
        CWTracker.onEvent(this, getPage(), "page_enter");

        Bundle bundle = new Bundle();
        bundle.putString("page_name",getPage());
        bundle.putString("launch_type","app");
        // Created here, but postDelay also creates one lazily if called first.
        mExeHandler = new Handler(Looper.getMainLooper());

        Tracker.onAgentOnUse(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        CWReportEvent.sendAll();
        CWMoreTimeEvent.sendAll();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public Handler mExeHandler;
    /**
     * Runs the runnable on the main thread after delay milliseconds.
     */
    public void postDelay(Runnable runnable,long delay){
        if(mExeHandler == null){
            mExeHandler = new Handler(Looper.getMainLooper());
        }
        mExeHandler.postDelayed(runnable,delay);
    }
    /**
     * Does nothing for a null runnable or before any handler exists.
     */
    public void removeCallbacks(Runnable r){
        if(mExeHandler == null)
            return;
        if(r == null)
            return;
        mExeHandler.removeCallbacks(r);
    }
}
