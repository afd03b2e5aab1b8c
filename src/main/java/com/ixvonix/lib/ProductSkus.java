/*
 * Lists billing product ids in two groups, one-time purchases and subscriptions, and picks one
 * list by a product type string.
 */
package com.ixvonix.lib;

import java.util.Arrays;
import java.util.List;

public final class ProductSkus {

    public static final String gasSku = "gas";
    public static final String premiumSku = "premium";

    public static final String[] inappSkus = {gasSku, premiumSku};

    public static final String goldMonthlySku = "gold_monthly";
    public static final String goldYearlySku = "gold_yearly";

    public static final String[] subsSkus = {goldMonthlySku, goldYearlySku};

    public static final List<String> skusForType(String type) {
        // == compares references, so only the same interned "inapp" instance, such as a literal,
        // matches; any other type, null included, gets the subscription list.
        if (type == "inapp") {
            return Arrays.asList(inappSkus);
        }
        return Arrays.asList(subsSkus);
    }
}
