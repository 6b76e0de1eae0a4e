/*
 * Wraps the Play Billing client for one activity. It connects, launches purchases for orders
 * already stored by OperateDatabase, reports each step to the monitor, and sends the final result
 * to the pay listener. A purchase from the running flow is matched to mPayingOrder. Every other
 * purchase, and each one queryPurchasesAsync finds, goes through repairPurchase, which loads or
 * rebuilds its order. mProcessingTokens stops a purchase from being verified twice at once. A
 * main-thread handler reruns the repair every minute while a purchase is pending or its
 * verification failed. startDataSourceConnections must run before queries or purchases.
 */
package com.dalrolio.sdk.payment.google;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.payment.EPOrder;
import com.dalrolio.sdk.payment.GlobalPayListener;
import com.dalrolio.sdk.payment.IPayMonitor;
import com.dalrolio.sdk.payment.common.EPPaymentApi;
import com.dalrolio.sdk.payment.db.OperateDatabase;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.ProgressHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Google Play 支付：连接商店、查询商品和购买记录、拉起支付、服务端验证后消耗（一次性商品）或确认（订阅），
 * 进游戏时补单。
 * <p>
 * A purchase goes: purchaseStart, purchaseFinish, updateLocalDbFinish, verifyReceiptStart/Finish,
 * consumePurchaseFinish or acknowledgePurchaseFinish, then paymentFinish and onPayFinish. A
 * purchase the repair finds goes the same way from repairOrderRequest and ends in repairedFinish.
 * Callbacks run on the thread that answers (store or network), never on SINGLE_EXECUTOR, whose
 * thread GooglePaySub blocks while it waits for product details.
 */
public class BillingRepository implements PurchasesUpdatedListener {

    private static final String TAG = "BillingRepository";
    /**
     * Time between two repair runs of the looper.
     */
    private static final long LOOPER_INTERVAL = 60 * 1000L;
    /**
     * Retry count handed to verifyOrder with every verification.
     */
    private static final int VERIFY_RETRY_COUNT = 2;

    /**
     * Only its application context is used, to build the client. The purchase flow itself uses the
     * activity passed to launchBillingFlow.
     */
    private final Activity mActivity;
    private final EPPaymentApi mPaymentApi;
    private final IPayMonitor mMonitor;
    /**
     * May be null; finishPayment checks it before answering.
     */
    private final GlobalPayListener mPayListener;
    /**
     * Bound to the main looper, so every looper run, and the query it starts, begins on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by startDataSourceConnections. queryProductDetailsAsync and launchBillingFlow use it
     * without a null check, so that call must come first.
     */
    private BillingClient mBillingClient;
    /**
     * True only after a setup answered OK, and false again after a disconnect.
     */
    private volatile boolean mInitialized;
    /**
     * Set once, after the first setup answer, and never reset. From then on setInitPaymentCallback
     * answers at once, even after a later disconnect.
     */
    private volatile boolean mSetupFinished;
    /**
     * Starts as a connecting result, so a caller asking before setup ends gets that code. Null
     * means ready.
     */
    private volatile EPResult<Object> mInitErrorInfo = new EPResult<>(ECode.STORE_SERVICE_CONNECTING, "Billing service is connecting !");
    /**
     * Holds at most one pending callback. A second setInitPaymentCallback before setup ends
     * replaces the first.
     */
    private EPCallback<Object> mInitPaymentCallback;

    /**
     * The order whose purchase flow is running. Its purchase answers the pay listener; every other
     * purchase goes the repair way.
     */
    private volatile EPOrder mPayingOrder;
    /**
     * Tokens of the purchases being verified, so that the flow and the repair never verify one
     * purchase twice at the same time.
     */
    private final Set<String> mProcessingTokens = Collections.synchronizedSet(new HashSet<>());
    /**
     * Keeps startLooper from posting the task twice. The task reads it as well, so a stop between
     * two posts ends the chain.
     */
    private volatile boolean mLooping;

    private final Runnable mLooperTask = new Runnable() {
        @Override
        public void run() {
            if (mLooping) {
                queryPurchasesAsync(true);
                // Rescheduled before the query answers. If that query then finds nothing left,
                // stopLooper removes this post.
                mHandler.postDelayed(this, LOOPER_INTERVAL);
            }
        }
    };

    /**
     * Only stores the collaborators; nothing connects until startDataSourceConnections.
     */
    public BillingRepository(Activity activity, EPPaymentApi paymentApi, IPayMonitor monitor, GlobalPayListener payListener) {
        this.mActivity = activity;
        this.mPaymentApi = paymentApi;
        this.mMonitor = monitor;
        this.mPayListener = payListener;
    }

    /**
     * Connects the billing client. The callback gets code 0, or the billing code and message of a
     * failed setup; so does the callback set with setInitPaymentCallback.
     */
    public void startDataSourceConnections(EPCallback<Object> callback) {
        // A new client on each call, with this class as the purchase listener. Pending one-time
        // purchases are enabled, so a purchase can come back PENDING and be finished later by the
        // repair.
        mBillingClient = BillingClient.newBuilder(mActivity.getApplicationContext())
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                EPResult<Object> result;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mInitialized = true;
                    // getInitErrorInfo reads null as ready.
                    mInitErrorInfo = null;
                    result = new EPResult<>(0, "Billing setup successful !");
                } else {
                    mInitialized = false;
                    mInitErrorInfo = new EPResult<>(billingResult.getResponseCode(), billingResult.getDebugMessage());
                    result = mInitErrorInfo;
                }
                Logger.d(TAG, "onBillingSetupFinished: " + result);
                // Written before the synchronized hand-off below. A callback registered while
                // setup runs is therefore either taken there or, once this flag is seen, run by
                // setInitPaymentCallback itself.
                mSetupFinished = true;
                if (callback != null) {
                    callback.onComplete(result);
                }
                EPCallback<Object> initPaymentCallback;
                // Taken and cleared under the lock, then run outside it, so a stored callback
                // fires only once.
                synchronized (BillingRepository.this) {
                    initPaymentCallback = mInitPaymentCallback;
                    mInitPaymentCallback = null;
                }
                if (initPaymentCallback != null) {
                    initPaymentCallback.onComplete(result);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Logger.w(TAG, "Billing service disconnected !");
                mInitialized = false;
                mInitErrorInfo = new EPResult<>(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Billing service disconnected !");
            }
        });
    }

    public boolean isInitialized() {
        // True only when setup succeeded, no disconnect came since, and the client itself reports
        // ready.
        return mInitialized && mBillingClient != null && mBillingClient.isReady();
    }

    /**
     * Runs the callback once the setup has finished, at once when it already has.
     */
    public void setInitPaymentCallback(EPCallback<Object> callback) {
        synchronized (this) {
            if (!mSetupFinished) {
                mInitPaymentCallback = callback;
                return;
            }
        }
        // Runs outside the lock with the stored setup result, which is code 0 when the client is
        // ready.
        callback.onComplete(getInitErrorInfo());
    }

    /**
     * Why the client is not ready: the billing code and message of the failed setup or the
     * disconnect.
     */
    public EPResult<Object> getInitErrorInfo() {
        EPResult<Object> info = mInitErrorInfo;
        // Null means the last setup succeeded with no disconnect since. A new ready result is
        // built on each call.
        return info != null ? info : new EPResult<>(0, "Billing client is ready !");
    }

    public boolean isSubscriptionSupported() {
        // Asks the client on every call, and gives false before startDataSourceConnections.
        return mBillingClient != null && mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
                .getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    public void queryProductDetailsAsync(List<QueryProductDetailsParams.Product> productList, ProductDetailsResponseListener listener) {
        // The listener is called by the billing client with the store's answer; nothing here waits
        // for it.
        mBillingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(productList).build(), listener);
    }

    /**
     * Sells the product for the order, which is already stored locally. The order id and user id
     * ride along with the purchase, so the repair finds the order again.
     */
    public void launchBillingFlow(Activity activity, ProductDetails productDetails, EPOrder order) {
        // Reported first, so purchaseStart always comes before the purchaseFinish that
        // onPurchasesUpdated sends.
        mMonitor.purchaseStart(order);
        BillingFlowParams.ProductDetailsParams.Builder detailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails);
        // A subscription is sold through its first offer, the one whose price the order carries.
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        // Only a subscription with at least one offer gets an offer token; a one-time product is
        // sold without one.
        if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) && offers != null && !offers.isEmpty()) {
            detailsParams.setOfferToken(offers.get(0).getOfferToken());
        }
        // The user id and order id ride in the account id and profile id of the purchase.
        // getOrderId and findOrder read them back from each Purchase.
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(detailsParams.build()))
                .setObfuscatedAccountId(order.getUserId())
                .setObfuscatedProfileId(order.getOrderId())
                .build();
        // Set before the flow starts, so onPurchasesUpdated finds the order. A new launch
        // overwrites an order still waiting.
        mPayingOrder = order;
        // Play Billing requires launchBillingFlow to be called on the UI thread.
        activity.runOnUiThread(() -> {
            BillingResult billingResult = mBillingClient.launchBillingFlow(activity, params);
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                // The flow did not start, so it ends here without a purchase.
                onPurchasesUpdated(billingResult, null);
            }
        });
    }

    /**
     * The end of a purchase flow.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Read and cleared together, so only the first update after a launch counts as the flow's;
        // later updates go to the repair.
        EPOrder order = mPayingOrder;
        mPayingOrder = null;
        int billingCode = billingResult.getResponseCode();
        if (billingCode == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                // A lone purchase is taken as the flow's even when its profile id differs. With
                // several, only the one carrying the order id is. Example: order A with two
                // purchases whose profile ids are A and B, so A is handled and B is repaired.
                if (order != null && (purchases.size() == 1 || order.getOrderId().equals(getOrderId(purchase)))) {
                    handlePurchase(order, purchase);
                } else {
                    // Not the flow's purchase (e.g. one bought outside the game).
                    repairPurchase(purchase);
                }
            }
            return;
        }
        String message = "Purchase failed ! billingCode=" + billingCode + ", billingMessage=" + billingResult.getDebugMessage();
        Logger.w(TAG, message);
        // With no paying order there is no listener to answer, so the failure is only logged.
        if (order == null) {
            return;
        }
        // Example: USER_CANCELED becomes PURCHASE_CANCELED, and any code not listed becomes
        // PURCHASE_FAILED.
        int code = toPaymentCode(billingCode);
        mMonitor.purchaseFinish(code, message, order);
        // The order was never paid, so there is nothing to repair for it.
        OperateDatabase.getInstance().deleteOrder(order.getOrderId());
        if (billingCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An earlier purchase of the product was never finished: the repair finishes it.
            queryPurchasesAsync(false);
        }
        finishPayment(code, message, order);
    }

    /**
     * A paid purchase is verified at once. A pending one answers the listener with
     * PURCHASE_PENDING and keeps its stored order for the looper.
     */
    private void handlePurchase(EPOrder order, Purchase purchase) {
        fillPurchase(order, purchase);
        boolean purchased = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
        String message = purchased ? "Purchase successful !" : "Purchase pending ! purchaseState=" + purchase.getPurchaseState();
        mMonitor.purchaseFinish(purchased ? 0 : ECode.PURCHASE_PENDING, message, order);
        // The stored row gets the token and receipt before verifying starts, so if the app dies
        // now the repair finds a full order by its id.
        mMonitor.updateLocalDbFinish(OperateDatabase.getInstance().updateOrder(order));
        if (purchased) {
            verifyPurchase(order, purchase, true);
        } else {
            // The looper verifies the purchase once it is paid.
            startLooper();
            finishPayment(ECode.PURCHASE_PENDING, message, order);
        }
    }

    /**
     * Finds the purchases the store still holds unfinished (a consumable not consumed, a
     * subscription not acknowledged) and verifies, consumes or acknowledges each.
     *
     * @param fromLooper true for a looper run: the looper stops when a run finds nothing left
     */
    public void queryPurchasesAsync(boolean fromLooper) {
        if (mBillingClient == null) {
            Logger.e(TAG, "Call startDataSourceConnections first !");
            return;
        }
        List<String> productTypes = new ArrayList<>(2);
        productTypes.add(BillingClient.ProductType.INAPP);
        if (isSubscriptionSupported()) {
            productTypes.add(BillingClient.ProductType.SUBS);
        }
        // queries counts the answers still due. unfinished counts the purchases sent to repair
        // plus any failed query. Only the last answer decides: if INAPP and SUBS both answer OK
        // with nothing unfinished, a looper run stops the looper, while one failed query keeps it
        // running.
        AtomicInteger queries = new AtomicInteger(productTypes.size());
        AtomicInteger unfinished = new AtomicInteger();
        for (String productType : productTypes) {
            mMonitor.queryPurchasesStart(productType);
            mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(), (billingResult, purchases) -> {
                mMonitor.queryPurchasesFinish(billingResult.getResponseCode(), billingResult.getDebugMessage(), productType, purchases.size());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : purchases) {
                        // A subscription counts only while unacknowledged. Every INAPP purchase
                        // returned counts, a pending one too, so the looper keeps polling until it
                        // is paid.
                        if (BillingClient.ProductType.INAPP.equals(productType) || !purchase.isAcknowledged()) {
                            unfinished.incrementAndGet();
                            repairPurchase(purchase);
                        }
                    }
                } else {
                    unfinished.incrementAndGet();
                }
                if (queries.decrementAndGet() == 0 && fromLooper && unfinished.get() == 0) {
                    stopLooper();
                }
            });
        }
    }

    private void repairPurchase(Purchase purchase) {
        // Skips a token that is already being verified. verifyPurchase adds the token atomically,
        // so that add is what blocks a second run if two calls pass this check together.
        if (mProcessingTokens.contains(purchase.getPurchaseToken())) {
            return;
        }
        EPOrder order = findOrder(purchase);
        fillPurchase(order, purchase);
        // A pending purchase stops here after its data is copied into the order, with no monitor
        // call or database write. The next query tries it again.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            Logger.d(TAG, "Purchase not paid yet, repair it later ! order=" + order);
            return;
        }
        mMonitor.repairOrderRequest(order);
        // A rebuilt order has no stored row, so this reports 0.
        mMonitor.updateLocalDbFinish(OperateDatabase.getInstance().updateOrder(order));
        verifyPurchase(order, purchase, false);
    }

    /**
     * The stored order of the purchase; an order the device does not hold is rebuilt from the ids
     * the purchase carries.
     */
    private EPOrder findOrder(Purchase purchase) {
        String orderId = getOrderId(purchase);
        // A purchase without a profile id skips the database and gets a rebuilt order.
        EPOrder order = orderId != null ? OperateDatabase.getInstance().queryOrder(orderId) : null;
        if (order == null) {
            AccountIdentifiers identifiers = purchase.getAccountIdentifiers();
            order = new EPOrder();
            order.setOrderId(orderId);
            order.setUserId(identifiers != null ? identifiers.getObfuscatedAccountId() : null);
            // Only the purchase's first product is kept.
            order.setProductId(purchase.getProducts().isEmpty() ? null : purchase.getProducts().get(0));
            order.setPayChannel(30);
        }
        return order;
    }

    /**
     * Gives the profile id that launchBillingFlow set to the order id, or null when the purchase
     * has no account identifiers.
     */
    private static String getOrderId(Purchase purchase) {
        AccountIdentifiers identifiers = purchase.getAccountIdentifiers();
        return identifiers != null ? identifiers.getObfuscatedProfileId() : null;
    }

    /**
     * The store's order id becomes transactionId. A receipt that fails to parse is logged, and the
     * order keeps whatever receipt it already had.
     */
    private void fillPurchase(EPOrder order, Purchase purchase) {
        order.setTransactionId(purchase.getOrderId());
        order.setPurchaseToken(purchase.getPurchaseToken());
        order.setQuantity(purchase.getQuantity());
        try {
            order.setReceipt(new JSONObject(purchase.getOriginalJson()));
        } catch (JSONException e) {
            Logger.e(TAG, "Parse purchase receipt failed !", e);
        }
    }

    /**
     * Verifies the purchase with the payment server, then consumes or acknowledges it. A purchase
     * whose verification fails stays unfinished, and so does its stored order: the repair tries
     * it again.
     */
    private void verifyPurchase(EPOrder order, Purchase purchase, boolean paying) {
        String purchaseToken = purchase.getPurchaseToken();
        // Set.add returns false when the token is already present. A second call for a purchase
        // being verified then returns with no monitor call and no result.
        if (!mProcessingTokens.add(purchaseToken)) {
            return;
        }
        mMonitor.verifyReceiptStart(order);
        mPaymentApi.verifyOrder(order, VERIFY_RETRY_COUNT, result -> {
            mMonitor.verifyReceiptFinish(result.getCode(), result.getMessage(), order);
            if (result.getCode() != 0) {
                // Freed on failure so a later repair can try again.
                mProcessingTokens.remove(purchaseToken);
                String message = "Verify order failed ! code=" + result.getCode() + ", message=" + result.getMessage();
                Logger.w(TAG, message);
                // Only a failure in the flow starts the looper. A failed repair waits for a looper
                // already running or the next query.
                if (paying) {
                    startLooper();
                }
                finish(result.getCode(), result.getMessage(), order, paying);
                return;
            }
            // Branches on the order's product type, not the purchase's. A null type takes the
            // consume branch.
            if (BillingClient.ProductType.SUBS.equals(order.getProductType())) {
                // An already acknowledged subscription needs no store call and counts as finished.
                if (purchase.isAcknowledged()) {
                    onPurchaseFinished(order, purchaseToken, paying, true);
                    return;
                }
                mBillingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build(), billingResult -> {
                    mMonitor.acknowledgePurchaseFinish(billingResult.getResponseCode(), billingResult.getDebugMessage(), order);
                    onPurchaseFinished(order, purchaseToken, paying, billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
                });
            } else {
                // Consuming lets the one-time product be bought again.
                mBillingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), (billingResult, token) -> {
                    mMonitor.consumePurchaseFinish(billingResult.getResponseCode(), billingResult.getDebugMessage(), order);
                    onPurchaseFinished(order, purchaseToken, paying, billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
                });
            }
        });
    }

    /**
     * The purchase is verified, so the order is paid even when consuming or acknowledging failed;
     * the repair finishes that later, with the stored order kept for it.
     */
    private void onPurchaseFinished(EPOrder order, String purchaseToken, boolean paying, boolean finished) {
        // Freed before the order is finished, so if consume or acknowledge failed, a repair can
        // pick the purchase up again.
        mProcessingTokens.remove(purchaseToken);
        if (finished) {
            OperateDatabase.getInstance().deleteOrder(order.getOrderId());
        }
        finish(0, "Payment successful !", order, paying);
    }

    /**
     * For the flow, the result goes to the listener. For a repair it goes only to the monitor's
     * repairedFinish, so repaired orders never reach onPayFinish.
     */
    private void finish(int code, String message, EPOrder order, boolean paying) {
        if (paying) {
            finishPayment(code, message, order);
        } else {
            mMonitor.repairedFinish(code, message, order);
        }
    }

    /**
     * Dismisses the progress shown for the purchase, then reports to the monitor and to the
     * listener when one is set.
     */
    private void finishPayment(int code, String message, EPOrder order) {
        ProgressHelper.dismiss();
        mMonitor.paymentFinish(code, message, order);
        if (mPayListener != null) {
            mPayListener.onPayFinish(new EPResult<>(code, message, order));
        }
    }

    private static int toPaymentCode(int billingCode) {
        switch (billingCode) {
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return ECode.PURCHASE_CANCELED;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return ECode.ITEM_ALREADY_OWNED;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return ECode.PRODUCT_UNAVAILABLE;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return ECode.BILLING_UNAVAILABLE;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return ECode.SERVICE_UNAVAILABLE;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return ECode.STORE_SERVICE_CONNECTING;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return ECode.DEVICE_NOT_SUPPORT;
            default:
                return ECode.PURCHASE_FAILED;
        }
    }

    /**
     * Repeats the repair every LOOPER_INTERVAL until a run finds nothing left to finish.
     */
    public synchronized void startLooper() {
        // Returning here keeps a second start from doubling the posts.
        if (mLooping) {
            return;
        }
        mLooping = true;
        // The first run comes a full interval after the start, not at once.
        mHandler.postDelayed(mLooperTask, LOOPER_INTERVAL);
    }

    /**
     * Synchronized with startLooper. Both the query callbacks and dispose call it.
     */
    private synchronized void stopLooper() {
        mLooping = false;
        mHandler.removeCallbacks(mLooperTask);
    }

    public void dispose() {
        // The looper stops before the connection ends, so no later run starts a query on the
        // closed client. isInitialized is false afterwards.
        stopLooper();
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
        mInitialized = false;
    }
}
