package com.ixvonix.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.incall.InCallThemeDetailActivity;
import com.obtetix.lib.incall.ring.RingActivity;

import java.util.List;

/**
 * The call-theme list (two columns) loaded from the server; a theme opens its detail screen, the
 * ringtone button opens the ringtone list.
 */
public class InCallMainFragment extends Fragment {
    private ThemeAdapter adapter;
    private View loadingView;
    private TextView emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_incall_main, container, false);
        RecyclerView list = root.findViewById(R.id.incall_theme_list);
        loadingView = root.findViewById(R.id.incall_loading);
        emptyView = root.findViewById(R.id.incall_empty_tv);
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new ThemeAdapter();
        adapter.setOnThemeClickListener(new ThemeAdapter.OnThemeClickListener() {
            @Override
            public void onThemeClick(ThemeInfo theme) {
                ThemeManager.getInstance().setCurrentTheme(theme);
                startActivity(new Intent(getContext(), InCallThemeDetailActivity.class));
            }
        });
        list.setAdapter(adapter);
        root.findViewById(R.id.incall_ringtone_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), RingActivity.class));
            }
        });
        load();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The applied mark follows a theme set on the detail screen.
        adapter.notifyDataSetChanged();
    }

    private void load() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        ThemeManager.getInstance().loadThemes(new ThemeManager.Callback() {
            @Override
            public void onLoaded(List<ThemeInfo> themes) {
                if (!isAdded()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                adapter.setThemes(themes);
                emptyView.setVisibility(themes.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String error) {
                if (!isAdded()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                emptyView.setText(R.string.network_error);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }
}
