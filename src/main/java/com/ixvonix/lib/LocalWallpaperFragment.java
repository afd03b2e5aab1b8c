/*
 * Shows the user's local wallpapers in a three-column grid and lets the user preview, remove or
 * add images. The fragment listens to DisplacementWallpaperManager from onCreateView until
 * onDestroyView and refreshes the grid when its data changes. Tapping an item that is not Ready
 * stores its id in pendingWallpaper and asks the manager to apply it; the listener opens the
 * preview once a content update for that id arrives with status Ready. Adding an image goes
 * through the storage permission, then an image pick, and the picked image goes to
 * UploadWallpaperActivity.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.wallpapers.PreviewWallpaperActivity;
import com.android.launcher3.wallpapers.UploadWallpaperActivity;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class LocalWallpaperFragment extends Fragment {

	@NonNull
	public final BackgroundExecutor executor = new BackgroundExecutor();
	/**
	 * Registered in onCreateView and removed in onDestroyView, so it only receives updates while
	 * the view exists.
	 */
	public DisplacementWallpaperManager.WallpaperListenerAdapter listener = new DisplacementWallpaperManager.WallpaperListenerAdapter() {

		@Override
		public void onDataChanged() {
			refreshWallpapers();
		}

		@Override
		public void onUpdated(@NotNull String name, DownloadInfo info) {
			super.onUpdated(name, info);
			// All three checks are needed, because only a CONTENT update for the tapped id whose
			// status is now Ready opens the preview. Clearing pendingWallpaper afterwards stops a
			// later update from opening the preview again.
			if (info == DownloadInfo.CONTENT
					&& DisplacementWallpaperManager.instance.getStatus(name) == ContentState.Ready
					&& name.equals(pendingWallpaper)) {
				startPreview(name);
				pendingWallpaper = null;
			}
		}
	};
	public WallpaperGridAdapter adapter;
	/**
	 * Id of the tapped item that is still being prepared, or null when nothing is waiting.
	 */
	public String pendingWallpaper;
	/**
	 * These two request codes tell the permission result apart from the image-pick result in the
	 * callbacks below.
	 */
	public final int permissionRequestCode = 101;
	public final int pickRequestCode = 102;

	private void pickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// setAction replaces ACTION_PICK, so the intent sent is ACTION_GET_CONTENT filtered to
		// image MIME types.
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, pickRequestCode);
	}

	public LocalWallpaperFragment() {
	}

	private boolean isActiveWallpaper(@NonNull String name) {
		// True when the id matches the wallpaper id that WallpaperStorage records as applied.
		return name.equals(WallpaperStorage.getAppliedWallpaperId());
	}

	private void refreshWallpapers() {
		final List<WallpaperItem> wallpapers = DisplacementWallpaperManager.instance.getAccessibleWallpapers();
		// adapter stays null until onViewCreated, so a refresh that arrives earlier is skipped. A
		// null list leaves the grid unchanged.
		if (adapter != null && wallpapers != null) {
			adapter.setItems(wallpapers);
		}

	}

	private void startPreview(String wallpaperName) {
		final Context context = getContext();
		// getContext is null once the fragment is detached, and then no preview opens.
		if (context != null) {
			Intent newIntent = PreviewWallpaperActivity.newIntent(context, wallpaperName);
			startActivity(newIntent);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for the pick request opens the upload screen. Cancels and other
		// request codes are ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == pickRequestCode) {
			final Uri uri = data.getData(); // 图片的uri
			final Context context = getContext();
			if (context != null && uri != null) {
				Intent intent = UploadWallpaperActivity.createIntent(context, uri);
				startActivity(intent);
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Registered before the view exists, so listener callbacks can arrive before adapter is
		// set in onViewCreated.
		DisplacementWallpaperManager.instance.addListener(listener);
		return inflater.inflate(R.layout.fragment_local_wallpaper, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DisplacementWallpaperManager.instance.removeListener(listener);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == permissionRequestCode) {
			new EventParams.EventParamsBuilder();
			// The permission state is checked again instead of reading grantResults. On a grant
			// the image picker opens at once, and both outcomes are logged.
			if (PermissionUtils.hasStoragePermission(LauncherApplication.getInstance())) {
				pickImage();
				EventTracker.logEvent(LauncherApplication.getInstance(), "MineWallpaperFragment", "permissionStorage", "grant", null);
			} else {
				EventTracker.logEvent(LauncherApplication.getInstance(), "MineWallpaperFragment", "permissionStorage", "deny", null);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume keeps the grid in step with changes made while the fragment
		// was not in the foreground.
		refreshWallpapers();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);

		adapter = new WallpaperGridAdapter();
		adapter.setListener(new WallpaperGridAdapter.GridListener() {

			@Override
			public void onItemClick(@NonNull WallpaperItem item) {
				// A Ready wallpaper is previewed at once. Any other is applied first, and the
				// listener previews it when its content arrives.
				if (DisplacementWallpaperManager.instance.getStatus(item.getId()) == ContentState.Ready) {
					startPreview(item.getId());
				} else {
					pendingWallpaper = item.getId();
					DisplacementWallpaperManager.instance.applyLocalWallpaper(item.getId());
				}
			}

			@Override
			public void onItemMenu(@NonNull WallpaperItem item) {
				if (adapter != null) {
					adapter.showMenu(item);
					EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
					builder.put("name", item.getName());
					EventTracker.logEvent(LauncherApplication.getInstance(), "MineWallpaperFragment", "remove", "show", builder.getBundle());
				}
			}

			@Override
			public void onItemRemove(@NonNull WallpaperItem item) {
				if (adapter != null) {
					adapter.closeMenu();
				}
				// Resets to the default wallpaper before deleting when the removed item is the
				// applied one.
				if (isActiveWallpaper(item.getId())) {
					WallpaperUtils.setDefaultWallpaper();
				}
				DisplacementWallpaperManager.instance.deleteWallpaper(item.getId());
				refreshWallpapers();
				EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
				builder.put("name", item.getName());
				EventTracker.logEvent(LauncherApplication.getInstance(), "MineWallpaperFragment", "remove", "click", builder.getBundle());
			}
		});

		RecyclerView gridView = view.findViewById(R.id.local_grid_view);
		gridView.setLayoutManager(layoutManager);
		gridView.setAdapter(adapter);
		gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Any scroll state change closes an open item menu on the main thread.
				refreshAdapterAsync();
			}
		});

		FloatingActionButton addButton = view.findViewById(R.id.btn_add);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// PermissionUtils receives pickImage as a runnable along with
				// permissionRequestCode, which onRequestPermissionsResult matches when the system
				// answers.
				PermissionUtils.requestStoragePermission(LocalWallpaperFragment.this, new Runnable() {
					@Override
					public void run() {
						pickImage();
					}
				}, permissionRequestCode);
				EventTracker.logEvent(LauncherApplication.getInstance(), "MineWallpaperFragment", "upload", "click", null);
			}
		});

		refreshWallpapers();
	}

	/**
	 * Posting defers closeMenu until the current scroll callback has returned, and adapter is
	 * checked again when the runnable runs.
	 */
	public void refreshAdapterAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adapter != null) {
					adapter.closeMenu();
				}
			}
		});
	}
}
