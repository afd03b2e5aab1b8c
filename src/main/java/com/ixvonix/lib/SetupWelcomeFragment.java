package com.ixvonix.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

/**
 * The first page of the first run: a welcome, the terms line (when the host asks for it with
 * ARG_SHOW_TOC_VIEW) and a start button that moves the landing flow on.
 */
public class SetupWelcomeFragment extends BaseFragment {
    /** LandingActivity.KEY_SHOW_TOC_VIEW: whether the page shows the terms line. */
    static final String ARG_SHOW_TOC_VIEW = "show_toc_view";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setup_welcome, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean showToc = getArguments() != null && getArguments().getBoolean(ARG_SHOW_TOC_VIEW, false);
        view.findViewById(R.id.tv_toc).setVisibility(showToc ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof LandingFlowController) {
                    ((LandingFlowController) getActivity()).navigateNext();
                }
            }
        });
    }

    @NonNull
    @Override
    public String getPageName() {
        return "setup_welcome_page";
    }
}
