package com.ixvonix.lib;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.obtetix.lib.nxn.widget.MNXNUltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A screen listing one category (extra "key_category_key", titled by extra "title"): a title bar
 * and a grid. onCreate sets up the grid with the subclass's layout manager and adapter, shows the
 * loading state and calls loadThemes with the key. Requests registered with addCall are cancelled
 * when the screen is destroyed.
 */
public abstract class CategoryListActivity extends AppCompatActivity {
    public static final String EXTRA_CATEGORY_KEY = "key_category_key";
    public static final String EXTRA_TITLE = "title";

    public MNXNUltimateRecyclerView ultimateRecyclerView;
    private final List<Call<?>> calls = new ArrayList<>();

    public abstract void loadThemes(String categoryKey);

    @NonNull
    public abstract BaseThemeAdapter getAdapter();

    @NonNull
    public abstract RecyclerView.LayoutManager getLayoutManager();

    @Nullable
    public abstract BaseThemeAdapter.ThemeItemListener getPreviewListener();

    @Nullable
    public String getCategoryKey() {
        return getIntent() != null ? getIntent().getStringExtra(EXTRA_CATEGORY_KEY) : null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        TextView titleView = findViewById(R.id.category_title);
        String title = getIntent() != null ? getIntent().getStringExtra(EXTRA_TITLE) : null;
        titleView.setText(TextUtils.isEmpty(title) ? getCategoryKey() : title);

        ultimateRecyclerView = findViewById(R.id.category_list);
        ultimateRecyclerView.setLayoutManager(getLayoutManager());
        ultimateRecyclerView.setAdapter(getAdapter());
        ultimateRecyclerView.showLoading();

        String key = getCategoryKey();
        if (!TextUtils.isEmpty(key)) {
            loadThemes(key);
        }
    }

    public void addCall(Call<?> call) {
        calls.add(call);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Call<?> call : calls) {
            call.cancel();
        }
        calls.clear();
    }
}
