/*
 * Base row view with a title line and a subtitle line that is hidden when empty. attach stores the
 * host and the item id, and bind installs a click listener that reports that id back to the host.
 * The two text views are looked up in onFinishInflate, so setText1 and setText2 only work after
 * inflation.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

public abstract class TwoLineItemView extends RelativeLayout implements BindableView {

    public AdapterHost<?> listener;
    public long itemId;
    public TextView titleView;
    public TextView subtitleView;

    @Override
    public void bind(ListItem2 item, String searchString) {
        this.setOnClickListener(new ClickListener());
    }


    @Override
    public void attach(AdapterHost<?> host, long itemId) {
        this.listener = host;
        this.itemId = itemId;
    }

    public boolean canBindItem(ListItem2 item) {
        // Accepts only primary or secondary items; any other type is rejected.
        return item.isPrimaryType() || item.isSecondaryType();
    }

    public void notifyClick() {
        // Does nothing until attach has supplied a host.
        if (this.listener != null) {
            this.listener.onItemClicked(this.itemId);
        }

    }

    public void notifyLongClick() {
        if (this.listener != null) {
            this.listener.onItemLongClicked(this.itemId);
        }

    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.titleView = this.findViewById(R.id.text1);
        // The subtitle id comes from a different R class than the title's.
        this.subtitleView = this.findViewById(com.obtetix.lib.cw.R.id.text2);
    }

    public void setText1(CharSequence text) {
        titleView.setText(text);
    }

    public void setText2(CharSequence text) {
        subtitleView.setText(text);
        // Null or empty text uses GONE, so the subtitle takes no layout space and the title keeps
        // the row to itself.
        if (TextUtils.isEmpty(text)) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
        }

    }

    public TwoLineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public TwoLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoLineItemView(Context context) {
        super(context);
    }

    public class ClickListener implements OnClickListener {
        public ClickListener() {
        }

        @Override
        public void onClick(View view) {
            TwoLineItemView.this.notifyClick();
        }
    }

}
