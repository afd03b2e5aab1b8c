/*
 * Provider that looks up a ValueResult by name, and the result may be null.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

@SinceVersion(version = "1.1")
public interface ValueProvider extends BaseProvider {
    @Nullable
    ValueResult get(@NotNull String name);
}
