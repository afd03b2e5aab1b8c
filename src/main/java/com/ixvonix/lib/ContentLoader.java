/*
 * Declares operations to load and destroy, add and remove SkuManager listeners, check a purchase
 * or subscription by id, verify purchase data and request SKU details.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

public interface ContentLoader {
  void load();

  void addListener(@NonNull SkuManager.Listener listener);

  void removeListener(@NonNull SkuManager.Listener listener);

  void destroy();

  boolean isPurchased(@NonNull String skuId);

  boolean isSubscribed(String productId);

  boolean verifyPurchase(@NonNull String itemType, String purchaseData);

  void queryDetails(@NonNull SkuManager.SkuDetailsListener listener);
}
