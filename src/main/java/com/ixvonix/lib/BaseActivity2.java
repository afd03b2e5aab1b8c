/*
 * Base activity that keeps Retrofit calls, one shown dialog and a main-thread handler, and tears
 * them down together. onCreate creates the call list and the handler. onDestroy flags the activity
 * as destroyed, dismisses the dialog, cancels the registered calls and drops the list before the
 * superclass teardown, so addCall works only between onCreate and onDestroy. The title and menu
 * methods are empty defaults for subclasses to override.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public abstract class BaseActivity2 extends BaseActivity3 {
	public boolean destroyed = false;
	public Handler handler;
	public List<Call> calls;
	public Dialog dialog;

	public void addCall(Call call) {
		calls.add(call);
	}

	/**
	 * Walks the list from the end and cancels only calls that have been executed and are not
	 * already canceled; null entries are skipped.
	 */
	public void cancelCalls(List<Call> calls) {
		for (int i = calls.size() - 1; i >= 0; i--) {
			final Call call = calls.get(i);
			if (call != null && call.isExecuted() && !call.isCanceled()) {
				call.cancel();
			}
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The field is cleared whether or not the dialog was showing.
		dialog = null;
	}

	@Nullable
	public View getContentView() {
		final View content = getWindow().getDecorView();

		if (content == null) {
			return null;
		}

		// The decor view is cast to ViewGroup, and its first child is returned, or null when it
		// has no children.
		final ViewGroup group = (ViewGroup) content;

		if (group.getChildCount() == 0) {
			return null;
		}

		return group.getChildAt(0);
	}

	public abstract String getPageName();

	public String getPageTitle() {
		return null;
	}

	public boolean isActivityDestroyed() {
		return destroyed;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		calls = new ArrayList<>();
		super.onCreate(savedInstanceState);
		getApplicationContext();
		destroyed = false;
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		dismissDialog();
		cancelCalls(calls);
		calls.clear();
		calls = null;
		super.onDestroy();
	}

	public void onMenuItemSelected(MenuItem item) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		getPageName();
	}

	@Override
	public void onStop() {
		getPageName();
		super.onStop();
	}

	/**
	 * Recreates the main-looper handler if it is missing, so posting works even before onCreate
	 * has set it.
	 */
	public void postDelay(Runnable runnable, long delay) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}

		handler.postDelayed(runnable, delay);
	}

	public void removeCallbacks(Runnable runnable) {
		if (handler == null) {
			return;
		}

		if (runnable == null) {
			return;
		}

		handler.removeCallbacks(runnable);
	}

	public boolean shouldShowTitle() {
		return true;
	}

	/**
	 * Any dialog already tracked is dismissed first, so at most one dialog is held at a time.
	 */
	public void showDialog(@NonNull Dialog dialog) {
		dismissDialog();
		this.dialog = dialog;
		dialog.show();
	}

	public void setTitle(String s) {
	}

	public void setTitleRes(@StringRes int resId) {
	}

	public void setTitleText(CharSequence charSequence) {
	}

	/**
	 * Returns false instead of throwing when the URL cannot be opened, for example when no
	 * activity handles the view intent.
	 */
	public boolean openUrl(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
}
