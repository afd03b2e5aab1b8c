/*
 * Shows a guide dialog holding a text, a button and the scrolling app-list animation.
 * ScrollAppListView inflates the layout, and Builder gathers the settings. show() posts a delayed
 * message to the Builder itself, and handleMessage starts TransparentGuideActivity with the
 * Builder parceled into the intent. That activity calls buildWithListener to fill the view.
 * dismiss cancels a pending launch, clears GuideManager and asks open guide activities to finish.
 */
package com.android.launcher3.launchscreen.setasdefault.huawei;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.GuideManager;

public class ScrollAppListView extends FrameLayout {

    public ScrollAppListView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.scrollaoolist_dialog_view, this);
    }

    /**
     * Each resource id field, when nonzero, overrides the matching string field at build time.
     */
    public static class Builder implements Parcelable, Handler.Callback {
        public Context context;
        public String text;
        public String buttonText;
        public int iconRes;
        public String firstName;
        public int firstNameRes;
        public Handler handler;
        public int repeatCount;
        public long delay;
        public int textRes;
        public int buttonTextRes;
        public String launchSource;
        /**
         * flags and style are only stored and parceled; nothing in this class reads them.
         */
        public int flags;
        public int style;

        public Builder(Context context) {
            this.context = context;
            // Defaults: one animation run, and a 450 ms wait between show() and the launch.
            repeatCount = 1;
            delay = 450;
        }

        public ScrollAppListView build() {
            return buildWithListener(context, null);
        }

        /**
         * Resolving resource ids writes the results back into the builder's string fields, so
         * firstName is resolved before it is used as the format argument for the text.
         */
        public ScrollAppListView buildWithListener(Context context,
                                                   View.OnClickListener listener) {
            ScrollAppListView view = new ScrollAppListView(context);
            View rootView = view.findViewById(R.id.dialog_view);
            TextView textView = (TextView) view.findViewById(R.id.dialog_text);
            TextView buttonView = (TextView) view
                    .findViewById(com.obtetix.lib.cw.R.id.dialog_button);
            ScrollAppListAnimatorView animatorView = (ScrollAppListAnimatorView) view
                    .findViewById(R.id.dialog_animator_view);

            if (buttonTextRes != 0) {
                buttonText = context.getResources().getString(buttonTextRes);
            }
            buttonView.setText(buttonText);

            // Falls back to the gray circle drawable when no icon resource is set.
            Drawable iconDrawable = iconRes != 0 ? context.getResources()
                    .getDrawable(iconRes) : context.getResources().getDrawable(
                    R.drawable.gray_circle);
            animatorView.setFirstAppIcon(iconDrawable);

            if (firstNameRes != 0) {
                firstName = context.getResources().getString(firstNameRes);
            }
            animatorView.setFirstName(firstName);

            if (textRes != 0) {
                // Formats the text resource with firstName as its argument.
                text = context.getResources().getString(textRes, firstName);
            }
            textView.setText(text);
            animatorView.setRepeat(repeatCount);
            // The same listener goes to the button and the root dialog view, so the caller can
            // tell them apart by view id.
            buttonView.setOnClickListener(listener);
            rootView.setOnClickListener(listener);
            return view;
        }

        /**
         * Removes all pending messages, so a show() whose delay has not elapsed never launches.
         */
        public void dismiss() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            GuideManager.clear();
            TransparentGuideActivity.finishAll();
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setFirstNameRes(int firstNameRes) {
            this.firstNameRes = firstNameRes;
            return this;
        }

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setButtonTextRes(int buttonTextRes) {
            this.buttonTextRes = buttonTextRes;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        @Override
        public boolean handleMessage(Message msg) {
            TransparentGuideActivity.launch(context, this);
            if (handler != null) {
                handler.removeMessages(0);
                handler = null;
            }
            return false;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeString(buttonText);
            dest.writeInt(iconRes);
            dest.writeString(firstName);
            dest.writeInt(firstNameRes);
            dest.writeInt(repeatCount);
            dest.writeLong(delay);
            dest.writeInt(textRes);
            dest.writeInt(buttonTextRes);
            dest.writeInt(this.flags);
            dest.writeInt(style);
            dest.writeString(launchSource);
        }

        /**
         * repeatCount and delay come from the parcel here, not from the defaults set by the other
         * constructor.
         */
        public Builder(Parcel source) {
            text = source.readString();
            buttonText = source.readString();
            iconRes = source.readInt();
            firstName = source.readString();
            firstNameRes = source.readInt();
            repeatCount = source.readInt();
            delay = source.readLong();
            textRes = source.readInt();
            buttonTextRes = source.readInt();
            flags = source.readInt();
            style = source.readInt();
            launchSource = source.readString();
        }

        public static final Creator<Builder> CREATOR = new Creator<ScrollAppListView.Builder>() {

            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }

        };

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setTextRes(int textRes) {
            this.textRes = textRes;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setRepeat(int repeat) {
            this.repeatCount = repeat;
            return this;
        }

        public Builder setLaunchSource(String launchSource) {
            this.launchSource = launchSource;
            return this;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        /**
         * Handler(Callback) binds to the calling thread's Looper, so show() must run on a thread
         * that has one. The message fires after delay ms.
         */
        public void show() {
            handler = new Handler(this);
            handler.sendEmptyMessageDelayed(0, delay);
        }
    }
}
