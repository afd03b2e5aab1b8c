/*
 * Describes one game as JSON-mapped data: its name, entry URL, icon, zip download details, type
 * flags, ad unit ids and creation time. MGGame$$JsonObjectMapper fills and reads it through the
 * getters and setters below. It implements Serializable, so it can also be passed where Java
 * serialization is used.
 */
package com.obtetix.lib.game.utils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject
public class MGGame implements Serializable {
    /**
     * Integer constants 0, 1 and 2 named for normal, zip and animated games. The type field is a
     * plain int and accepts any value, not only these.
     */
    public interface GameType {
        int TYPE_NORMAL = 0;
        int TYPE_ZIP = 1;
        int TYPE_ANIMATE = 2;

    }
    /** 游戏的名字 */
    @JsonField(name = "name")
    public String name;
    /** 游戏的入口 */
    @JsonField(name = "url")
    public String url;
    /** 游戏的Icon */
    @JsonField(name = "icon")
    public String icon;
    /** 游戏的Zip位置 */
    @JsonField(name = "zipUrl")
    public String zipUrl;
    /** ZIP 文件的MD5*/
    @JsonField(name = "zipMd5")
    public String zipMd5;


    /** 如果是ZIP 游戏会存在一个 入口文件 */
    @JsonField(name = "zipEntry")
    public String zipEntry;
    /**
     * A plain int read from JSON. Nothing here limits it to 0 or 1, and it is 0 when the key is
     * missing.
     */
    @JsonField(name = "useZip")
    public int useZip;
    /**
     * Defaults to 0, matching TYPE_NORMAL, when the JSON has no type key.
     */
    @JsonField(name = "type")
    public int type;
    @JsonField(name = "rewardedVideoId")
    public String rewardedVideoId;
    @JsonField(name = "nativeAdId")
    public String nativeAdId;
    /**
     * A long copied straight from JSON with no unit applied here. It is 0 when the key is absent.
     */
    @JsonField(name = "createTime")
    public long createTime;
    @JsonField(name = "animateIcon")
    public String animateIcon;

    public String getAnimateIcon() {
        return animateIcon;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getZipEntry() {
        return zipEntry;
    }

    public String getName() {
        return name;
    }

    public String getNativeAdId() {
        return nativeAdId;
    }

    public String getRewardedVideoId() {
        return rewardedVideoId;
    }

    public String getUrl() {
        return url;
    }

    /** The game's name is its id. */
    public String getGameId() {
        // Because the id is the name field itself, setName changes the id, and a null name gives a
        // null id.
        return name;
    }

    public int getUseZip() {
        return useZip;
    }

    public String getZipMd5() {
        return zipMd5;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setAnimateIcon(String animateIcon) {
        this.animateIcon = animateIcon;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setZipEntry(String zipEntry) {
        this.zipEntry = zipEntry;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNativeAdId(String nativeAdId) {
        this.nativeAdId = nativeAdId;
    }

    public void setRewardedVideoId(String rewardedVideoId) {
        this.rewardedVideoId = rewardedVideoId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUseZip(int useZip) {
        this.useZip = useZip;
    }

    public void setZipMd5(String zipMd5) {
        this.zipMd5 = zipMd5;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }
}
