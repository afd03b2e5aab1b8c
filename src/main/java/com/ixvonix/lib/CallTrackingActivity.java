/*
 * Base activity that ties Retrofit calls, one dialog and a main-looper handler to its own
 * lifecycle. onCreate builds the call list before calling super and creates the handler after it.
 * addCall appends to that list, and onDestroy dismisses the dialog, cancels the listed calls and
 * drops the list, so addCall works only between those two callbacks. On API 26, when the theme
 * gives a translucent or floating window, reflection sets the orientation to unspecified and later
 * orientation requests are dropped.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CallTrackingActivity extends BaseActivity3
{

    public List<Call> calls;
    public Dialog dialog;
    public Handler handler;

    /**
     * Reads Activity's private mActivityInfo field by reflection and sets its screenOrientation to
     * unspecified. Returns true only if every step succeeds; any exception, such as a missing
     * field, is printed and gives false.
     */
    private boolean resetScreenOrientation()
    {

        boolean reset = false;
        Field field = null;

        try
        {
            field = Activity.class.getDeclaredField("mActivityInfo");

            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            reset = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return reset;
    }

    /**
     * Resolves the platform's internal Window attribute set against this activity's theme and
     * passes the result to ActivityInfo.isTranslucentOrFloating. Any reflection failure is printed
     * and reported as not translucent.
     */
    private boolean hasTranslucentWindow()
    {

        boolean translucent = false;
        Field field = null;

        try
        {
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            field = styleableClass.getField("Window");
            int[] windowStyleable = (int[]) field.get(null);

            TypedArray typedArray = this.obtainStyledAttributes(windowStyleable);

            try
            {
                Method method;
                method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                method.setAccessible(true);
                // The method is static, so invoke takes a null receiver.
                translucent = (boolean) method.invoke(null, typedArray);
                method.setAccessible(false);
            }
            finally
            {
                // Recycling in finally releases the TypedArray even when the method lookup or the
                // invoke throws.
                typedArray.recycle();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return translucent;
    }

    public void addCall(Call call)
    {

        calls.add(call);
    }

    /**
     * Walks the list from the end. Only calls that are non-null, already executed and not yet
     * canceled get cancel(); the list itself is not changed.
     */
    public void cancelCalls(List<Call> calls)
    {

        for (int i = calls.size() - 1; i >= 0; i--)
        {
            Call call = calls.get(i);
            if (call != null && call.isExecuted() && !call.isCanceled())
            {
                call.cancel();
            }
        }
    }

    public void dismissDialog()
    {

        if (null != dialog && dialog.isShowing())
        {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the next replaceDialog
        // starts with no dialog.
        dialog = null;
    }

    /**
     * Returns the decor view's first child, or null when the decor view is null or has no
     * children. The cast assumes the decor view is a ViewGroup.
     */
    @Nullable
    public View getContentView()
    {

        View contentView = null;
        View view = this.getWindow().getDecorView();
        if (null == view)
        {
            contentView = null;
        }
        else
        {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            if (0 == count)
            {
                contentView = null;
            }
            else
            {
                contentView = group.getChildAt(0);
            }
        }
        return contentView;
    }

    public boolean checkDetailDownload(String packageName)
    {

        return ActivityUtils.checkDownload(this, packageName, "DetailDownload");
    }

    public void postDelay(Runnable runnable, long delayMillis)
    {

        // Creates the handler lazily when postDelay runs before onCreate, so the runnable still
        // runs on the main thread after delayMillis.
        if (null == handler)
        {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable)
    {

        // A missing handler or a null runnable is ignored rather than passed on.
        if (null == handler)
        {
            return;
        }
        if (null == runnable)
        {
            return;
        }
        handler.removeCallbacks(runnable);
    }

    public void replaceDialog(@NonNull Dialog dialog)
    {

        // Dismissing first keeps at most one dialog in the field: the old one closes before the
        // new one shows.
        dismissDialog();
        this.dialog = dialog;
        this.dialog.show();
    }

    public boolean openLink(String link)
    {

        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(intent);
            return true;
        }
        catch (Exception e)
        {
            // Returns false instead of throwing when parsing or startActivity fails, for example
            // when no activity handles the URI.
            return false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {

        // On API 26, translucent or floating windows are reset to an unspecified orientation
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && hasTranslucentWindow())
        {
            resetScreenOrientation();
        }

        // The list exists before super.onCreate, so code run from the base class's onCreate can
        // already add calls.
        calls = new ArrayList<>();
        super.onCreate(savedInstanceState);

        // Replaces any handler that postDelay created lazily earlier.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy()
    {

        dismissDialog();
        // Calls are canceled before the list is cleared and set to null; addCall must not run
        // after this point.
        cancelCalls(calls);
        calls.clear();
        calls = null;
        super.onDestroy();
    }

    @Override
    public void onTrimMemory(int level)
    {

        super.onTrimMemory(level);
        try
        {
            // Trims Glide's memory at the same level; any Throwable is logged with AppLog instead
            // of propagating.
            Glide.get(this).trimMemory(level);
        }
        catch (Throwable throwable)
        {
            AppLog.logExceptionFlag(throwable, false);
        }
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim)
    {

        if (AppConfig.isTransitionEnabled())
        {
            super.overridePendingTransition(enterAnim, exitAnim);
        }
        else
        {
            // With transitions disabled in AppConfig, both animations become 0, so no animation
            // plays.
            super.overridePendingTransition(0, 0);
        }

    }

    public void showToast(@StringRes int resId)
    {

        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void setCaption(CharSequence caption)
    {
    }

    public void setLabelResource(@StringRes int titleResId)
    {
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation)
    {

        // On API 26, translucent or floating windows ignore orientation requests
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && hasTranslucentWindow())
        {
            return;
        }

        super.setRequestedOrientation(requestedOrientation);
    }
}
