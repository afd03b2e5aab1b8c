package com.android.launcher3.folder;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.FolderInfo;
import com.ixvonix.lib.ThemeController;

/**
 * A folder's icon on the home screen: the theme's folder icon and the folder's title. A click opens
 * the folder (Launcher.onClick).
 */
public class FolderIcon extends BubbleTextView implements FolderInfo.FolderListener {

    /** How many of a folder's items its icon previews. */
    public static final int NUM_ITEMS_IN_PREVIEW = 4;

    private FolderInfo mInfo;

    public FolderIcon(Context context) {
        super(context);
    }

    /** The icon of the folder, kept up to date with its title. */
    public static FolderIcon fromInfo(Launcher launcher, FolderInfo info) {
        FolderIcon icon = new FolderIcon(launcher);
        icon.mInfo = info;
        icon.applyFromItemInfo(info);
        Drawable drawable = ThemeController.getInstance().getFolderIcon(launcher);
        if (drawable == null) {
            drawable = launcher.getDrawable(R.drawable.folder_icon_bg);
        }
        int size = launcher.getDeviceProfile().iconSizePx;
        drawable.setBounds(0, 0, size, size);
        icon.setCompoundDrawables(null, drawable, null, null);
        info.addListener(icon);
        return icon;
    }

    public FolderInfo getFolderInfo() {
        return mInfo;
    }

    @Override
    public void onItemsChanged() {
    }

    @Override
    public void onTitleChanged(CharSequence title) {
        setText(title);
        setContentDescription(title);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mInfo.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mInfo.removeListener(this);
    }
}
