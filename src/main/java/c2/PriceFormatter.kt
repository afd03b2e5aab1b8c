package c2

import java.util.Locale

/** Prices on the paywall: two decimals. */
object PriceFormatter {
    @JvmStatic
    fun format(value: Double): String = String.format(Locale.US, "%.2f", value)
}
