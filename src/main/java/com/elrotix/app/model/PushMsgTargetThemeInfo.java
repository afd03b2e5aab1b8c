/*
 * Holds the descriptive fields of a theme that a push message points to, with getters and setters,
 * a copy constructor and Parcelable support. The Parcelable pair keeps a fixed field order:
 * writeToParcel writes nine strings, one int and a string list, and CREATOR reads them back in
 * that same order into a new instance. Only fields declared in this class travel through the
 * parcel or the copy constructor; inherited state is not written, read or copied.
 */
package com.elrotix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvonix.lib.PushMsgTarget;

import java.util.ArrayList;
import java.util.List;

public class PushMsgTargetThemeInfo extends PushMsgTarget implements Parcelable {
    /**
     * The text of each constant equals the name of one field declared below.
     */
    public static final String THEME_KEY = "themeKey";
    public static final String THEME_NAME = "themeName";
    public static final String THEME_PKG_NAME = "themePkgName";
    public static final String THEME_AUTH_NAME = "themeAuthName";
    public static final String THEME_SIZE = "themeSize";
    public static final String THEME_DESC = "themeDesc";
    public static final String THEME_ICON = "themeIcon";
    public static final String THEME_MARK = "themeMark";
    public static final String CATEGORY_NAME = "categoryName";
    public static final String THEME_DOWNLOAD_COUNT = "themeDownloadCount";
    public static final String PREVIEWS = "previews";

    public String themeKey;
    public String themeName;
    public String themePkgName;
    public String themeAuthName;
    public String themeSize;
    public String themeDesc;
    public String themeIcon;
    public String categoryName;
    public String themeMark;
    /**
     * A plain int, so a theme whose count was never set reads as 0.
     */
    public int themeDownloadCount;
    /**
     * Null on an instance from the no-argument constructor until set; an unparceled instance
     * always holds a list, possibly empty.
     */
    public List<String> previews;
    
    public PushMsgTargetThemeInfo() {
    }

    /**
     * Copies each value through the getters and setters; strings are immutable, but previews ends
     * up as the same List object, so changes to it show in both instances. A null info throws
     * NullPointerException at the first getter.
     */
    public PushMsgTargetThemeInfo(PushMsgTargetThemeInfo info) {
        setThemeKey(info.getThemeKey());
        setThemeName(info.getThemeName());
        setThemePkgName(info.getThemePkgName());
        setThemeAuthName(info.getThemeAuthName());
        setThemeSize(info.getThemeSize());
        setThemeDesc(info.getThemeDesc());
        setThemeIcon(info.getThemeIcon());
        setThemeMark(info.getThemeMark());
        setCategoryName(info.getCategoryName());
        setThemeDownloadCount(info.getThemeDownloadCount());
        setPreviews(info.getPreviews());
    }

    public String getThemeKey(){
        return this.themeKey;
    }

    public String getThemeName(){
        return this.themeName;
    }


    public String getThemePkgName(){
        return this.themePkgName;
    }

    public String getThemeAuthName(){
        return this.themeAuthName;
    }

    public String getThemeSize(){
        return this.themeSize;
    }

    public String getThemeIcon() {
        return this.themeIcon;
    }

    public String getThemeDesc(){
        return this.themeDesc;
    }

    public String getThemeMark() {
        return this.themeMark;
    }

    public int getThemeDownloadCount(){
        return this.themeDownloadCount;
    }


    public String getCategoryName() {
        return this.categoryName;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getPreviews() {
        return previews;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Stores the caller's list without copying it.
     */
    public void setPreviews(List<String> previews) {
        this.previews = previews;
    }

    public void setThemeAuthName(String themeAuthName) {
        this.themeAuthName = themeAuthName;
    }

    public void setThemeDesc(String themeDesc) {
        this.themeDesc = themeDesc;
    }

    public void setThemeDownloadCount(int themeDownloadCount) {
        this.themeDownloadCount = themeDownloadCount;
    }

    public void setThemeIcon(String themeIcon) {
        this.themeIcon = themeIcon;
    }

    public void setThemeKey(String themeKey) {
        this.themeKey = themeKey;
    }

    public void setThemeMark(String themeMark) {
        this.themeMark = themeMark;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setThemePkgName(String themePkgName) {
        this.themePkgName = themePkgName;
    }

    public void setThemeSize(String themeSize) {
        this.themeSize = themeSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(themeKey);
        dest.writeString(themeName);
        dest.writeString(themePkgName);
        dest.writeString(themeAuthName);
        dest.writeString(themeSize);
        dest.writeString(themeDesc);
        dest.writeString(themeIcon);
        dest.writeString(themeMark);
        dest.writeString(categoryName);
        dest.writeInt(themeDownloadCount);
        dest.writeStringList(previews);
    }

    public static final Creator<PushMsgTargetThemeInfo> CREATOR = new Creator<PushMsgTargetThemeInfo>() {
        @Override
        public PushMsgTargetThemeInfo createFromParcel(Parcel source) {
            // Filled through setters in exactly the order writeToParcel used.
            PushMsgTargetThemeInfo themeInfo = new PushMsgTargetThemeInfo();
            themeInfo.setThemeKey(source.readString());
            themeInfo.setThemeName(source.readString());
            themeInfo.setThemePkgName(source.readString());
            themeInfo.setThemeAuthName(source.readString());
            themeInfo.setThemeSize(source.readString());
            themeInfo.setThemeDesc(source.readString());
            themeInfo.setThemeIcon(source.readString());
            themeInfo.setThemeMark(source.readString());
            themeInfo.setCategoryName(source.readString());
            themeInfo.setThemeDownloadCount(source.readInt());
            // readStringList fills a list the caller supplies, so a fresh ArrayList is passed in
            // and previews is never null afterwards.
            ArrayList<String> previewList = new ArrayList<>();
            source.readStringList(previewList);
            themeInfo.setPreviews(previewList);
            return themeInfo;
        }

        @Override
        public PushMsgTargetThemeInfo[] newArray(int size) {
            // Entries start as null.
            return new PushMsgTargetThemeInfo[size];
        }
    };

}
