package com.ixvonix.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obtetix.lib.nxn.widget.MNXNUltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A page holding one MNXNUltimateRecyclerView. loadData shows the loading state; subclasses start
 * their request there and register it with addCall, so leaving the page cancels it. showError puts
 * the message in the list's empty view with a tap to retry.
 */
public abstract class RecyclerFragment extends Fragment {
    public MNXNUltimateRecyclerView recyclerView;
    private final List<Call<?>> calls = new ArrayList<>();

    public abstract String getTitle();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new MNXNUltimateRecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    public void loadData() {
        if (recyclerView != null) {
            recyclerView.showLoading();
        }
    }

    public void showError(String message) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setEmptyMessage(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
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
