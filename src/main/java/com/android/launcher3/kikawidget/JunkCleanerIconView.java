package com.android.launcher3.kikawidget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.launcher3.Hotseat;
import com.android.launcher3.Launcher;
import com.android.launcher3.folder.FolderCellLayout;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.AppComponents;
import com.ixvonix.lib.AppItem2;
import com.ixvonix.lib.BuildFlags;
import com.ixvonix.lib.DeviceProfile;
import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.MiscPreferences;
import com.ixvonix.lib.ShortcutIconView;

/**
 * The junk cleaner's home-screen icon: the cleaner icon over its name, which gently swings while
 * it is shown on the current page, like the battery and CPU cooler icons animate theirs.
 */
public class JunkCleanerIconView extends ShortcutIconView implements AppComponents.Callback {

    public ImageView mShortcutIcon;
    private final Drawable mShortcutDrawable;
    private ObjectAnimator mSwing;

    public JunkCleanerIconView(Context context) {
        this(context, null);
    }

    public JunkCleanerIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JunkCleanerIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable d = getResources().getDrawable(R.drawable.icon_junk_cleaner);
        float scale = BuildFlags.getIconScale(d);
        mShortcutDrawable = new BitmapDrawable(getResources(), BuildFlags.createIconBitmap(d, context, scale));
    }

    /** Inflates the icon for an item, sized for where it goes (desktop, hotseat or folder). */
    public static JunkCleanerIconView createIconView(@LayoutRes int resId, Launcher launcher, ViewGroup group, AppItem2 info) {
        DeviceProfile profile = launcher.getDeviceProfile();
        // Items on the desktop (container -100) follow their screen's scale.
        float scale = info.container == ItemInfo.CONTAINER_DESKTOP ? profile.getCellScale(info.screenId) : 1f;
        int iconSize = group instanceof Hotseat ? profile.hotseatIconSizePx : profile.iconSizePx;
        JunkCleanerIconView view = (JunkCleanerIconView) LayoutInflater.from(launcher).inflate(resId, group, false);
        view.setClipToPadding(false);
        view.mShortcutIcon = view.findViewById(R.id.shortcut_icon);
        view.mShortcutIcon.setImageDrawable(view.mShortcutDrawable);
        view.resizeIcon((int) (iconSize * scale));
        view.mShortcutName = view.findViewById(R.id.shortcut_name);
        view.mShortcutName.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.iconTextSizePx * scale);
        view.mShortcutName.setText(info.title);
        // Hotseat names (container -101) are hidden unless the preference shows them.
        view.mShortcutName.setVisibility(MiscPreferences.getInstance().isShowHotseatText()
                || info.container != ItemInfo.CONTAINER_HOTSEAT ? View.VISIBLE : View.GONE);
        ((ConstraintLayout.LayoutParams) view.mShortcutName.getLayoutParams()).topMargin =
                group instanceof FolderCellLayout ? 0 : profile.labelTopMarginPx;
        if (info.contentDescription != null) {
            view.setContentDescription(info.contentDescription);
        }
        view.mCellScale = scale;
        view.setTag(info);
        return view;
    }

    private void resizeIcon(int size) {
        ViewGroup.LayoutParams lp = mShortcutIcon.getLayoutParams();
        lp.width = size;
        lp.height = size;
        mShortcutIcon.setLayoutParams(lp);
    }

    @Override
    public Drawable getIcon() {
        return mShortcutDrawable;
    }

    @Override
    public Drawable getShortcutDrawable() {
        return mShortcutDrawable;
    }

    @Override
    public int getIconSize() {
        return mShortcutIcon.getLayoutParams().width;
    }

    @Override
    public void resizeToFitCell(long screenId) {
        if (!(getTag() instanceof ItemInfo)) {
            return;
        }
        DeviceProfile profile = mLauncher.getDeviceProfile();
        float scale = profile.getCellScale(screenId);
        if (scale == mCellScale) {
            return;
        }
        resizeIcon((int) (profile.iconSizePx * scale));
        mShortcutName.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.iconTextSizePx * scale);
        mCellScale = scale;
    }

    @Override
    public void checkToHighlight() {
        boolean onDesktop = getTag() instanceof ItemInfo
                && ((ItemInfo) getTag()).container == ItemInfo.CONTAINER_DESKTOP;
        boolean onCurrentPage = mLauncher != null && mLauncher.getWorkspace() != null
                && mLauncher.getWorkspace().getScreenIdForPageIndex(mLauncher.getWorkspace().getCurrentPage()) == mScreenId;
        if (onDesktop && onCurrentPage && canHighlight() && isShown()) {
            startSwing();
        } else {
            stopSwing();
        }
    }

    private void startSwing() {
        if (mSwing != null) {
            return;
        }
        mSwing = ObjectAnimator.ofFloat(mShortcutIcon, View.ROTATION, 0f, -8f, 8f, 0f);
        mSwing.setDuration(1200);
        mSwing.setRepeatCount(ValueAnimator.INFINITE);
        mSwing.start();
    }

    private void stopSwing() {
        if (mSwing != null) {
            mSwing.cancel();
            mSwing = null;
        }
        if (mShortcutIcon != null) {
            mShortcutIcon.setRotation(0f);
        }
    }

    @Override
    public void onScrollInteractionBegin() {
        stopSwing();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppComponents.getInstance().addCallback(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppComponents.getInstance().removeCallback(this);
        stopSwing();
    }

    @Override
    public void setIconVisible(boolean visible) {
        mShortcutIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
