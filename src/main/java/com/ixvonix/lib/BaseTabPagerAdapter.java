/*
 * Base for a ViewPager adapter whose pages are fragments and whose tabs use a custom view.
 * Subclasses supply the page count, the fragments, a string resource for each tab title and a name
 * for each tab. createTabView inflates the tab layout and fills its text from that title resource.
 * A tab callback can be attached, but the adapter holds it only weakly.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.lang.ref.WeakReference;

public abstract class BaseTabPagerAdapter
    extends FragmentPagerAdapter {

  public Context context;
  /**
   * Weak, so the adapter does not keep the callback alive; getListener yields null when none was
   * set or the callback has been collected.
   */
  @Nullable
  public WeakReference<TabCallback> listenerRef = null;

  public BaseTabPagerAdapter(Context context, FragmentManager fragmentManager) {
    super(fragmentManager);

    this.context = context;
  }

  public @Nullable TabCallback getListener() {
    return listenerRef == null ? null : listenerRef.get();
  }

  public void setListener(TabCallback listener) {
    this.listenerRef = new WeakReference<>(listener);
  }

  /**
   * Create tab view for viewpager position
   */
  public View createTabView(int position) {
    // Inflated without a parent, so the root's XML layout attributes are dropped until the caller
    // attaches the view to a tab.
    View rootView = LayoutInflater.from(context).inflate(R.layout.layout_theme_tab, null);

    TextView tabTextView = rootView.findViewById(R.id.tab_layout_text);
    tabTextView.setText(getTabTitleRes(position));

    return rootView;
  }

  public abstract @StringRes int getTabTitleRes(int position);

  public String getTabSubtitle(int position) {
    return "";
  }

  @Override
  public abstract int getCount();

  @Override
  public abstract Fragment getItem(int position);

  public abstract @NonNull String getTabName(int position);

  public void onTabReset() {}

  public abstract void refresh();
}
