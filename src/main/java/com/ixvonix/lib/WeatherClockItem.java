package com.ixvonix.lib;

/** The weather clock widget on the home screen: a resizable item no smaller than its minimum span. */
public class WeatherClockItem extends ItemInfo {

    public int minSpanX = 1;
    public int minSpanY = 1;

    public WeatherClockItem() {
        itemType = 4;
    }
}
