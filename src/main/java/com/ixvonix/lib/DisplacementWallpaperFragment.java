package com.ixvonix.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.wallpapers.WallpaperCenterActivity;

import java.util.List;

/**
 * The wallpaper tab's 3D page: the store's displacement wallpapers that are not on the phone yet
 * (DisplacementWallpaperManager.getWallpapers()), shown again as the manager's catalogs load. A tap
 * opens one as the wallpaper center does (a ready one to its preview, any other to its detail).
 */
public class DisplacementWallpaperFragment extends Fragment {
    public final WallpaperGridAdapter adapter = new WallpaperGridAdapter();
    public final DisplacementWallpaperManager.WallpaperListenerAdapter listener = new DisplacementWallpaperManager.WallpaperListenerAdapter() {
        @Override
        public void onDataChanged() {
            refreshWallpapers();
        }

        @Override
        public void onCleared() {
            refreshWallpapers();
        }
    };

    private void refreshWallpapers() {
        // Null until the catalogs have loaded; the first call starts that load.
        List<WallpaperItem> wallpapers = DisplacementWallpaperManager.instance.getWallpapers();
        if (wallpapers != null) {
            adapter.setItems(wallpapers);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DisplacementWallpaperManager.instance.addListener(listener);
        adapter.setListener(new WallpaperGridAdapter.GridListener() {
            @Override
            public void onItemClick(@NonNull WallpaperItem item) {
                WallpaperCenterActivity.openWallpaperDetail(requireActivity(), item,
                        requireActivity().getIntent().getStringExtra("start_from"));
            }

            @Override
            public void onItemMenu(@NonNull WallpaperItem item) {
            }

            @Override
            public void onItemRemove(@NonNull WallpaperItem item) {
            }
        });
        RecyclerView grid = new RecyclerView(inflater.getContext());
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        grid.setAdapter(adapter);
        refreshWallpapers();
        return grid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DisplacementWallpaperManager.instance.removeListener(listener);
    }
}
