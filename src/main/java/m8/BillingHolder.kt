package m8

import com.ixvonix.lib.BaseActivity

/** Base of the theme module's billing screens (the paywall). */
open class BillingHolder : BaseActivity()
