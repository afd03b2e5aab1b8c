package l8

/** Prices the paywall shows (in dollars) until the store lists its own. */
object BillingPrices {
    const val defaultMonthlyPrice = 4.99
    const val defaultYearlyPrice = 29.99
}
