package com.ixvonix.lib;

/**
 * The after-call screen's row of theme suggestions: smaller cards, filled with the themes already
 * loaded (ThemeManager.getThemes()).
 */
public class CallFinishThemeAdapter extends ThemeAdapter {

    public CallFinishThemeAdapter() {
        themes.addAll(ThemeManager.getInstance().getThemes());
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_call_finish_theme;
    }
}
