package com.ixvonix.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Tells why the call themes need the phone, contacts and call-log permissions; its button hands
 * over to the host (Callback), which asks for them.
 */
public class SysTipFragment extends Fragment {

    public interface Callback {
        void onSysTipConfirmed(SysTipFragment sysTipFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sys_tip, container, false);
        root.findViewById(R.id.sys_tip_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof Callback) {
                    ((Callback) getActivity()).onSysTipConfirmed(SysTipFragment.this);
                }
            }
        });
        return root;
    }
}
