package com.ixvonix.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.obtetix.lib.kika.model.KikaWallpaperList;
import com.obtetix.lib.kika.widget.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A page listing store items of type T in an UltimateRecyclerView (id recycler_view of the
 * subclass's layout). Card sizes come from the WallpaperArgs arguments. The page loads once its
 * view exists; requests registered with addCall are cancelled with the view.
 */
public abstract class BaseListFragment<T> extends Fragment {
    public final String title;
    public int contentAreaId = 0;
    public boolean darkMode = true;
    public int cardWidth = 0;
    public int cardHeight = 0;
    public int cardMargin = 0;
    public int cardRadius = 0;
    public UltimateRecyclerView recyclerView;
    public BaseListAdapter<T> adapter;
    private final List<Call<?>> calls = new ArrayList<>();

    public BaseListFragment(String title) {
        this.title = title;
    }

    @LayoutRes
    public abstract int getLayoutResId();

    public abstract void loadData();

    public abstract RecyclerView.LayoutManager createLayoutManager();

    @NonNull
    public abstract BaseListAdapter<T> createAdapter();

    @Nullable
    public abstract BaseListAdapter.ItemClickListener<T> getItemClickListener();

    /** Told of every answer, before it is shown; null when the request failed. */
    public abstract void onDataLoaded(@Nullable KikaWallpaperList<T> data);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            contentAreaId = args.getInt(WallpaperArgs.KEY_CONTENT_AREA_ID, 0);
            darkMode = args.getBoolean(WallpaperArgs.KEY_DARK_MODE, true);
            cardWidth = args.getInt(WallpaperArgs.KEY_CARD_WIDTH, 0);
            cardHeight = args.getInt(WallpaperArgs.KEY_CARD_HEIGHT, 0);
            cardMargin = args.getInt(WallpaperArgs.KEY_CARD_MARGIN, 0);
            cardRadius = args.getInt(WallpaperArgs.KEY_CARD_RADIUS, 0);
        }
        View root = inflater.inflate(getLayoutResId(), container, false);
        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        adapter.setItemClickListener(getItemClickListener());
        recyclerView.setAdapter(adapter);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.showProgress();
        loadData();
    }

    /** Shows the items in place of what the list held. */
    public void showItems(@Nullable List<T> items) {
        if (adapter == null) {
            return;
        }
        synchronized (adapter.lock) {
            adapter.items.clear();
        }
        adapter.addItems(items);
    }

    /** Shows a message in the empty list; a tap reloads. */
    public void showMessage(String message) {
        if (recyclerView != null) {
            recyclerView.showEmptyView(message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerView.showProgress();
                    loadData();
                }
            });
        }
    }

    public void addCall(Call<?> call) {
        calls.add(call);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (Call<?> call : calls) {
            call.cancel();
        }
        calls.clear();
    }
}
