/*
 * A service that adds nothing to BaseService except its class name constant.
 */
package com.android.launcher3.wallpapers;

import com.ixvonix.lib.BaseService;

public class WallpaperService extends BaseService {
    /**
     * Matches this class's package and name exactly.
     */
    public static final String SERVICE_CLASS_NAME = "com.android.launcher3.wallpapers.WallpaperService";
}
