/*
 * Parses an XML font-family resource into either a font-provider request or a list of local font
 * files. parseFontFamilyRoot moves to the first start tag and passes it to parseFontFamilyElement,
 * which requires a font-family tag and calls parseProviderFamily. That method reads the family's
 * attributes. If the provider authority, package and query are all set, it builds a FontRequest
 * using certificates from loadCertificates. Otherwise it collects each child font element through
 * parseFontElement. skipElement consumes unwanted subtrees so that each loop stops at its own
 * element's end tag, and every TypedArray is recycled once its values are copied out.
 */
package com.ixvonix.lib;

import androidx.core.provider.FontRequest;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Helper for parsing xml font family.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class FontXmlParser {
    @Retention(RetentionPolicy.SOURCE)
    public @interface ParserMarker {
    }

    /**
     * Weight used when a font element sets neither the app nor the android fontWeight attribute.
     */
    public static final int DEFAULT_FONT_WEIGHT = 400;
    /**
     * Fetch strategy stored in a ProviderFontFamily when fontProviderFetchStrategy is absent.
     */
    public static final int FETCH_STRATEGY_BLOCKING = 1;
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_ITALIC = 1;
    public static final int DEFAULT_TTC_INDEX = -1;
    /**
     * Provider fetch timeout in milliseconds, used when fontProviderFetchTimeout is absent.
     */
    public static final int DEFAULT_FETCH_TIMEOUT = 500;

    /**
     * Returns the TypedValue type code of the item at `index`. loadCertificates uses it to tell an
     * array of references from a plain string array. API 21 and later ask the TypedArray directly;
     * older versions copy the value into a fresh TypedValue and read its type.
     */
    public static int getAttributeType(TypedArray array, int index) {
        if (Build.VERSION.SDK_INT >= 21) {
            return array.getType(index);
        }
        // TypedArray.getType() is not available before API 21
        TypedValue value = new TypedValue();
        array.getValue(index, value);
        return value.type;
    }

    /**
     * Reads a font family element. Returns null if there was a failure.
     */
    public static @Nullable FontFamilyEntry parseFontFamilyRoot(XmlPullParser parser,
                                                                Resources resources) throws XmlPullParserException, IOException {
        int type;
        // Passes over text, comments and other events until the first start tag. END_DOCUMENT also
        // stops the loop, so an empty document ends in the exception below instead of looping
        // forever.
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            // Empty loop
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        return parseFontFamilyElement(parser, resources);
    }

    /**
     * Returns one inner list of decoded certificates per certificate set. An id of 0, which is
     * what parseProviderFamily passes when fontProviderCerts is absent, gives an empty list, as
     * does an empty array. The array may either hold references to string arrays, with one inner
     * list per reference, or hold the base64 strings itself, which then form a single set.
     */
    public static List<List<byte[]>> loadCertificates(Resources resources,
                                                      @ArrayRes int arrayResId) {
        if (arrayResId == 0) {
            return Collections.emptyList();
        }

        // The obtained array must be recycled. The finally block does this on every path,
        // including the early return for an empty array.
        final TypedArray typedArray = resources.obtainTypedArray(arrayResId);
        try {
            if (typedArray.length() == 0) {
                return Collections.emptyList();
            }
            final List<List<byte[]>> certificates = new ArrayList<>();
            // Only the first item's type is checked, and it decides the layout for the whole
            // array.
            if (getAttributeType(typedArray, 0) == TypedValue.TYPE_REFERENCE) {
                // Each item refers to a string array of base64 encoded certificates.
                for (int i = 0; i < typedArray.length(); i++) {
                    final int certificatesArrayResId = typedArray.getResourceId(i, 0);
                    // Items that do not resolve to a resource id give 0 and are skipped, so the
                    // result can hold fewer sets than the array has items.
                    if (certificatesArrayResId != 0) {
                        final String[] base64Array = resources.getStringArray(
                                certificatesArrayResId);
                        certificates.add(decodeCertificates(base64Array));
                    }
                }
            } else {
                // The array itself holds base64 encoded certificates.
                final String[] base64Array = resources.getStringArray(arrayResId);
                certificates.add(decodeCertificates(base64Array));
            }
            return certificates;
        } finally {
            typedArray.recycle();
        }
    }

    public static @Nullable FontFamilyEntry parseFontFamilyElement(XmlPullParser parser,
                                                                  Resources resources) throws XmlPullParserException, IOException {
        // require throws XmlPullParserException unless the current event is a start tag named
        // font-family.
        parser.require(XmlPullParser.START_TAG, null, "font-family");
        final String parsedName = parser.getName();
        if (parsedName.equals("font-family")) {
            return parseProviderFamily(parser, resources);
        } else {
            skipElement(parser);
            return null;
        }
    }

    public static @Nullable FontFamilyEntry parseProviderFamily(XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
        // Attributes are read from the current event, so the parser must still be on the
        // font-family start tag at this point.
        final TypedArray attrs = resources.obtainAttributes(Xml.asAttributeSet(parser),
                CoreR.styleable.FontFamily);
        final String authority = attrs.getString(CoreR.styleable.FontFamily_fontProviderAuthority);
        final String packageName = attrs.getString(CoreR.styleable.FontFamily_fontProviderPackage);
        final String query = attrs.getString(CoreR.styleable.FontFamily_fontProviderQuery);
        final int certsId = attrs.getResourceId(CoreR.styleable.FontFamily_fontProviderCerts, 0);
        final int strategy =
                attrs.getInteger(CoreR.styleable.FontFamily_fontProviderFetchStrategy, FETCH_STRATEGY_BLOCKING);
        final int timeoutMs =
                attrs.getInteger(CoreR.styleable.FontFamily_fontProviderFetchTimeout, DEFAULT_FETCH_TIMEOUT);
        // All attribute values are already copied into locals, so the array is released before any
        // child parsing.
        attrs.recycle();
        // All three provider attributes must be present. If any one is missing, the family is
        // parsed as a list of font files, and the certs, strategy and timeout values are dropped.
        if (authority != null && packageName != null && query != null) {
            // A provider family uses none of its children; they are consumed up to the family's
            // own end tag.
            while (parser.next() != XmlPullParser.END_TAG) {
                skipElement(parser);
            }
            // certsId is 0 when fontProviderCerts is absent, which makes loadCertificates return
            // an empty list.
            final List<List<byte[]>> certs = loadCertificates(resources, certsId);
            final FontRequest request = new FontRequest(authority, packageName, query, certs);
            return new ProviderFontFamily(request, strategy, timeoutMs);
        }
        final List<FontFileInfo> fonts = new ArrayList<>();
        // Each nested element is fully consumed by parseFontElement or skipElement. So the END_TAG
        // that ends this loop is the family's own.
        while (parser.next() != XmlPullParser.END_TAG) {
            // Parsing family.
            // Always start with TYPE_START_TAG.
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            final String tag = parser.getName();
            if (tag.equals("font")) {
                fonts.add(parseFontElement(parser, resources));
            } else {
                skipElement(parser);
            }
        }
        // A family with no font children returns null, the same result callers get on failure.
        return fonts.isEmpty() ? null
                : new FontFamilyFiles(fonts.toArray(new FontFileInfo[fonts.size()]));
    }

    // Reads a single font element.
    public static FontFileInfo parseFontElement(XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        // For each attribute, the app-namespace version wins when present and the android: version
        // is the fallback. For example, a font with app:fontWeight=700 and android:fontWeight=300
        // gets weight 700.
        final TypedArray attrs = resources.obtainAttributes(Xml.asAttributeSet(parser),
                CoreR.styleable.FontFamilyFont);
        final int weightAttr = attrs.hasValue(CoreR.styleable.FontFamilyFont_fontWeight)
                ? CoreR.styleable.FontFamilyFont_fontWeight
                : CoreR.styleable.FontFamilyFont_android_fontWeight;
        final int styleAttr = attrs.hasValue(CoreR.styleable.FontFamilyFont_fontStyle)
                ? CoreR.styleable.FontFamilyFont_fontStyle
                : CoreR.styleable.FontFamilyFont_android_fontStyle;
        final int ttcIndexAttr = attrs.hasValue(CoreR.styleable.FontFamilyFont_ttcIndex)
                ? CoreR.styleable.FontFamilyFont_ttcIndex
                : CoreR.styleable.FontFamilyFont_android_ttcIndex;
        final int varSettingsAttr = attrs.hasValue(CoreR.styleable.FontFamilyFont_fontVariationSettings)
                ? CoreR.styleable.FontFamilyFont_fontVariationSettings
                : CoreR.styleable.FontFamilyFont_android_fontVariationSettings;

        // Missing values default to weight 400, normal style and TTC index 0. A missing variation
        // setting stays null.
        final int weight = attrs.getInt(weightAttr, DEFAULT_FONT_WEIGHT);
        final int style = attrs.getInt(styleAttr, STYLE_NORMAL);
        final int ttcIndex = attrs.getInt(ttcIndexAttr, 0);
        final String variationSettings = attrs.getString(varSettingsAttr);
        // The font attribute is read twice: as a resource id (0 if it is not a reference) and as
        // its string form, which becomes the file name.
        final int resourceId = attrs.getResourceId(
                attrs.hasValue(CoreR.styleable.FontFamilyFont_font)
                        ? CoreR.styleable.FontFamilyFont_font : CoreR.styleable.FontFamilyFont_android_font, 0);
        final String filename = attrs.getString(
                attrs.hasValue(CoreR.styleable.FontFamilyFont_font)
                        ? CoreR.styleable.FontFamilyFont_font : CoreR.styleable.FontFamilyFont_android_font);
        attrs.recycle();

        // Skip any child nodes.
        while (parser.next() != XmlPullParser.END_TAG) {
            skipElement(parser);
        }
        // Only a style value equal to STYLE_ITALIC (1) marks the font italic; any other value is
        // treated as upright.
        return new FontFileInfo(filename, weight, style == STYLE_ITALIC,
                variationSettings, ttcIndex, resourceId);
    }

    /**
     * Expects the parser to be on a start tag and returns once the matching end tag is consumed.
     * Depth starts at 1, goes up on each start tag and down on each end tag; other events are
     * ignored. For example, with <a><b/></a> and the parser on a: start b makes depth 2, end b
     * makes it 1, end a makes it 0.
     */
    public static void skipElement(XmlPullParser parser) throws XmlPullParserException,
            IOException {
        int depth = 1;
        while (depth > 0) {
            int type = parser.next();
            switch (type) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * Decodes each string with Base64.DEFAULT into one byte array, keeping the input order. Input
     * that is not valid base64 makes Base64.decode throw IllegalArgumentException, which is passed
     * on to the caller.
     */
    public static List<byte[]> decodeCertificates(String[] base64Array) {
        final List<byte[]> result = new ArrayList<>();
        for (String item : base64Array) {
            result.add(Base64.decode(item, Base64.DEFAULT));
        }
        return result;
    }

    /**
     * Describes a family of fonts.
     *
     * If it's a provider-based family, the entry represents a font request to a font
     * provider. If it's a file-based family, the entry represents a list of files.
     */
    public interface FontFamilyEntry {
    }

    /**
     * A class that describes a font family.
     *
     * This corresponds to the information in the &lt;FontFamily&gt; element.
     */
    public static final class FontFamilyFiles implements FontFamilyEntry {
        /**
         * Holds the array exactly as passed in, so a caller that still holds the array shares it
         * with this object.
         */
        public final @NonNull FontFileInfo[] mFontFiles;

        public FontFamilyFiles(@NonNull FontFileInfo[] entries) {
            mFontFiles = entries;
        }

        /**
         * Returns the array of the font files.
         *
         * @return an array of font files.
         */
        public @NonNull FontFileInfo[] getFonts() {
            return mFontFiles;
        }
    }

    /**
     * A class detail each font file information
     *
     * This corresponds to the information in the &lt;Font/&gt; element.
     */
    public static final class FontFileInfo {
        public final @NonNull String mFileName;
        public int mWeight;
        /**
         * 0 when the font attribute is not a resource reference.
         */
        public int mResourceId;
        public boolean mItalic;
        public String mVariationSettings;
        /**
         * Comes from the ttcIndex attribute and is 0 when that attribute is absent.
         */
        public int mTtcIndex;

        public FontFileInfo(@NonNull String fileName, int weight, boolean italic,
                            @Nullable String variationSettings, int ttcIndex, int resourceId) {
            mFileName = fileName;
            mWeight = weight;
            mItalic = italic;
            mVariationSettings = variationSettings;
            mTtcIndex = ttcIndex;
            mResourceId = resourceId;
        }

        /**
         * Returns the file name of this file entry.
         *
         * @return the file name of the font file.
         */
        public @NonNull String getFileName() {
            return mFileName;
        }

        /**
         * Returns the resource ID of this file entry.
         *
         * @return the resource ID.
         */
        public int getResourceId() {
            return mResourceId;
        }

        /**
         * Returns the weight value of this font file.
         *
         * @return the weight value
         */
        public int getWeight() {
            return mWeight;
        }

        /**
         * Returns true if this font file is in italic style.
         *
         * @return true if italic
         */
        public boolean isItalic() {
            return mItalic;
        }

        /**
         * Returns the font variation settings of this font file.
         *
         * @return font variation settings
         */
        public @Nullable String getVariationSettings() {
            return mVariationSettings;
        }

        /**
         * Returns the TTC index of this font file.
         *
         * @return TTC index
         */
        public int getTtcIndex() {
            return mTtcIndex;
        }
    }

    /**
     * Describes a font family fetched from a font provider.
     */
    public static final class ProviderFontFamily implements FontFamilyEntry {
        public final @NonNull FontRequest mRequest;
        /**
         * FETCH_STRATEGY_BLOCKING unless the family element sets fontProviderFetchStrategy.
         */
        public final int mFetchStrategy;
        /**
         * Milliseconds; DEFAULT_FETCH_TIMEOUT (500) unless the family element sets
         * fontProviderFetchTimeout.
         */
        public final int mTimeoutMs;

        public ProviderFontFamily(@NonNull FontRequest request, int fetchStrategy, int timeoutMs) {
            mRequest = request;
            mFetchStrategy = fetchStrategy;
            mTimeoutMs = timeoutMs;
        }

        public int getFetchStrategy() {
            return mFetchStrategy;
        }

        public int getTimeout() {
            return mTimeoutMs;
        }

        public @NonNull FontRequest getRequest() {
            return mRequest;
        }
    }
}
