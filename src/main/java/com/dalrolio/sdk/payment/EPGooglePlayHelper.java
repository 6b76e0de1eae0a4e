/*
 * Google Play payment channel, kept as a process-wide singleton, that runs its operations on
 * billing state inherited from GooglePaySub. init must run first: it builds the monitor, the
 * payment API and the BillingRepository, opens the billing connection and, on success, pushes
 * localized products to the listener. enterGame then starts purchase queries and the repository
 * looper once billing is ready. pay checks readiness and login, looks up the product, has the
 * server create an order, stores that order locally and only then launches the billing flow. Each
 * failure reaches the monitor and, when set, the listener's onPayFinish.
 */
package com.dalrolio.sdk.payment;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.ProductDetails;
import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.EPUserManager;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.payment.common.EPPaymentApi;
import com.dalrolio.sdk.payment.db.OperateDatabase;
import com.dalrolio.sdk.payment.google.BillingRepository;
import com.dalrolio.sdk.payment.google.GooglePaySub;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.ProgressHelper;
import com.dalrolio.sdk.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 谷歌支付渠道处理
 */
public class EPGooglePlayHelper extends GooglePaySub implements IGlobalPayChannel {

    private static final String TAG = "EPGooglePlayHelper";

    /**
     * Private, so getInstance is the only way to obtain the channel.
     */
    private EPGooglePlayHelper() {
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to threads that skip the lock.
     */
    private static volatile EPGooglePlayHelper _instance = null;

    /**
     * 谷歌支付渠道处理单例
     */
    public static EPGooglePlayHelper getInstance() {
        if (_instance == null) {
            synchronized (EPGooglePlayHelper.class) {
                // Checked again under the lock, because another thread may have created the
                // instance between the first check and acquiring the lock.
                if (_instance == null) {
                    _instance = new EPGooglePlayHelper();
                }
            }
        }
        return _instance;
    }

    @Override
    public void init(Activity activity, PayConfig config, IPayMonitor monitor, PayListener listener) {
        Logger.d(TAG, "Execute initGooglePlay method.");
        // A null monitor is replaced with DefaultPayMonitor, so every mMonitor call after init has
        // a target.
        mMonitor = monitor != null ? monitor : new DefaultPayMonitor();
        // The listener must be a GlobalPayListener; any other PayListener fails here with
        // ClassCastException.
        this.mPayListener = (GlobalPayListener) listener;
        this.mPaymentApi = new EPPaymentApi(config, mMonitor);
        repository = new BillingRepository(activity, mPaymentApi, mMonitor, mPayListener);
        // Runs when the billing connection finishes, where code 0 means ready. Product details are
        // then fetched and passed to onLocalizedProducts only if the fetch succeeds with data, so
        // a failed fetch here reports nothing.
        repository.startDataSourceConnections(result -> {
            if (result.getCode() == 0) {
                getPaymentProductDetails(productResult -> {
                    if (productResult.getCode() == 0 && productResult.getData() != null) {
                        mMonitor.getProductDetailsFinish(productResult.getCode(), productResult.getMessage());
                        mPayListener.onLocalizedProducts(productResult);
                    }
                });
            } else {
                String msg = "onBillingSetupFinished failed ! billingCode: " + result.getCode() + ", billingMessage: " + result.getMessage();
                Logger.d(TAG, msg);
                mMonitor.initStoreFailed(ECode.PAYMENT_INIT_FAILED, msg);
            }
        });
    }

    @Override
    public void enterGame() {
        // If billing is still connecting, startTask is deferred to the repository's init callback
        // and runs whatever result that callback gets. Without a repository, only an error is
        // logged.
        if (this.repository != null) {
            if (this.repository.isInitialized()) {
                startTask();
            } else {
                this.repository.setInitPaymentCallback(ignoredResult -> startTask());
            }
        } else {
            Logger.e("Please call the init method first !");
        }
    }

    /**
     * Queries existing purchases first, then starts the repository looper. It relies on repository
     * being set, which enterGame checks on both of its paths.
     */
    private void startTask() {
        Logger.d("Exec enter game task !");
        repository.queryPurchasesAsync(false);
        repository.startLooper();
    }

    @Override
    public void localizedProducts(List<String> consumableIds, List<String> autoRenewableIds) {
        Logger.d(TAG, "consumableIds=" + consumableIds + "\nautoRenewableIds=" + autoRenewableIds);
        if (repository != null && repository.isInitialized()) {
            // With at least one list, cached details are reused and only the misses go to Google.
            // With both lists null, all configured product details are fetched instead.
            if (consumableIds != null || autoRenewableIds != null) {
                int productCount = 0;
                if (consumableIds != null) {
                    productCount += consumableIds.size();
                }
                if (autoRenewableIds != null) {
                    productCount += autoRenewableIds.size();
                }
                // Capacity is the sum of both list sizes, the most entries the cache pass can add
                // before remote results are appended.
                List<ProductDetails> productList = new ArrayList<>(productCount);
                // The miss lists stay null until the first miss, so null means every requested ID
                // was found in memory. Example: consumables [a, b] with only a cached gives
                // productList [a] and spareConsumable [b].
                List<String> spareConsumable = null;
                List<String> spareSubscription = null;
                if (consumableIds != null) {
                    for (String id : consumableIds) {
                        // mConsumable and mSubscription are in-memory detail maps keyed by product
                        // ID; a duplicate ID in the input adds its details once per occurrence.
                        if (mConsumable.containsKey(id)) {
                            productList.add(mConsumable.get(id));
                        } else {
                            if (spareConsumable == null) {
                                spareConsumable = new ArrayList<>();
                            }
                            spareConsumable.add(id);
                        }
                    }
                }
                if (autoRenewableIds != null) {
                    for (String id : autoRenewableIds) {
                        if (mSubscription.containsKey(id)) {
                            productList.add(mSubscription.get(id));
                        } else {
                            if (spareSubscription == null) {
                                spareSubscription = new ArrayList<>();
                            }
                            spareSubscription.add(id);
                        }
                    }
                }
                // Every ID was a hit, so the answer goes out at once with code 0 and no network
                // call.
                if (spareConsumable == null && spareSubscription == null) {
                    String message = "Acquire memory cache product success !";
                    mMonitor.getProductDetailsFinish(0, message);
                    mPayListener.onLocalizedProducts(new EPResult<>(0, message, convert(productList)));
                } else {
                    // The copies are needed because a lambda may capture only effectively final
                    // locals, and the spare lists are reassigned above.
                    List<String> finalSpareConsumable = spareConsumable;
                    List<String> finalSpareSubscription = spareSubscription;
                    getGoogleProductDetails(finalSpareConsumable, finalSpareSubscription, productResult -> {
                        if (productResult.getData() != null) {
                            productList.addAll(productResult.getData());
                        }
                        // Any product at all, cached or remote, counts as success with code 0,
                        // even if the remote lookup failed; in the example, a failed lookup of b
                        // still reports [a]. Only an empty result passes the remote code and
                        // message through.
                        if (!productList.isEmpty()) {
                            String msg = "Acquire mix remote and memory cache product success !";
                            mMonitor.getProductDetailsFinish(0, msg);
                            mPayListener.onLocalizedProducts(new EPResult<>(0, msg, convert(productList)));
                        } else {
                            mMonitor.getProductDetailsFinish(productResult.getCode(), productResult.getMessage());
                            mPayListener.onLocalizedProducts(new EPResult<>(productResult.getCode(), productResult.getMessage()));
                        }
                    });
                }
            } else {
                // Both lists are null, so every product the base class is set up for is fetched.
                super.getPaymentProductDetails(result -> {
                    mMonitor.getProductDetailsFinish(result.getCode(), result.getMessage());
                    if (mPayListener != null) {
                        mPayListener.onLocalizedProducts(result);
                    }
                });
            }
        } else {
            // Billing is not ready. The failure is reported on the single executor after a 2000 ms
            // sleep, so the caller returns at once and the listener hears back about two seconds
            // later.
            ThreadPoolManager.SINGLE_EXECUTOR.execute(() -> {
                try {
                    Thread.sleep(2000);
                    String message;
                    if (repository != null) {
                        message = "BillingClient not ready, reason: " + repository.getInitErrorInfo().toString();
                    } else {
                        message = "Repository is null, Call the init method first !";
                    }
                    Logger.w(TAG, message);
                    mMonitor.getProductDetailsFinish(ECode.PAYMENT_INIT_FAILED, message);
                    if (mPayListener != null) {
                        mPayListener.onLocalizedProducts(new EPResult<>(ECode.PAYMENT_INIT_FAILED, message));
                    }
                } catch (Exception e) {
                    // An interrupted sleep lands here, and the listener is then never called.
                    Logger.e("retryConnectBillingService: ", e);
                }
            });
        }
    }

    @Override
    public void getProductDetails(EPCallback<List<EPProduct>> callback) {
        // Results go to the callback argument.
        if (repository != null && repository.isInitialized()) {
            // Unlike localizedProducts, both outcomes go to the callback and never to
            // mPayListener.
            super.getPaymentProductDetails(result -> {
                mMonitor.getProductDetailsFinish(result.getCode(), result.getMessage());
                if (callback != null) {
                    callback.onComplete(result);
                }
            });
        } else {
            // The not-ready case is answered synchronously with ECode.PAYMENT_INIT_FAILED, without
            // the two-second delay used in localizedProducts.
            String message;
            if (repository != null) {
                message = "BillingClient not ready, reason: " + repository.getInitErrorInfo().toString();
            } else {
                message = "Repository is null, Call the init method first !";
            }
            Logger.w(TAG, message);
            mMonitor.getProductDetailsFinish(ECode.PAYMENT_INIT_FAILED, message);
            if (callback != null) {
                callback.onComplete(new EPResult<>(ECode.PAYMENT_INIT_FAILED, message));
            }
        }
    }

    @Override
    public void pay(Activity activity, EPUser user, EPPayParams params) {
        // The channel is stamped onto the caller's own params object before anything else, so it
        // is set even when pay fails.
        params.setPayChannel(EPType.TYPE_PAYMENT_GOOGLE_PLAY);
        Logger.d(TAG, "Execute google pay method. product=" + params);
        mMonitor.paymentStart(user, EPUserManager.getPlayer(), params);
        // This order carries only userId and productId and is used only in the failure reports
        // below; the order that gets paid comes from the server in startPayment.
        EPOrder order = new EPOrder();
        order.setUserId(user != null ? String.valueOf(user.getUserId()) : "");
        order.setProductId(params.getProductId());
        if (repository != null && repository.isInitialized()) {
            // Both a logged-in user and a player are required; startPayment relies on this when it
            // dereferences them without checks.
            if (user != null && EPUserManager.getPlayer() != null) {
                // From here on, each failure branch dismisses the progress indicator before
                // reporting.
                ProgressHelper.show(activity);
                mMonitor.queryProductStart(params.getProductId());
                getSingleGoogleProductDetails(params, productResult -> {
                    if (productResult.getData() != null) {
                        mMonitor.queryProductFinish(productResult.getCode(), productResult.getMessage(), productResult.getData().getProductId());
                        // The store's ProductDetails is carried along so the billing flow can be
                        // launched with it once the order is stored.
                        startPayment(activity, user, formatProductForOrder(params, productResult.getData()), productResult.getData());
                    } else {
                        ProgressHelper.dismiss();
                        String message = String.format(Locale.getDefault(), "Not find product form Google Play Console ! code=%d, message=%s",
                                productResult.getCode(), productResult.getMessage());
                        Logger.e(message);
                        mMonitor.queryProductFinish(ECode.NOT_FIND_ON_STORE, message, params.getProductId());
                        if (mPayListener != null) {
                            mPayListener.onPayFinish(new EPResult<>(ECode.NOT_FIND_ON_STORE, message));
                        }
                    }
                });
            } else {
                Logger.e("User not login or not enter game !");
                mMonitor.paymentFinish(ECode.NOT_ENTER_GAME, "User not login or not enter game !", order);
                if (mPayListener != null) {
                    mPayListener.onPayFinish(new EPResult<>(ECode.NOT_ENTER_GAME, "User not login or not enter game !"));
                }
            }
        } else {
            Logger.d(TAG, "EPGooglePlayHelper is not initialize, Can't perform operation: pay");
            String billingMessage;
            if (repository == null) {
                billingMessage = "Repository is null !";
            } else {
                // The monitor receives the billing code and message, while the listener gets only
                // a generic text.
                billingMessage = "billingCode: " + repository.getInitErrorInfo().getCode()
                        + ", billingMessage: " + repository.getInitErrorInfo().getMessage();
            }
            mMonitor.paymentFinish(ECode.PAYMENT_INIT_FAILED,
                    billingMessage,
                    order);
            if (mPayListener != null) {
                mPayListener.onPayFinish(new EPResult<>(ECode.PAYMENT_INIT_FAILED, "Payment init failed"));
            }
        }
    }

    @Override
    protected void startPayment(Activity activity, EPUser user, EPPayParams params, ProductDetails productDetails) {
        // Precondition: user and the current player are non-null, as pay checks before calling.
        mMonitor.createOrderStart(String.valueOf(user.getUserId()),
                EPUserManager.getPlayer().getPlayerId(), params.getProductId(), params.getPayload());
        // The server creates the order asynchronously; a zero code with data means the data is an
        // EPOrder, cast below.
        mPaymentApi.createOrder(user, EPUserManager.getPlayer(), params, result -> {
            if (result.getCode() == 0 && result.getData() != null) {
                EPOrder order = (EPOrder) result.getData();
                mMonitor.createOrderFinish(result.getCode(), result.getMessage(), order);
                // The order is written to the local database before the billing flow starts, and a
                // non-positive insert result stops the purchase. So no billing flow is launched
                // without a local record of its order.
                if (OperateDatabase.getInstance().insertOrder(order) > 0L) {
                    mMonitor.insertLocalDbFinish(0, "Insert local order success !", order);
                    repository.launchBillingFlow(activity, productDetails, order);
                } else {
                    ProgressHelper.dismiss();
                    mMonitor.insertLocalDbFinish(ECode.INSERT_ORDER_FAILED, "Insert local order failed !", order);
                    if (mPayListener != null) {
                        mPayListener.onPayFinish(new EPResult<>(ECode.INSERT_ORDER_FAILED, "Insert local order failed !"));
                    }
                }
            } else {
                ProgressHelper.dismiss();
                mMonitor.createOrderFinish(result.getCode(), result.getMessage(), null);
                if (mPayListener != null) {
                    // The server's code, message and data are forwarded unchanged.
                    mPayListener.onPayFinish(new EPResult<>(result.getCode(), result.getMessage(), result.getData()));
                }
            }
        });
    }

    @Override
    public void onDestroy(Activity activity) {
        // Does nothing if init never ran.
        if (this.repository != null) {
            this.repository.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public int getPayChannelId() {
        return EPType.TYPE_PAYMENT_GOOGLE_PLAY;
    }

    @Override
    public String getVersion() {
        return "1.6.6.4";
    }
}
