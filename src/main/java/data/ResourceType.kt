package data

/** Kinds of store content; [value] is the type number the store's lists use. */
enum class ResourceType(val value: Int) {
    THEME(1),
    ICON(2),
    WIDGET(3),
    STILL_WALLPAPER(4),
    LIVE_WALLPAPER(5)
}
