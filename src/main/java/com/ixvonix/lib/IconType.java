package com.ixvonix.lib;

/** How a promoted theme icon is drawn: a still image or an animated GIF (the JSON's "icon_type"). */
public enum IconType {
    IMAGE("image"),
    GIF("gif");

    private final String value;

    IconType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
