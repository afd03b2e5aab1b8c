package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * The themes of one store category, under "launcher_list".
 */
@JsonObject
public class LauncherCategoryThemeList {
    @JsonField
    public List<LauncherCategoryTheme> launcher_list;
}
