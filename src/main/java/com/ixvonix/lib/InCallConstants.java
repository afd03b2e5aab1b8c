package com.ixvonix.lib;

/** Intent actions, extras and preference keys of the call-screen themes. */
public final class InCallConstants {
    /** InCallMainActivity opens the detail screen of ThemeManager's current theme. */
    public static final String ACTION_SHOW_THEME_DETAIL = "com.obtetix.lib.incall.action.SHOW_THEME_DETAIL";
    /** CallEventReceiver's call type (TYPE_OUTGOING, TYPE_ANSWERED, TYPE_MISSED) for CallFinishActivity. */
    public static final String EXTRA_CALL_TYPE = "extra_call_type";
    /** Set once the overlay tip has been offered on the first opening of the theme list. */
    public static final String KEY_ALERT_WINDOW_TIP_SHOWN = "key_alert_window_tip_shown";

    private InCallConstants() {
    }
}
