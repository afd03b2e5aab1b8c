package com.ixvonix.lib;

import android.graphics.Bitmap;

/** A caller: number, contact name and contact photo (null without one). */
public class CallerInfo {
    private String number;
    private String name;
    private Bitmap photo;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }
}
