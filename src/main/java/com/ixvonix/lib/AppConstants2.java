/*
 * Gathers the app's fixed values in one place: string keys and values, package-name prefixes,
 * referrer query parameters, grouped integer codes and two durations in milliseconds. Every field
 * except themeNames is a compile-time constant, so the compiler copies its value into each caller,
 * and a change here reaches callers only once they are recompiled. The one piece of logic,
 * ContentKind.parseKind, turns a content kind name into an integer from the Flag group.
 */
package com.ixvonix.lib;

/**
 * Constants shared across the app.
 */

public class AppConstants2 {

    public static final String testPos = "TestPos";
    public static final String utmSourceMiss = "utm_source=miss_peregrine";
    public static final String anonymous = "Anonymous";
    public static final String unknownValue = "unknown";
    /**
     * Fields declared in an interface are implicitly public, static and final, so each nested
     * group works as a namespace of int constants that can serve as switch case labels.
     */
    public interface Code {
        int code1 = 1;
        int code2 = 2;
        int code3 = 3;
        int code4 = 4;
    }

    public interface Brand {
        String brandMain = "kika";
        String brandIkeyboard = "ikeyboard";
        String brandEmojiPro = "emojiPro";
    }

    // value = 86400000ms
    public static final long dayMillis = 1000 * 60 * 60 * 24;

    // value = 43200000ms
    public static final long halfDayMillis = 1000 * 60 * 60 * 12;

    /**
     * Unlike Code and Mode, this group starts at 0, so an int field that has not been assigned
     * already equals state0.
     */
    public interface State {
        int state0 = 0;
        int state1 = 1;
        int state2 = 2;
        int state3 = 3;
        int state4 = 4;
    }

    /**
     * The values are not contiguous: after type11 they jump to 17 and 18, so membership cannot be
     * tested with a simple range check.
     */
    @SuppressWarnings("unused")
    public interface Type2 {
        int type1 = 1;
        int type2 = 2;
        int type3 = 3;
        int type4 = 4;
        int type5 = 5;
        int type6 = 6;
        int type7 = 7;
        int type8 = 8;
        int type9 = 9;
        int type10 = 10;
        int type11 = 11;
        int type17 = 17;
        int type18 = 18;
    }

    /**
     * Level numbers like Type2 but also includes 12, so the two groups hold different sets of
     * values and are not interchangeable.
     */
    @SuppressWarnings("unused")
    public interface Level {
        int level1 = 1;
        int level2 = 2;
        int level3 = 3;
        int level4 = 4;
        int level5 = 5;
        int level6 = 6;
        int level7 = 7;
        int level8 = 8;
        int level9 = 9;
        int level10 = 10;
        int level11 = 11;
        int level12 = 12;
        int level17 = 17;
        int level18 = 18;
    }

    @SuppressWarnings("unused")
    public interface Mode {
        int mode1 = 1;
        int mode2 = 2;
        int mode3 = 3;
        int mode4 = 4;
    }

    // values returned by ContentKind.parseKind
    @SuppressWarnings("unused")
    @Deprecated
    public interface Flag {
        /**
         * unsetFlag is -1, the same number parseKind returns both for the error kind and for any
         * name it does not recognise, so the result alone cannot tell those two cases apart.
         */
        int unsetFlag = -1;
        int flagOne = 1;
        int flagTwo = 2;
        int flagThree = 3;
        int flagFour = 4;
    }

    /**
     * parseKind matches these kind names exactly, because a switch on a String compares with
     * equals; "Text" or "text " falls through to the unknown result.
     */
    @Deprecated
    public static class ContentKind {

        public static final String errorKind = "error";
        public static final String textKind = "text";
        public static final String largePictureKind = "large_picture";
        public static final String rightPictureKind = "right_picture";
        public static final String threePictureKind = "three_picture";

        /**
         * Maps a content kind name to its {@link Flag} value.
         */
        @SuppressWarnings("WeakerAccess")
        static public int parseKind(String sourceKind) {
            // A switch on a null String throws NullPointerException, so callers must pass a
            // non-null name. Trace: "large_picture" hits the largePictureKind case and returns 4,
            // which equals Flag.flagFour; "right_picture" returns 1, Flag.flagOne.
            switch (sourceKind) {
                case errorKind:
                    return -1;
                case textKind:
                    return 2;
                case largePictureKind:
                    return 4;
                case rightPictureKind:
                    return 1;
                case threePictureKind:
                    return 3;
            }
            // Reached for any name not listed above, with the same -1 as errorKind.
            return -1; // unknown kind
        }
    }

    public static final String adBlockKey = "kika_ad_block";
    public static final String themeKey = "kikatheme";
    public static final String starWithKeyboard = "starwithkeyboard";
    public static final String sharkie = "sharkie";
    public static final String mauiAppKey = "kika_maui_app";

    public static final String title = "title";
    public static final String name = "name";
    public static final String url = "url";
    public static final String categoryId = "category_id";
    public static final String categoryName = "category_name";

    //PACKAGE
    @Deprecated public static final String ikeyboardPetalTheme = "com.ikeyboard.theme.petal";
    /**
     * ikeyboardThemePackage is itself a prefix of the deprecated ikeyboardPetalTheme value, so a
     * startsWith test against it also matches that name.
     */
    public static final String keyboardThemePackage = "com.kikatech.keyboard.theme";
    public static final String ikeyboardThemePackage = "com.ikeyboard.theme";
    public static final String imeThemePackage = "com.kikatech.ime.theme";
    public static final String emojiThemePackage = "com.emoji.ikeyboard.theme";

    public static final String ikeyboardEmojiPackage = "com.ikeyboard.emoji";
    public static final String emojiEmojiPackage = "com.emoji.ikeyboard.emoji";

    public static final String ikeyboardSoundPackage = "com.ikeyboard.sound";
    public static final String emojiSoundPackage = "com.emoji.ikeyboard.sound";
    public static final String monotypeFontPackage = "com.monotype.android.font";
    public static final String popemojiPackage = "com.popemoji.happy.boost";

    //REFERRER
    public static final String utm_source = "utm_source";
    public static final String utm_medium = "utm_medium";
    public static final String utm_campaign = "utm_campaign";
    public static final String utm_content = "utm_content";
    public static final String utm_term = "utm_term";
    public static final String key = "key";

    /**
     * In these values the equals sign is percent-encoded as %3D, so each pair can sit inside
     * another URL parameter value without being split. utmSourceMiss near the top keeps a literal
     * equals sign, so the two styles are not interchangeable.
     */
    public static final String utmSourceKeyboardMenu = "utm_source%3Dkeyboard_menu";
    public static final String utmSourceKeyboardEmoji = "utm_source%3Dkeyboard_emoji";
    public static final String utmSourceAppPopUp = "utm_source%3Dapp_pop_up";
    public static final String utmSourceWarningBar = "utm_source%3Dwarning_bar";

    public static final String keyEmoji = "key_emoji";
    public static final String keyCategory = "key_category";
    public static final String keyPush = "key_push";
    public static final String keyTabCurrent = "key_tab_current";
    public static final String keyCategoryName = "key_category_name";

    public static final String keyPosition = "key_postion";
    public static final String keyShowAd = "key_show_ad";

    public static final String keySource = "key_source";
    public static final String keySourceButton = "key_source_button";
    public static final String keyItem = "key_item";
    public static final String itemString = "item_string";
    public static final String keyCategoryKey = "key_category_key";

    public static final String keyTheme = "key_theme";
    public static final String keySound = "key_sound";
    public static final String keyFont = "key_font";

    public static final String fontName = "fontName";
    public static final String fontPath = "fontPath";
    public static final String themeSound = "Theme.Sound";

    //DESIGNER
    public static final String keyDesigner = "key_designer";
    public static final String keyDesignerKey = "key_designer_key";

    /**
     * defaultLabel, defaultName, defaultStyle and the first entry of themeNames all hold
     * "Default", and normalLabel equals normalStyle. As interned literals they compare equal under
     * both equals and ==, so a value does not reveal which constant produced it.
     */
    public static final String defaultLabel = "Default";
    public static final String normalLabel = "normal";

    public static final String keyHasDownloaded = "key_has_downloaded";
    public static final String defaultName = "Default";

    public static final String progress = "progress";
    public static final String status = "status";
    public static final String packageName = "package_name";

    //GENERAL
    public static String[] themeNames = {"Default", "System"};
    public static final String zeroValue = "0";
    public static final String oneValue = "1";
    /**
     * Holds the same text as the second entry of themeNames. Unlike every other field, that array
     * is not final, and its elements can be changed in place at run time.
     */
    public static final String systemValue = "System";
    public static final String soundOff = "Sound Off";
    public static final String defaultStyle = "Default";

    //AD TAG
    public static final String adTag = "AD";
    public static final String preInstall = "preInstall";
    public static final String normalStyle = "normal";
    public static final String code101 = "101";
    public static final String code641 = "641";
    public static final String code570 = "570";

    public static final String galaxy = "Galaxy";
    public static final String flat = "flat";
    public static final String materialDark = "Material Dark";
    public static final String dolomite = "Dolomite";
    public static final String concise = "Concise";
    public static final String brazil = "Brazil";
    public static final String wind = "Wind";
    public static final String gorgeous = "Gorgeous";
    public static final String red = "Red";
    public static final String green = "Green";
    public static final String purple = "Purple";

    public static final String showTip = "show_tip";

    public static final int sizeSmall = 100;
    public static final int sizeMedium = 200;
    public static final int sizeLarge = 300;

    /**
     * %1$s is a java.util.Formatter positional marker, so String.format(googlePlayUrlFormat, id)
     * puts the first argument there and ignores any extra arguments.
     */
    public static final String googlePlayUrlFormat = "http://play.google.com/store/apps/details?id=%1$s";
    public static final String netFamousUrl = "http://cdn.appcontent.example/net_famous/";

    public static final String referrerAction = "com.kikatech.action.referrer";
    public static final int requestCode = 10001;

    public static final String finishNavigationAction = "finish_navigation_activity";
    public static final String parcelableKey = "Parcelable";

    //Job
    public static final String updateUserInfoJob = "update_user_info_job";
}
