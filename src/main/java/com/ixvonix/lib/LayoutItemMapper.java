package com.ixvonix.lib;

import androidx.annotation.Nullable;

import com.obtetix.lib.kika.model.Item;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.LauncherCategoryTheme;
import com.obtetix.lib.kika.model.LayoutItem;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.nxn.model.app.MNXNItem;
import com.obtetix.lib.nxn.model.app.MNXNLayoutItem;
import com.obtetix.lib.nxn.model.app.MNXNTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the store's models (kika) into the nxn models the list views show, and a shown theme back
 * into the card (Recommend) and detail (Launcher) models.
 */
public final class LayoutItemMapper {
    private LayoutItemMapper() {
    }

    /** One MNXNLayoutItem per section, in order; null sections are skipped. */
    public static List<MNXNLayoutItem> map(@Nullable List<LayoutItem> layout) {
        List<MNXNLayoutItem> result = new ArrayList<>();
        if (layout == null) {
            return result;
        }
        for (LayoutItem section : layout) {
            if (section == null) {
                continue;
            }
            MNXNLayoutItem item = new MNXNLayoutItem();
            item.type = section.type;
            item.title = section.title;
            item.key = section.key;
            item.background = section.background;
            item.url = section.url;
            item.prefer = section.prefer;
            item.cateSort = section.cateSort;
            if (section.items != null) {
                for (Item source : section.items) {
                    if (source != null) {
                        item.items.add(mapItem(source));
                    }
                }
            }
            result.add(item);
        }
        return result;
    }

    static MNXNItem mapItem(Item source) {
        MNXNItem item = new MNXNItem();
        item.image = source.image;
        item.url = source.url;
        item.description = source.description;
        item.downloadUrl = source.downloadUrl;
        item.key = source.key;
        item.name = source.name;
        item.pkgName = source.pkgName;
        item.imgPreview = source.imgPreview;
        item.imgPreviewGif = source.imgPreviewGif;
        item.subscript = source.subscript;
        item.pushIcon = source.pushIcon;
        item.pushBanner = source.pushBanner;
        return item;
    }

    /** A category's themes as the grid shows them; null gives null. */
    @Nullable
    public static List<MNXNTheme> toThemes(@Nullable List<LauncherCategoryTheme> infos) {
        if (infos == null) {
            return null;
        }
        List<MNXNTheme> themes = new ArrayList<>();
        for (LauncherCategoryTheme info : infos) {
            if (info == null) {
                continue;
            }
            MNXNTheme theme = new MNXNTheme();
            theme.key = info.key;
            theme.name = info.name;
            theme.pkgName = info.pkgName;
            theme.icon = info.icon;
            theme.imgPreviewGif = info.preview;
            themes.add(theme);
        }
        return themes;
    }

    /** The card model of a theme. */
    public static Recommend map(MNXNTheme theme) {
        return toRecommend(theme);
    }

    public static Recommend toRecommend(MNXNTheme theme) {
        Recommend recommend = new Recommend();
        recommend.key = theme.key;
        recommend.name = theme.name;
        recommend.pkgName = theme.pkgName;
        recommend.image = theme.icon;
        recommend.imgPreviewGif = theme.imgPreviewGif;
        return recommend;
    }

    /** The detail model of a card: what LauncherDetailActivity shows and where it downloads. */
    public static Launcher toLauncherInfo(Recommend recommend) {
        Launcher launcher = new Launcher();
        launcher.key = recommend.key;
        launcher.name = recommend.name;
        launcher.description = recommend.description;
        launcher.icon = recommend.image;
        launcher.preview = recommend.image;
        launcher.imgGif = recommend.imgGif;
        launcher.url = recommend.url;
        launcher.pkgName = recommend.pkgName;
        return launcher;
    }
}
