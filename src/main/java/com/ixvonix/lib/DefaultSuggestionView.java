/*
 * Renders a search suggestion as a title line plus a second line that shows either a colour-styled
 * URL or formatted secondary text. HTML is parsed only when the suggestion declares that format
 * and the text contains markup. The nested factory ties this view to the suggestion layout under
 * the "default" view type. The icon holder loads icons through an ImageLoader: immediate results
 * apply at once, and deferred ones apply only if they still match the latest request, tracked by
 * currentUri and pendingUri. showIcon hides the image view whenever there is no drawable.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

public class DefaultSuggestionView extends TwoLineItemView {
    public static final boolean DEBUG = false;
    public static final String VIEW_TYPE = "default";
    public final String tag;

    public static class DefaultSuggestionViewFactory extends LayoutViewFactory {
        public DefaultSuggestionViewFactory(Context context) {
            // Registers under "default", the same string as VIEW_TYPE, and inflates
            // R.layout.suggestion.
            super("default", DefaultSuggestionView.class, R.layout.suggestion, context);
        }
    }

    public class SuggestionIconHolder {
        public final ImageView iconView;
        /**
         * currentUri is the URI of the icon now shown; pendingUri is the latest one requested, and
         * deferred callbacks compare against it to drop stale results.
         */
        public String currentUri;
        public String pendingUri;

        public SuggestionIconHolder(ImageView image) {
            this.iconView = image;
        }

        private void clearIcon() {
            currentUri = null;
            iconView.setImageDrawable(null);

        }

        /**
         * A null drawable means the load gave nothing, so the fallback key becomes pending and
         * nothing changes if it is already shown; otherwise the default icon is shown under the
         * requested uri.
         */
        private void updateIcon(final Drawable d, final String uri, final ImageLoader loader) {
            Drawable icon = d;
            if (icon == null) {
                // With both base hooks returning null, a failed load while an icon is shown sets
                // pendingUri to null and passes a null drawable on, and showIcon then hides the
                // view.
                pendingUri = getFallbackKey(loader);
                if (TextUtils.equals(pendingUri, currentUri)) {
                    return;
                }
                icon = createDefaultIcon(loader);
            }
            setIconAndUri(icon, uri);
        }

        /**
         * Overridable hook; returning null here makes the failure path hide the icon.
         */
        public Drawable createDefaultIcon(ImageLoader loader) {
            return null;
        }

        public String getFallbackKey(ImageLoader loader) {
            return null;
        }

        private void setIconAndUri(Drawable icon, String uri) {
            currentUri = uri;
            DefaultSuggestionView.setIcon(iconView, icon);
        }

        public void loadIcon(final ImageLoader loader, String uriString) {
            // A null uriString skips the loader and goes straight to the failure path in
            // updateIcon.
            if (uriString == null) {
                pendingUri = null;
                updateIcon(null, null, loader);
                return;
            }
            final Uri uri = loader.getIconUri(uriString);
            // pendingUri is set to the resolved URI string before the comparison; if it equals
            // currentUri the icon is already shown and no load starts.
            if (!TextUtils.equals(pendingUri = uri != null ? uri.toString() : null, currentUri)) {
                // Captured so the callback can tell whether a later loadIcon call has replaced
                // pendingUri.
                final String expectedUri = pendingUri;

                ImageTask<Drawable> task = loader.getIcon(uriString);
                // A finished task applies synchronously; otherwise the view is cleared first, so
                // the previous icon does not linger while the load is pending.
                if (task.isDone()) {
                    updateIcon(task.get(), expectedUri, loader);
                } else {
                    clearIcon();
                    task.getLater(new ImageCallback<Drawable>() {
                        @Override
                        public boolean onResult(Drawable d) {
                            // Only apply the result if no newer icon was requested meanwhile
                            if (TextUtils.equals(expectedUri, pendingUri)) {
                                updateIcon(d, expectedUri, loader);
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }
        }
    }

    public DefaultSuggestionView(Context context) {
        super(context);
        this.tag = "DefaultSuggestionView";
    }

    public DefaultSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tag = "DefaultSuggestionView";
    }

    public DefaultSuggestionView(Context context, AttributeSet attrs, int defAttr) {
        super(context, attrs, defAttr);
        this.tag = "DefaultSuggestionView";
    }

    public static void setIcon(ImageView iconView, Drawable drawable) {
        showIcon(iconView, drawable);
    }

    @Override
    public void bind(ListItem2 suggestion, String userQuery) {
        CharSequence styledUrl;
        super.bind(suggestion, userQuery);
        CharSequence text1 = formatText(suggestion.getText1(), suggestion);
        String url = suggestion.getUrl();
        // A URL takes priority over text2 for the second line.
        if (url != null) {
            styledUrl = styleUrl(url);
        } else {
            styledUrl = formatText(suggestion.getText2(), suggestion);
        }
        // With no second line the title may wrap to two lines with the ellipsis at the start;
        // otherwise it is one line with the ellipsis in the middle.
        if (TextUtils.isEmpty(styledUrl)) {
            this.titleView.setSingleLine(false);
            this.titleView.setMaxLines(2);
            this.titleView.setEllipsize(TruncateAt.START);
        } else {
            this.titleView.setSingleLine(true);
            this.titleView.setMaxLines(1);
            this.titleView.setEllipsize(TruncateAt.MIDDLE);
        }
        setText1(text1);
        setText2(styledUrl);
    }

    private CharSequence formatText(String text, ListItem2 suggestion) {
        // Both conditions must hold, so text in a declared HTML format with no detected markup is
        // returned unchanged.
        if ("html".equals(suggestion.getFormat()) && containsHtmlMarkup(text)) {
            return Html.fromHtml(text);
        }
        return text;
    }

    private CharSequence styleUrl(CharSequence url) {
        SpannableString spannable = new SpannableString(url);
        ColorStateList color = getResources().getColorStateList(R.color.search_suggest_url_text);
        // A zero style and zero size leave those attributes unchanged, so only the colour applies.
        spannable.setSpan(new TextAppearanceSpan(null, 0, 0, color, null), 0, url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private boolean containsHtmlMarkup(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Scans from the end and stops at the first '>' or '&'; a lone '<' does not count, so "a <
        // b" is left unparsed.
        for (int i = text.length() - 1; i >= 0; i--) {
            char at = text.charAt(i);
            if (at == '>' || at == '&') {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Looked up after inflation; the subtitle id comes from a different R class than the title
        // id.
        titleView = (TextView) findViewById(R.id.text1);
        subtitleView = (TextView) findViewById(com.obtetix.lib.cw.R.id.text2);
    }

    public static void showIcon(ImageView iconView, Drawable drawable) {
        // The view is visible only with a drawable; null sets it to GONE.
        boolean hidden = true;
        boolean hasIcon = drawable != null;
        iconView.setImageDrawable(drawable);
        if (hasIcon) {
            hidden = false;
        }
        int visibility = hidden ? View.GONE : View.VISIBLE;
        iconView.setVisibility(visibility);
        if (hasIcon) {
            // Setting the visible flag off and then on, with restart false, produces a visibility
            // change even if the drawable was already marked visible.
            drawable.setVisible(false, false);
            drawable.setVisible(true, false);
        }
    }
}
