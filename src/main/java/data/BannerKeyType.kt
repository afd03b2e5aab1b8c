package data

/** What a store banner's key names; [value] is its banner_type number. */
enum class BannerKeyType(val value: Int) {
    CATEGORY_KEY(1)
}
