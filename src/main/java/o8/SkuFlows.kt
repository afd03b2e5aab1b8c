package o8

import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import org.json.JSONObject

// One field of a SKU's store details, as a flow that emits once the store lists the SKU.

class SkuTitleFlow(source: Flow<SkuDetails?>) : Flow<String> by source.filterNotNull().map({ it.title })

class SkuDescriptionFlow(source: Flow<SkuDetails?>) :
    Flow<String> by source.filterNotNull().map({ JSONObject(it.originalJson).optString("description") })

class SkuPriceFlow(source: Flow<SkuDetails?>) : Flow<String> by source.filterNotNull().map({ it.price })

/** The currency sign of the formatted price ("$4.99" -> "$"). */
class SkuCurrencyFlow(source: Flow<SkuDetails?>) :
    Flow<String> by source.filterNotNull().map({ d -> d.price.filter { !it.isDigit() && it != '.' && it != ',' && !it.isWhitespace() } })

class SkuPriceMicrosFlow(source: Flow<SkuDetails?>) : Flow<Long> by source.filterNotNull().map({ it.priceAmountMicros })
