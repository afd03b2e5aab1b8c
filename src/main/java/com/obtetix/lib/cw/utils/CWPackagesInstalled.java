package com.obtetix.lib.cw.utils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * The packages added on this device since the clean windows started watching (kept by
 * CWPackageInstallReceiver, shared with peers as JSON through CWPackagesInstalled$$JsonObjectMapper).
 */
@JsonObject
public class CWPackagesInstalled {
    @JsonField(name = "packages")
    public List<String> packages;
}
