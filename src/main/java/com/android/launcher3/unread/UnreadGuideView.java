/*
 * Builds the guide view, an inflated layout whose dialog text includes the app name, and schedules
 * the transparent activity that shows it. `Builder` launches through a `Handler` message with zero
 * delay, so the start runs on a later pass of the looper. `cancelGuide` drops any pending message,
 * then finishes running guides or pre-cancels one that is still starting. `Builder` parcels as
 * empty, so neither `context` nor `handler` survives the trip.
 */
package com.android.launcher3.unread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

public class UnreadGuideView extends FrameLayout {
    public UnreadGuideView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.unread_permission_guide_view, this);
    }

    public static class Builder implements Parcelable, Handler.Callback {

        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {

            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
        /**
         * Used by `createView` and `handleMessage`; null on copies made from a `Parcel`.
         */
        public Context context;
        /**
         * Non-null only between `scheduleGuide` and the message being handled or cancelled.
         */
        public Handler handler;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Parcel in) {
        }

        public UnreadGuideView createView() {
            // A null listener leaves clicks on the dialog body unhandled.
            return buildView(context, null);
        }


        public UnreadGuideView buildView(Context context, View.OnClickListener clickListener) {
            UnreadGuideView unreadGuideView = new UnreadGuideView(context);
            View dialogView = unreadGuideView.findViewById(R.id.dialog_view);
            TextView dialogTextView = unreadGuideView.findViewById(R.id.dialog_text);
            dialogTextView.setText(context.getString(R.string.unread_permission_content,
                    context.getString(com.obtetix.lib.cw.R.string.app_name)));
            // This sets the listener only on the dialog body; the activity attaches it to the
            // whole view separately.
            dialogView.setOnClickListener(clickListener);
            return unreadGuideView;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void cancelGuide() {
            // Removing queued messages first keeps a pending start from launching a guide after
            // `finishAll` has run.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            TransparentGuideActivity.finishAll();
        }

        public void scheduleGuide() {
            handler = new Handler(this);
            // Even a zero delay posts the message, so the launch runs after the current call
            // returns.
            handler.sendEmptyMessageDelayed(0, 0);
        }

        @Override
        public boolean handleMessage(Message msg) {
            TransparentGuideActivity.start(context, this);
            // Clearing `handler` after starting makes a later `cancelGuide` skip the removal and
            // go straight to `finishAll`.
            if (handler != null) {
                handler.removeMessages(0);
                handler = null;
            }
            return false;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
