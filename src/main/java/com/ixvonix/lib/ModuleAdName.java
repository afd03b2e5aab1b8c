package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;

import java.util.HashMap;

/**
 * Describes one ad placement: module name, tracking item, ad-choices corner position and AdSize.
 * Every instance built through the builder is also recorded in a static registry keyed by module
 * name, so findByModuleName can return it later.
 */
public class ModuleAdName {
    /**
     * Shared across the whole process and not synchronized. Entries are never removed.
     */
    public static HashMap<String, ModuleAdName> registry = new HashMap<>();
    public int adChoicePosition;
    @NonNull
    public AdSize adSize;
    @NonNull
    public String moduleName;
    @NonNull
    public String trackItem;

    public static class ModuleAdNameBuilder {
        /**
         * Unset builder fields default to position 3, AdSize.BANNER and empty strings.
         */
        public int adChoicePosition = 3;
        public AdSize adSize = AdSize.BANNER;
        @NonNull
        public String moduleName = "";
        @NonNull
        public String trackItem = "";

        public ModuleAdNameBuilder setModuleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public ModuleAdNameBuilder setTrackItem(String trackItem) {
            this.trackItem = trackItem;
            return this;
        }

        public ModuleAdNameBuilder setAdChoicePosition(int position) {
            this.adChoicePosition = position;
            return this;
        }

        public ModuleAdNameBuilder setAdSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        /**
         * Registration happens as a side effect of build. A second build with the same module name
         * replaces the earlier entry, and an unnamed builder registers under "".
         */
        public ModuleAdName build() {
            ModuleAdName name = new ModuleAdName(this.moduleName, this.trackItem, this.adChoicePosition, this.adSize);
            ModuleAdName.getRegistry().put(this.moduleName, name);
            return name;
        }
    }

    /**
     * Instances created directly with this constructor are not registered.
     */
    public ModuleAdName(@NonNull String moduleName, @NonNull String trackItem, int adChoicePosition, @NonNull AdSize adSize) {
        this.moduleName = moduleName;
        this.trackItem = trackItem;
        this.adChoicePosition = adChoicePosition;
        this.adSize = adSize;
    }

    /**
     * Returns the live map itself as a raw type, so callers can add entries of any type to it.
     */
    public static HashMap getRegistry() {
        return registry;
    }

    @Nullable
    public static ModuleAdName findByModuleName(@NonNull String moduleName) {
        return registry.get(moduleName);
    }

    @NonNull
    public int getAdChoicePosition() {
        return this.adChoicePosition;
    }

    @NonNull
    public AdSize getAdSize() {
        return this.adSize;
    }

    @NonNull
    public String getModuleName() {
        return this.moduleName;
    }

    @NonNull
    public String getTrackItem() {
        return this.trackItem;
    }

    @Override
    public String toString() {
        // Calls adSize.toString directly, so a null adSize set through the builder makes this
        // throw.
        return "ModuleAdName: " + this.moduleName + ", trackItem: " + this.trackItem + ", adChoicePosition: " + this.adChoicePosition + ", adSize: " + this.adSize.toString();
    }
}
