package com.ixvonix.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Guides to the setting the call theme window needs: display over other apps. Its button opens
 * that setting for this app (result 1001 to the host).
 */
public class SettingGuideFragment extends Fragment {
    public static final int REQUEST_OVERLAY_PERMISSION = 1001;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_setting_guide, container, false);
        root.findViewById(R.id.setting_guide_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + requireContext().getPackageName()));
                requireActivity().startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
            }
        });
        root.findViewById(R.id.setting_guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().finish();
            }
        });
        return root;
    }
}
