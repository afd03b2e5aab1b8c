package com.obtetix.lib.nxn.model.app;

/**
 * A theme as the category grids show it: the store's key, name, package, icon, and the preview
 * GIF a card plays while the theme is selected.
 */
public class MNXNTheme {
    public String key;
    public String name;
    public String pkgName;
    public String icon;
    public String imgPreviewGif;

    @Override
    public String toString() {
        return "MNXNTheme{key='" + key + "', name='" + name + "', pkgName='" + pkgName + "'}";
    }
}
