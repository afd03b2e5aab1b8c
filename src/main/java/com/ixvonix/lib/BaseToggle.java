package com.ixvonix.lib;

/**
 * The device-brand adapter NavBarUtils keeps once a brand check matched: it answers the brand
 * checks for that brand, and whether the brand's own setting is on (isEnabled, off by default).
 */
public abstract class BaseToggle {

    public boolean isEnabled() {
        return false;
    }

    public boolean isHuawei() {
        return this instanceof HuaweiAdapter;
    }

    public boolean isVivo() {
        return this instanceof VivoAdapter;
    }

    public boolean isLge() {
        return this instanceof LgeAdapter;
    }

    public boolean isLenovo() {
        return this instanceof LenovoAdapter;
    }

    public boolean isOppo() {
        return this instanceof OppoAdapter;
    }

    /** Samsung devices get AlwaysEnabledSetting (see NavBarUtils.isSamsung). */
    public boolean isSamsung() {
        return this instanceof AlwaysEnabledSetting;
    }

    /** The ROM's system property of that name (android.os.SystemProperties), or null. */
    public String getProperty(String property) throws Exception {
        Class<?> props = Class.forName("android.os.SystemProperties");
        String value = (String) props.getMethod("get", String.class).invoke(null, property);
        return value == null || value.isEmpty() ? null : value;
    }
}
