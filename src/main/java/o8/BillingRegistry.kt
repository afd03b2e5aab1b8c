package o8

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.flow.MutableStateFlow

/** The theme module's one billing data source (over the Play Billing client). */
object BillingRegistry {
    val billingDataSource = BillingDataSource()
}

/**
 * Lists the theme module's four SKUs, keeps each one's details as a flow (null until the store
 * answers) and which SKUs are bought.
 */
class BillingDataSource : PurchasesUpdatedListener, BillingClientStateListener {
    companion object {
        val SUBS_SKUS = listOf("yearly", "premuim_monthly", "3_days_free_")
        val INAPP_SKUS = listOf("permanent")
    }

    val skuDetailsMap: Map<String, MutableStateFlow<SkuDetails?>> =
        (SUBS_SKUS + INAPP_SKUS).associateWith { MutableStateFlow<SkuDetails?>(null) }
    val purchased = MutableStateFlow<Set<String>>(emptySet())
    /** Set when a purchase made through [buy] goes through. */
    val newPurchase = MutableStateFlow(false)

    private var client: BillingClient? = null

    /** Connects on first use; later calls connect again, which asks the store for details and purchases anew. */
    fun start(context: Context) {
        val c = client ?: BillingClient.newBuilder(context.applicationContext).setListener(this)
            .enablePendingPurchases().build().also { client = it }
        c.startConnection(this)
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        val c = client ?: return
        purchased.value = emptySet()
        newPurchase.value = false
        for ((type, skus) in listOf(BillingClient.SkuType.SUBS to SUBS_SKUS, BillingClient.SkuType.INAPP to INAPP_SKUS)) {
            c.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build()) { _, list ->
                list?.forEach { skuDetailsMap[it.sku]?.value = it }
            }
            c.queryPurchasesAsync(type) { _, list -> addPurchases(list) }
        }
    }

    override fun onBillingServiceDisconnected() {}

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
            addPurchases(purchases)
            newPurchase.value = true
        }
    }

    private fun addPurchases(list: List<Purchase>?) {
        if (list.isNullOrEmpty()) return
        purchased.value = purchased.value + list.flatMap { it.skus }
    }

    /** Opens the store's purchase flow; a SKU the store has not listed cannot be bought. */
    fun buy(activity: Activity, sku: String): Boolean {
        val details = skuDetailsMap[sku]?.value ?: return false
        val c = client ?: return false
        return c.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
            .responseCode == BillingClient.BillingResponseCode.OK
    }
}
