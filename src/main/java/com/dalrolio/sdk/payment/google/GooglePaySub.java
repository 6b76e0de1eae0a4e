/*
 * Base class for Google Play billing that loads the sellable catalogue in two stages and turns it
 * into SDK product objects. getPaymentProductDetails asks the payment API for the product list and
 * splits the IDs into consumables and subscriptions. getGoogleProductDetails then queries Google
 * Play for both kinds in parallel, and convert turns the replies into EPProduct values. Google
 * details and converted products are kept in static maps shared by every instance, so one fetch
 * serves later calls. A single product can also be looked up on its own, and both mPaymentApi and
 * repository must be set before any lookup.
 */
package com.dalrolio.sdk.payment.google;

import android.app.Activity;
import android.util.ArrayMap;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.payment.EPPayParams;
import com.dalrolio.sdk.payment.EPProduct;
import com.dalrolio.sdk.payment.EPProductDetails;
import com.dalrolio.sdk.payment.GlobalPayListener;
import com.dalrolio.sdk.payment.IPayMonitor;
import com.dalrolio.sdk.payment.common.EPPaymentApi;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.ThreadPoolManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public abstract class GooglePaySub {
    protected static final String TAG = "EPGooglePlayHelper";
    /**
     * Stays null until the first successful console fetch, and null forces
     * getPaymentProductDetails to fetch. These lists and maps are static, so every instance and
     * thread shares one catalogue.
     */
    protected static List<String> mConsumableIds;
    protected static List<String> mSubscriptionIds = new ArrayList<>();
    /**
     * Google details keyed by product ID, filled by both the batch and the single-product queries.
     * mSubscription below does the same for subscriptions.
     */
    protected static Map<String, ProductDetails> mConsumable = new ArrayMap<>();
    protected static Map<String, ProductDetails> mSubscription = new ArrayMap<>();
    /**
     * Converted products keyed by product ID. convert adds only IDs not yet present, so the first
     * entry for an ID stays.
     */
    protected static Map<String, EPProduct> mProducts = new ArrayMap<>();

    protected GlobalPayListener mPayListener;
    protected EPPaymentApi mPaymentApi;
    protected IPayMonitor mMonitor;

    /**
     * Every Google query and the subscription-support check go through this field.
     */
    protected BillingRepository repository;

    protected abstract void startPayment(Activity activity, EPUser user, EPPayParams params, ProductDetails productDetails);

    /**
     * Prices come from micros at scale 6, so priceAmountMicros 4990000 gives 4.990000 and the
     * amount "4.99". If the type is neither inapp nor subs, or the offer is missing, amount and
     * currency keep their earlier values.
     */
    protected EPPayParams formatProductForOrder(EPPayParams params, ProductDetails details) {
        params.setProductType(details.getProductType());
        params.setProductName(details.getName());
        params.setDescription(details.getDescription());
        if (BillingClient.ProductType.INAPP.equals(details.getProductType())) {
            final ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
            if (offer != null) {
                params.setAmount(format(BigDecimal.valueOf(offer.getPriceAmountMicros(), 6)));
                params.setCurrency(offer.getPriceCurrencyCode());
            }
        } else if (BillingClient.ProductType.SUBS.equals(details.getProductType())) {
            final List<ProductDetails.SubscriptionOfferDetails> offerDetails = details.getSubscriptionOfferDetails();
            if (offerDetails != null) {
                // Only the first pricing phase of the first offer is read here, while convert
                // walks every phase, so the order amount and the listed product amount can come
                // from different phases.
                final ProductDetails.PricingPhase pricingPhase = offerDetails.get(0).getPricingPhases().getPricingPhaseList().get(0);
                if (pricingPhase != null) {
                    params.setAmount(format(BigDecimal.valueOf(pricingPhase.getPriceAmountMicros(), 6)));
                    params.setCurrency(pricingPhase.getPriceCurrencyCode());
                }
            }
        }
        return params;
    }

    protected synchronized void getPaymentProductDetails(final EPCallback<List<EPProduct>> callback) {
        // The cache counts as complete once mProducts holds at least as many entries as there are
        // consumable IDs; subscription IDs take no part in the check. The lock covers only this
        // check and the hand-off, because the fetch runs later on the executor.
        if (mConsumableIds == null || mProducts.size() < mConsumableIds.size()) {
            ThreadPoolManager.SINGLE_EXECUTOR.execute(() ->
                    mPaymentApi.getProductDetails(false, result -> {
                        // Code 0 is success. Any other code ends the chain with
                        // LOCALIZED_PRODUCTS_FAILED, and the console's code and message go into
                        // the text.
                        if (result.getCode() == 0) {
                            final List<EPProductDetails> list = result.getData();
                            // Consumable and subscription IDs are rebuilt on every fetch.
                            mConsumableIds = new ArrayList<>(list.size());
                            mSubscriptionIds = new ArrayList<>();
                            for (final EPProductDetails detail : list) {
                                // Type "2" marks a subscription. Any other value, null included,
                                // puts the ID in the consumable list.
                                if ("2".equalsIgnoreCase(detail.getProductType())) {
                                    mSubscriptionIds.add(detail.getProductId());
                                } else {
                                    mConsumableIds.add(detail.getProductId());
                                }
                            }
                            getGoogleProductDetails(mConsumableIds, mSubscriptionIds, googleResult -> {
                                if (googleResult.getCode() == 0) {
                                    if (callback != null) {
                                        // Success here means at least one Google product came
                                        // back. The products are converted, and convert also adds
                                        // new ones to the cache.
                                        callback.onComplete(new EPResult<>(googleResult.getCode(), googleResult.getMessage(), convert(googleResult.getData())));
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onComplete(new EPResult<>(googleResult.getCode(), googleResult.getMessage()));
                                    }
                                }
                            });
                        } else {
                            final String message = "Failed to get product list from payment console ! code=" + result.getCode() + ", message=" + result.getMessage();
                            Logger.w(message);
                            if (callback != null) {
                                callback.onComplete(new EPResult<>(ECode.LOCALIZED_PRODUCTS_FAILED, message));
                            }
                        }
                    }));
        } else if (callback != null) {
            // Served from memory: the callback runs at once on the caller's thread, with products
            // in the map's iteration order.
            final List<EPProduct> list = new ArrayList<>(mProducts.values());
            callback.onComplete(new EPResult<>(0, "Acquire product details successful from memory cache !", list));
        }
    }

    /**
     * Runs both queries on the single executor and blocks that thread until both have answered.
     * The latch starts at 2, one count per product type, and a skipped type counts down at once so
     * await never waits for a query that was not sent.
     */
    protected synchronized void getGoogleProductDetails(final List<String> consumableIds, final List<String> subscriptionIds, final EPCallback<List<ProductDetails>> callback) {
        ThreadPoolManager.SINGLE_EXECUTOR.execute(() -> {
            int length = 0;
            if (consumableIds != null) {
                length = length + consumableIds.size();
            }
            if (subscriptionIds != null) {
                length = length + subscriptionIds.size();
            }
            final List<ProductDetails> result = new ArrayList<>(length);
            final CountDownLatch latch = new CountDownLatch(2);
            if (consumableIds != null && !consumableIds.isEmpty()) {
                queryProductDetailsAsync(BillingClient.ProductType.INAPP, consumableIds, mConsumable, result, latch);
            } else {
                latch.countDown();
            }

            // Subscriptions are queried only when the repository reports support. Otherwise they
            // count as done, with nothing added.
            if (subscriptionIds != null && !subscriptionIds.isEmpty() && repository.isSubscriptionSupported()) {
                queryProductDetailsAsync(BillingClient.ProductType.SUBS, subscriptionIds, mSubscription, result, latch);
            } else {
                latch.countDown();
            }
            try {
                latch.await();
                // Any returned product counts as success, even if one of the two queries failed.
                // An empty result, including two empty ID lists or an interrupted wait, falls
                // through to the failure path below; for example, ids [] and [] end with the
                // message productIds=[].
                if (!result.isEmpty()) {
                    if (callback != null) {
                        callback.onComplete(new EPResult<>(0, "Acquire product details successful from remote !", result));
                    }
                    return;
                }
            } catch (InterruptedException e) {
                Logger.e("", e);
            }
            final List<String> productIds = new ArrayList<>(length);
            if (consumableIds != null) {
                productIds.addAll(consumableIds);
            }
            if (subscriptionIds != null) {
                productIds.addAll(subscriptionIds);
            }
            final String message = "Failed to get product details from google console ! productIds=" + productIds;
            Logger.e(message);
            if (callback != null) {
                callback.onComplete(new EPResult<>(ECode.LOCALIZED_PRODUCTS_FAILED, message));
            }
        });
    }

    /**
     * Builds one query product per ID with the given type, caches each returned detail by product
     * ID and appends them to the shared result list. The latch is counted down on success and on
     * failure alike, otherwise the await in getGoogleProductDetails would never return.
     */
    private void queryProductDetailsAsync(final String skuType, final List<String> ids, final Map<String, ProductDetails> detailsMap, final List<ProductDetails> result, final CountDownLatch latch) {
        final List<QueryProductDetailsParams.Product> productList = new ArrayList<>(ids.size());
        for (final String id : ids) {
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(skuType).build());
        }
        repository.queryProductDetailsAsync(productList, (billingResult, productDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (final ProductDetails detail : productDetailsList) {
                    detailsMap.put(detail.getProductId(), detail);
                }
                result.addAll(productDetailsList);
            } else {
                Logger.w("Acquire " + skuType + " details failed ! billingCode: " + billingResult.getResponseCode()
                        + ", billingMessage: " + billingResult.getDebugMessage());
            }
            latch.countDown();
        });
    }

    /**
     * Maps each Google detail onto an EPProduct, turning micros at scale 6 into a price string
     * through format. Inapp products take the one-time offer, and subscriptions read the phases of
     * their first offer only.
     */
    protected synchronized List<EPProduct> convert(final List<ProductDetails> list) {
        final List<EPProduct> result = new ArrayList<>(list.size());
        for (final ProductDetails detail : list) {
            final EPProduct.Builder builder = EPProduct.newBuilder()
                    .productId(detail.getProductId())
                    .productType(detail.getProductType())
                    .productName(detail.getName())
                    .description(detail.getDescription());
            if (BillingClient.ProductType.INAPP.equals(detail.getProductType())) {
                final ProductDetails.OneTimePurchaseOfferDetails offer = detail.getOneTimePurchaseOfferDetails();
                if (offer != null) {
                    builder.amount(format(BigDecimal.valueOf(offer.getPriceAmountMicros(), 6)))
                            .currency(offer.getPriceCurrencyCode())
                            .formattedPrice(offer.getFormattedPrice());
                }
            } else if (BillingClient.ProductType.SUBS.equals(detail.getProductType())) {
                final List<ProductDetails.SubscriptionOfferDetails> offerDetails = detail.getSubscriptionOfferDetails();
                if (offerDetails != null) {
                    final List<ProductDetails.PricingPhase> phaseList = offerDetails.get(0).getPricingPhases().getPricingPhaseList();
                    for (final ProductDetails.PricingPhase phase : phaseList) {
                        // Play Billing recurrence modes: 3 is non-recurring and counts as one
                        // period. 2 is finite-recurring and becomes the introductory offer with
                        // its cycle count. Any other mode, the infinite-recurring one, sets the
                        // regular price with period count 0. Phases call the builder in list
                        // order, so a later phase's price call follows an earlier one's.
                        if (phase.getRecurrenceMode() == 3) {
                            builder.amount(format(BigDecimal.valueOf(phase.getPriceAmountMicros(), 6)))
                                    .currency(phase.getPriceCurrencyCode())
                                    .formattedPrice(phase.getFormattedPrice())
                                    .billingPeriod(new EPProduct.BillingPeriod(phase.getBillingPeriod()))
                                    .periodCount(1);
                        } else if (phase.getRecurrenceMode() == 2) {
                            builder.introductory(EPProduct.Introductory.newBuilder()
                                    .amount(format(BigDecimal.valueOf(phase.getPriceAmountMicros(), 6)))
                                    .currency(phase.getPriceCurrencyCode())
                                    .formattedPrice(phase.getFormattedPrice())
                                    .billingPeriod(new EPProduct.BillingPeriod(phase.getBillingPeriod()))
                                    .periodCount(phase.getBillingCycleCount())
                                    .build());
                        } else {
                            builder.amount(format(BigDecimal.valueOf(phase.getPriceAmountMicros(), 6)))
                                    .currency(phase.getPriceCurrencyCode())
                                    .formattedPrice(phase.getFormattedPrice())
                                    .billingPeriod(new EPProduct.BillingPeriod(phase.getBillingPeriod()))
                                    .periodCount(0);
                        }
                    }
                }
            } else {
                // The product is still built and returned, carrying only ID, type, name and
                // description.
                Logger.e("Invalid product Type !");
            }
            final EPProduct product = builder.build();
            // Only the first conversion of an ID is cached. Later ones go back to the caller but
            // leave the stored product unchanged.
            if (!mProducts.containsKey(detail.getProductId())) {
                mProducts.put(detail.getProductId(), product);
            }
            result.add(product);
        }
        return result;
    }

    /**
     * 查询单个Google商品详情，类型未知时先查inapp，再查subs
     *
     * @param params   支付参数
     * @param callback 回调
     */
    protected void getSingleGoogleProductDetails(final EPPayParams params, final EPCallback<ProductDetails> callback) {
        final List<QueryProductDetailsParams.Product> productList = new ArrayList<>(1);
        if (BillingClient.ProductType.INAPP.equals(params.getProductType())
                || BillingClient.ProductType.SUBS.equals(params.getProductType())) {
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(params.getProductId()).setProductType(params.getProductType()).build());
            // A known type is queried once and cached in the map that matches it.
            final Map<String, ProductDetails> productDetailsMap = BillingClient.ProductType.INAPP.equals(params.getProductType()) ? mConsumable : mSubscription;
            querySingleProductDetailsAsync(params.getProductType(), productList, productDetailsMap, callback);
        } else {
            // The type is unknown, so inapp is tried first; the callback below decides whether to
            // retry as subs.
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(params.getProductId()).setProductType(BillingClient.ProductType.INAPP).build());
            querySingleProductDetailsAsync(BillingClient.ProductType.INAPP, productList, mConsumable, result -> {
                // Falls back to subs only when the inapp lookup found nothing. Without
                // subscription support, the inapp result is passed on with its own code, so a
                // failed lookup keeps its error code and callers must check the data for null.
                if (result.getData() == null && repository.isSubscriptionSupported()) {
                    // The same single-item list is reused for the retry and is cleared first, so
                    // it holds only the subs query.
                    productList.clear();
                    productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(params.getProductId()).setProductType(BillingClient.ProductType.SUBS).build());
                    querySingleProductDetailsAsync(BillingClient.ProductType.SUBS, productList, mSubscription, callback);
                } else {
                    if (callback != null) {
                        callback.onComplete(new EPResult<>(result.getCode(), result.getMessage(), result.getData()));
                    }
                }
            });

        }
    }

    /**
     * Success needs an OK response and a non-empty list, and only the first returned detail is
     * used and cached. Any other outcome reports code 52008 with no data, which lets the caller
     * above see a miss and fall back to subs.
     */
    private void querySingleProductDetailsAsync(final String productType, final List<QueryProductDetailsParams.Product> productList,
                                                final Map<String, ProductDetails> detailsMap, final EPCallback<ProductDetails> callback) {
        repository.queryProductDetailsAsync(productList, (billingResult, productDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !productDetailsList.isEmpty()) {
                final ProductDetails singleProductDetails = productDetailsList.get(0);
                detailsMap.put(singleProductDetails.getProductId(), singleProductDetails);
                if (callback != null) {
                    callback.onComplete(new EPResult<>(0, "Acquire google product details from network successful !", singleProductDetails));
                }
            } else {
                final String message = "Acquire " + productType + " details failed ! billingCode=" + billingResult.getResponseCode()
                        + ", billingMessage=" + billingResult.getDebugMessage();
                Logger.w(message);
                if (callback != null) {
                    callback.onComplete(new EPResult<>(52008, message));
                }
            }
        });
    }

    /**
     * Two decimals, HALF_UP, no grouping, and US symbols so the separator is always '.'. Example:
     * 4.99 gives "4.99"; 0.5 gives "0.50"; 1234.5 gives "1234.50".
     */
    public String format(BigDecimal value) {
        // A new formatter is built on each call, so calls share no formatter state.
        final DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        final DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance(Locale.US);
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        return decimalFormat.format(value);
    }
}
