package o8

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import com.android.billingclient.api.SkuDetails
import com.android.launcher3.LauncherApplication
import kotlinx.coroutines.flow.combine

/** The theme module's billing view model, over [BillingRegistry.billingDataSource]. */
class BillingViewModel(context: Application) : ViewModel() {
    private val source = BillingRegistry.billingDataSource.also { it.start(context) }

    /** Details of each SKU the store has listed (SKU -> details). */
    val pricesLiveData: LiveData<Map<String, SkuDetails>> =
        combine(source.skuDetailsMap.values) { all -> all.filterNotNull().associateBy { it.sku } }.asLiveData()

    /** True once any of the module's SKUs is bought. */
    val isVip: LiveData<Boolean> = source.purchased.asLiveData().map { it.isNotEmpty() }

    fun prices(): LiveData<Map<String, SkuDetails>> = pricesLiveData

    fun vipState(): LiveData<Boolean> = isVip

    /** True after a purchase started on this screen went through. */
    fun statusLiveData(): LiveData<Boolean> = source.newPurchase.asLiveData()

    fun isPurchased(sku: String): LiveData<Boolean?> = source.purchased.asLiveData().map { sku in it }

    fun buy(activity: Activity, sku: String) = source.buy(activity, sku)

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            BillingViewModel(LauncherApplication.getInstance()) as T
    }

    class BillingViewModelFactory : ViewModelProvider.Factory by Factory()
}
