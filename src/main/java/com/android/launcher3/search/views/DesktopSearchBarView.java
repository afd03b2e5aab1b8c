/*
 * Shows a home-screen search bar that displays the current trending word and forwards taps and
 * long presses to an optional SearchBarListener, logging them through EventTracker. Construction
 * inflates the layout, binds the child views, installs the click handlers and applies colors.
 * Attaching to a window subscribes the bar to TrendingWordManager and ThemeController, and
 * detaching unsubscribes it. Colors come from app resources unless a separate theme package is
 * active and supplies its own stroke or background color. flashRippleEffect lets outside code
 * briefly show the press ripple on the mask view without any touch.
 */
package com.android.launcher3.search.views;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.ThemeController;
import com.ixvonix.lib.TrendingWordManager;
import com.ixvonix.lib.BuildFlags;
import com.ixvonix.lib.EventParams;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * Acts as both listener types so that trending-word and theme updates reach this view. It is
 * registered on attach and removed on detach, so the singletons do not keep holding a detached
 * view.
 */
public class DesktopSearchBarView extends FrameLayout
        implements TrendingWordManager.TrendingWordListener, ThemeController.ThemeListener {

    @Nullable
    public View contentView = null;
    /**
     * Receives all four click callbacks. When it is null, root bar clicks are still logged, but
     * the magnifier handlers send and log nothing.
     */
    @Nullable
    public SearchBarListener searchBarListener = null;
    @Nullable
    public TextView trendingWordView = null;
    @Nullable
    public View backgroundView = null;
    @Nullable
    public ImageView magnifyIcon = null;
    /**
     * Filled by bindViews from the inflated layout. Any of these view fields stays null if the
     * layout lacks its id, which is why later methods test them before use.
     */
    public View magnifyHitArea = null;
    @Nullable
    public View magnifyDivider = null;

    /**
     * Every constructor ends in init, so the layout and handlers are ready whichever constructor
     * the inflater or code calls.
     */
    public DesktopSearchBarView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DesktopSearchBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DesktopSearchBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DesktopSearchBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Does nothing before Lollipop, when no mask view exists, or when the mask's background is not
     * a RippleDrawable. Otherwise it sets the hotspot, turns the ripple on through the non-public
     * setRippleActive method found by reflection, and posts a task that turns it off after one
     * second (1000 ms). Any reflection or invocation failure is swallowed, so the call never
     * throws.
     */
    public void flashRippleEffect() {
        if (!BuildFlags.ATLEAST_LOLLIPOP) {
            return;
        }
        View placeholderView = findViewById(R.id.mask);
        if (placeholderView == null) {
            return;
        }
        Drawable background = placeholderView.getBackground();
        if (background instanceof RippleDrawable) {
            try {
                final RippleDrawable rippleDrawable = (RippleDrawable) background;
                final Method setRippleActiveMethod = rippleDrawable.getClass()
                        .getDeclaredMethod("setRippleActive", boolean.class);
                // Puts the hotspot at x = 0 and y = half the height. getHeight() / 2 is integer
                // division, so a height of 45 gives 22.
                rippleDrawable.setHotspot(0f, getHeight() / 2);
                setRippleActiveMethod.setAccessible(true);
                setRippleActiveMethod.invoke(rippleDrawable, true);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setRippleActiveMethod.invoke(rippleDrawable, false);
                        } catch (Exception e1) {
                            // Do nothing
                        }
                    }
                }, TimeUnit.SECONDS.toMillis(1));
            } catch (Exception e) {
                // Do nothing
            }
        }
    }

    /**
     * Reads the word that is current at attach time, because changes made while the view was
     * detached were not delivered. updateColors likewise applies any theme switch missed while
     * detached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        TrendingWordManager.getInstance().addListener(this);
        String word = TrendingWordManager.getInstance().getCurrentWord();
        trendingWordView.setText(word);
        ThemeController.getInstance().addListener(this);
        updateColors();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TrendingWordManager.getInstance().removeListener(this);
        // Unsubscribes from ThemeController by removing every entry of its listeners collection
        // whose get() returns this view, rather than by calling a remove method.
        ThemeController.getInstance().listeners.removeIf(reference -> reference.get() == this);
    }

    /**
     * Must run after the layout is inflated in init, because findViewById searches the children
     * that inflation adds.
     */
    private void bindViews() {
        trendingWordView = (TextView) findViewById(R.id.cur_picked_trending_word_tv);
        magnifyHitArea = findViewById(R.id.magnify_icon_hit_area);
        magnifyIcon = (ImageView) findViewById(R.id.magnify_icon);
        backgroundView = findViewById(R.id.bg);
        magnifyDivider = findViewById(R.id.magnify_icon_hit_area_divider);
    }

    /**
     * Order matters here: views are bound before the setup methods and updateColors run, and those
     * methods skip any view that is still null.
     */
    private void init(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_desktop_search_bar, this);
        final ThemeController themeController = ThemeController.getInstance();
        bindViews();
        setupRootListeners();
        setupTrendingWordListeners();
        setupMagnifyListeners();
        updateColors();
    }

    @Override
    public void onTrendingWordChanged() {
        if (trendingWordView != null) {
            String word = TrendingWordManager.getInstance().getCurrentWord();
            trendingWordView.setText(word);
        }
    }

    private void setupTrendingWordListeners() {
        if (trendingWordView == null) {
            return;
        }
        // A TextView must be selected for marquee scrolling to run, in case the layout enables it.
        trendingWordView.setSelected(true);
        // Forwarding to performClick and performLongClick on the bar makes taps on the word run
        // the root handlers from setupRootListeners, because the clickable text view would
        // otherwise consume them.
        trendingWordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
        trendingWordView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return performLongClick();
            }
        });
    }

    private void setupMagnifyListeners() {
        if (magnifyHitArea == null) {
            return;
        }
        // Passes the text currently shown rather than re-reading TrendingWordManager. Nothing is
        // sent or logged unless both a listener and the text view exist.
        magnifyHitArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchBarListener != null && trendingWordView != null) {
                    searchBarListener.onMagnifyClick(trendingWordView.getText());
                    EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
                    builder.put("btn", "magnifier");
                    EventTracker.logEvent(getContext(), "desktop_search_bar",
                            "", "click", builder.getBundle());
                }
            }
        });
        magnifyHitArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (searchBarListener != null && trendingWordView != null) {
                    searchBarListener.onMagnifyLongClick(trendingWordView.getText());
                    EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
                    builder.put("btn", "magnifier");
                    EventTracker.logEvent(getContext(), "desktop_search_bar",
                            "", "long_click", builder.getBundle());
                }
                // Returns true even when no listener is set, so the long press always counts as
                // handled.
                return true;
            }
        });
    }

    private void setupRootListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchBarListener != null) {
                    searchBarListener.onSearchBarClick();
                }
                // This event is logged whether or not a listener is set, unlike the magnifier
                // events.
                EventTracker.logEvent(getContext(),
                        "workspace",
                        "desktop_search_bar",
                        "click", null);
            }
        });
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (searchBarListener != null) {
                    searchBarListener.onSearchBarLongClick();
                }
                EventTracker.logEvent(getContext(),
                        "workspace",
                        "desktop_search_bar",
                        "long_click", null);
                return true;
            }
        });
    }

    /**
     * Starts from resource defaults and overrides them only when the current theme package is
     * non-empty and differs from this app's package. A theme stroke color also becomes the text,
     * icon and divider color, while a theme background color changes only the fill. For example,
     * with an external theme that defines a stroke color but no background, the border, word,
     * magnifier and divider all take the theme stroke color and the fill stays the resource
     * default.
     */
    private void updateColors() {
        final Resources resources = getResources();
        final ThemeController themeController = ThemeController.getInstance();
        final String currentTheme = themeController.getCurrentThemePackage();
        final String packageName = LauncherApplication.getInstance().getPackageName();
        final boolean hasThemePackage = !TextUtils.isEmpty(currentTheme) && !TextUtils.equals(packageName, currentTheme);
        final boolean shouldUseThemeStroke = hasThemePackage && themeController.hasDesktopSearchBarStrokeColor();
        final boolean shouldUseThemeBg = hasThemePackage && themeController.hasDesktopSearchBarBgColor();

        int strokeColor = resources.getColor(R.color.desktop_search_bar_stroke_color);
        int bgColor = resources.getColor(R.color.desktop_search_bar_bg_color);
        int trendingWordColor = resources.getColor(R.color.desktop_search_bar_trending_word_text_color);
        int magnifyIconColor = resources.getColor(android.R.color.white);

        if (shouldUseThemeStroke) {
            strokeColor = themeController.getDesktopSearchBarStrokeColor();
            trendingWordColor = strokeColor;
            magnifyIconColor = trendingWordColor;
        }

        if (shouldUseThemeBg) {
            bgColor = themeController.getDesktopSearchBarBgColor();
        }

        if (backgroundView != null) {
            // The resource is cast to GradientDrawable. Its stroke width comes from a dimension
            // resource, and its fill comes from bgColor.
            GradientDrawable drawable = (GradientDrawable) resources.getDrawable(R.drawable.round_bg_3dp_alpha_30);

            drawable.setStroke(resources.getDimensionPixelSize(R.dimen.desktop_search_bar_stroke_size), strokeColor);
            drawable.setColor(bgColor);
            backgroundView.setBackgroundDrawable(drawable);
        }

        if (trendingWordView != null) {
            trendingWordView.setTextColor(trendingWordColor);
        }

        if (magnifyIcon != null) {
            // SRC_IN keeps the icon's shape and replaces its pixels with the single color.
            magnifyIcon.setColorFilter(magnifyIconColor, PorterDuff.Mode.SRC_IN);
        }

        if (magnifyDivider != null) {
            magnifyDivider.setBackgroundColor(magnifyIconColor);
        }
    }

    /**
     * Both ThemeController callbacks recompute every color from the controller's current state.
     * onThemeChanged ignores the package name passed in.
     */
    @Override
    public void onRefresh() {
        updateColors();
    }

    @Override
    public void onThemeChanged(@Nullable String packageName) {
        updateColors();
    }

    /**
     * Replaces any earlier listener. Passing null stops the callbacks but not the root bar's event
     * logging.
     */
    public void setOnSearchBarClickListener(@Nullable SearchBarListener listener) {
        this.searchBarListener = listener;
    }

    /**
     * The word arguments carry the trending text shown on screen at the moment of the magnifier
     * tap or long press.
     */
    public interface SearchBarListener {
        void onSearchBarClick();
        void onMagnifyClick(@Nullable CharSequence word);
        void onSearchBarLongClick();
        void onMagnifyLongClick(@Nullable CharSequence word);
    }
}
