/*
 * Runs the payment calls of EPPlatform against a BillingClient whose products, purchase outcome
 * and purchases are set through static methods, and against a shared SdkServer holding the payment
 * console. setUp re-registers Google's products, starts the server once with matching console
 * products, and waits for the products the SDK loads at init. Each pay is matched to its answer by
 * counting the listener's pays list before the call. The tests follow an order from creation
 * through Google Play to server verification, consumption or acknowledgement, and the local order
 * row that enterGame's repair uses to finish purchases left unfinished.
 */
package com.dalrolio.sdk.payment;

import static com.dalrolio.sdk.SdkTestSupport.listener;
import static com.dalrolio.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.dalrolio.sdk.EPPlatform;
import com.dalrolio.sdk.EPPlayer;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.EPUserManager;
import com.dalrolio.sdk.SdkTestSupport;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.payment.db.OperateDatabase;
import com.dalrolio.sdkserver.SdkServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/** Products, prices, pay through Google Play and the repair of unfinished purchases, as the game calls them on EPPlatform. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private static final String GEMS = "gems_88000";
    private static final String VIP = "vip_month";
    private static final String VERIFY = "/api/v1/verify_order";
    /**
     * Both enterGame and the order checks use this player, whose id p-7 is expected on created
     * orders.
     */
    private static final EPPlayer PLAYER = EPPlayer.newBuilder().setPlayerId("p-7").setServerId("1").build();

    private EPPlatform platform;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        // Google Play's products: gems at 88000 won, a monthly VIP whose first week costs 0.99
        BillingClient.reset();
        BillingClient.addProductDetails(new ProductDetails(GEMS, "inapp", "Gems", "88000 gems",
                new ProductDetails.OneTimePurchaseOfferDetails(88_000_000_000L, "KRW", "₩88,000"), null));
        BillingClient.addProductDetails(new ProductDetails(VIP, "subs", "VIP", "Monthly VIP", null,
                Collections.singletonList(new ProductDetails.SubscriptionOfferDetails("offer-1", Arrays.asList(
                        new ProductDetails.PricingPhase(990_000L, "USD", "$0.99", "P1W", 1, 2),
                        new ProductDetails.PricingPhase(4_990_000L, "USD", "$4.99", "P1M", 0, 1))))));
        // The server is static and shared, so it is started and stocked once; adding the products
        // again would register them twice.
        if (SdkTestSupport.server == null) {
            // the payment console sells both, priced in dollars
            SdkTestSupport.server = SdkServer.start();
            // Console prices are in dollars and come back as an order's base amount, separate from
            // Google's local price.
            SdkTestSupport.server.payment.addProduct(GEMS, "Gems", "1", "60.00", "USD");
            SdkTestSupport.server.payment.addProduct(VIP, "VIP", "2", "4.99", "USD");
        }
        platform = SdkTestSupport.init();
        server = SdkTestSupport.server;
        // Reset because payRefusalsAnswerTheirCodes sets a limit that would otherwise refuse every
        // later pay.
        server.payment.payLimit = null;
        // SDKInit loads the console's products and hands them to the listener
        waitFor(() -> !listener.localized.isEmpty());
    }

    @Test
    public void localizedProductsGivesGooglePricesOfInappAndSubscriptions() throws Exception {
        // init has already put one answer in this list, so the new answer is read at the old size.
        int before = listener.localized.size();
        platform.localizedProducts(Collections.singletonList(GEMS), Collections.singletonList(VIP));
        waitFor(() -> listener.localized.size() > before);
        EPResult<List<EPProduct>> result = listener.localized.get(before);
        assertEquals(0, result.getCode());
        Map<String, EPProduct> products = byId(result.getData());
        // Exactly two are expected, so an extra product in the answer also fails.
        assertEquals(2, products.size());
        // 88_000_000_000 micros divided by 1,000,000 gives 88000, written with two decimals.
        assertEquals("88000.00", products.get(GEMS).getAmount());
        assertEquals("KRW", products.get(GEMS).getCurrency());
        assertEquals("₩88,000", products.get(GEMS).getFormattedPrice());
        EPProduct vip = products.get(VIP);
        assertEquals("4.99", vip.getAmount());
        assertEquals("USD", vip.getCurrency());
        // The recurring phase, not the introductory one, supplies the amount and billing period.
        assertEquals("P1M", vip.getBillingPeriod().getIso8601());
        assertEquals("0.99", vip.getIntroductory().getAmount());
        assertEquals(1, vip.getIntroductory().getPeriodCount());
    }

    @Test
    public void getProductDetailsAnswersItsCallbackWithTheConsoleProductsAtGooglePrices() throws Exception {
        int localized = listener.localized.size();
        AtomicReference<EPResult<List<EPProduct>>> answer = new AtomicReference<>();
        platform.getProductDetails(answer::set);
        waitFor(() -> answer.get() != null);
        assertEquals(0, answer.get().getCode());
        Map<String, EPProduct> products = byId(answer.get().getData());
        assertEquals("88000.00", products.get(GEMS).getAmount());
        assertEquals("KRW", products.get(GEMS).getCurrency());
        assertEquals("4.99", products.get(VIP).getAmount());
        assertFalse(server.callsTo("/api/v1/get_product_infos").isEmpty());
        // The callback form answers only the callback and adds nothing to the listener's localized
        // list.
        assertEquals(localized, listener.localized.size());
    }

    @Test
    public void payCreatesOrderAndAnswersUnpaidThenPaidAndConsumed() throws Exception {
        loginAndEnterGame();
        EPResult<?> unpaid = pay(GEMS);
        // With no next purchase set, the flow ends unpaid and is answered as canceled, while the
        // server order still exists.
        assertEquals(ECode.PURCHASE_CANCELED, unpaid.getCode());
        EPOrder canceled = (EPOrder) unpaid.getData();
        JSONObject created = server.payment.orders.get(canceled.getOrderId());
        assertEquals("88000.00", created.getString("amount"));
        assertEquals("KRW", created.getString("currency"));
        assertEquals("inapp", created.getString("type"));
        assertEquals("p-7", created.getString("playerId"));
        assertEquals(canceled.getOrderId(), BillingClient.launchedFlows.get(0).getObfuscatedProfileId());

        BillingClient.setNextPurchase(Purchase.PurchaseState.PURCHASED);
        EPResult<?> paid = pay(GEMS);
        assertEquals(paid.getMessage(), 0, paid.getCode());
        EPOrder order = (EPOrder) paid.getData();
        assertEquals(GEMS, order.getProductId());
        // The order keeps the console's dollar price as its base amount, while the created order
        // carries Google's KRW amount.
        assertEquals("60.00", order.getBaseAmount());
        assertEquals("verified", server.payment.orders.get(order.getOrderId()).getString("status"));
        // Only the paid purchase's token is consumed; the earlier unpaid pay consumed nothing.
        assertEquals(Collections.singletonList(order.getPurchaseToken()), BillingClient.consumedTokens);
    }

    @Test
    public void payRefusalsAnswerTheirCodes() throws Exception {
        loginAndEnterGame();
        // An id that is not on the store is refused before any server order or billing flow.
        assertEquals(ECode.NOT_FIND_ON_STORE, pay("no_such_product").getCode());
        // without subscriptions the failed one-time lookup keeps its own code
        BillingClient.subscriptionsSupported = false;
        EPResult<?> missing = pay("no_such_product");
        assertEquals(ECode.NOT_FIND_ON_STORE, missing.getCode());
        assertTrue(missing.getMessage(), missing.getMessage().contains("code=52008"));

        // Clearing the player makes pay refuse as not entered; enterGame right after restores it
        // so the limit check below is reached.
        EPUserManager.getInstance().updatePlayer(null);
        assertEquals(ECode.NOT_ENTER_GAME, pay(GEMS).getCode());
        platform.enterGame(PLAYER);

        server.payment.payLimit = new JSONObject().put("stage", 2).put("type", 1);
        EPResult<?> limited = pay(GEMS);
        assertEquals(ECode.PAY_LIMIT, limited.getCode());
        EPLimit limit = (EPLimit) limited.getData();
        assertEquals(2, limit.getStage());
        assertEquals(1, limit.getType());
        // None of the refusals launched a billing flow, since setUp cleared the list before the
        // test.
        assertTrue(BillingClient.launchedFlows.isEmpty());
    }

    @Test
    public void enterGameVerifiesAndFinishesAnUnfinishedPurchase() throws Exception {
        loginAndEnterGame();
        BillingClient.setNextPurchase(Purchase.PurchaseState.PENDING);
        EPResult<?> pending = pay(GEMS);
        assertEquals(ECode.PURCHASE_PENDING, pending.getCode());
        // A pending purchase is answered as such and keeps its token for the later repair.
        EPOrder order = (EPOrder) pending.getData();
        // paid later, outside the game
        BillingClient.setPurchaseState(order.getPurchaseToken(), Purchase.PurchaseState.PURCHASED);

        platform.enterGame(PLAYER);
        // The repair is finished only once the token is consumed and the local order row is gone.
        waitFor(() -> BillingClient.consumedTokens.contains(order.getPurchaseToken())
                && OperateDatabase.getInstance().queryOrder(order.getOrderId()) == null);
        assertEquals("verified", server.payment.orders.get(order.getOrderId()).getString("status"));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void pricesInMicrosBecomeMoneyWithoutFloatErrors() throws Exception {
        // through float 88000 gives 88000.01, 131072.99 gives 131072.98 and 1.005 gives 1.00
        long[] micros = {88_000_000_000L, 131_072_990_000L, 500_000L, 1_005_000L};
        // Half up from the third decimal: 1_005_000 micros is 1.005, which rounds to 1.01; 500_000
        // is 0.50.
        String[] money = {"88000.00", "131072.99", "0.50", "1.01"};
        for (int i = 0; i < micros.length; i++) {
            BillingClient.addProductDetails(new ProductDetails("price_" + i, "inapp", "Price", "",
                    new ProductDetails.OneTimePurchaseOfferDetails(micros[i], "IDR", ""), null));
        }
        int before = listener.localized.size();
        // A null list of subscription ids is accepted when only one-time products are asked for.
        platform.localizedProducts(Arrays.asList("price_0", "price_1", "price_2", "price_3"), null);
        waitFor(() -> listener.localized.size() > before);
        Map<String, EPProduct> products = byId(listener.localized.get(before).getData());
        for (int i = 0; i < micros.length; i++) {
            assertEquals(money[i], products.get("price_" + i).getAmount());
        }
    }

    @Test
    public void refusedVerificationAnswersTheOrderAndKeepsItsRowAndPurchaseForTheRepair() throws Exception {
        loginAndEnterGame();
        // an unpaid order leaves no row
        EPOrder canceled = (EPOrder) pay(GEMS).getData();
        // An order with no payment never gets a local row, so the repair has nothing to pick up.
        assertNull(OperateDatabase.getInstance().queryOrder(canceled.getOrderId()));

        // paid, but the payment server loses the order before the check (the flow starts only on
        // the main thread, which this test holds until then)
        BillingClient.setNextPurchase(Purchase.PurchaseState.PURCHASED);
        // Snapshot of the ids already on the server, so the single new order can be found by
        // difference.
        Set<String> known = new HashSet<>(server.payment.orders.keySet());
        int before = listener.pays.size();
        platform.pay(SdkTestSupport.activity, params(GEMS));
        // Polls for up to 10 seconds for the order to appear; if it never does, iterator().next()
        // below throws.
        long end = System.currentTimeMillis() + 10_000;
        while (server.payment.orders.size() == known.size() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        Set<String> created = new HashSet<>(server.payment.orders.keySet());
        created.removeAll(known);
        String orderId = created.iterator().next();
        // Removing the order before verification makes the server answer ORDER_NOT_EXIST, and the
        // order is held here so it can be put back later.
        JSONObject serverOrder = server.payment.orders.remove(orderId);
        waitFor(() -> listener.pays.size() > before);
        EPResult<?> refused = listener.pays.get(before);
        assertEquals(ECode.ORDER_NOT_EXIST, refused.getCode());
        EPOrder order = (EPOrder) refused.getData();
        assertEquals(orderId, order.getOrderId());
        assertEquals(GEMS, order.getProductId());
        assertEquals("p-7", order.getPlayerId());
        String token = order.getPurchaseToken();
        // Left unconsumed so the repair can still verify this purchase and consume it afterwards.
        assertFalse(BillingClient.consumedTokens.contains(token));
        // the game may keep the order it got through Java serialization, receipt included
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(order);
        }
        EPOrder kept = (EPOrder) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(token, kept.getReceipt().getString("purchaseToken"));
        // The local row keeps Google's amount, the console's base amount, the token and the
        // receipt, which together are everything the repair needs.
        EPOrder row = OperateDatabase.getInstance().queryOrder(orderId);
        assertEquals(GEMS, row.getProductId());
        assertEquals("88000.00", row.getAmount());
        assertEquals("60.00", row.getBaseAmount());
        assertEquals(token, row.getPurchaseToken());
        assertEquals(token, row.getReceipt().getString("purchaseToken"));

        // once the server knows the order again, the next enterGame finishes the purchase
        server.payment.orders.put(orderId, serverOrder);
        platform.enterGame(PLAYER);
        waitFor(() -> BillingClient.consumedTokens.contains(token) && OperateDatabase.getInstance().queryOrder(orderId) == null);
    }

    @Test
    public void paidSubscriptionIsAcknowledgedNotConsumedAndTheRepairLeavesIt() throws Exception {
        loginAndEnterGame();
        BillingClient.setNextPurchase(Purchase.PurchaseState.PURCHASED);
        EPResult<?> paid = pay(VIP);
        assertEquals(paid.getMessage(), 0, paid.getCode());
        assertEquals("subs", ((EPOrder) paid.getData()).getProductType());
        // A subscription stays among the owned purchases; it is acknowledged rather than consumed.
        Purchase purchase = BillingClient.ownedPurchases.get(0);
        assertTrue(purchase.isAcknowledged());
        assertTrue(BillingClient.consumedTokens.isEmpty());

        // Counts verify calls before the repair so it can be checked that the repair sends none
        // for the acknowledged subscription.
        int verifies = server.callsTo(VERIFY).size();
        platform.enterGame(PLAYER);
        pay(GEMS); // a round trip after the repair
        assertEquals(verifies, server.callsTo(VERIFY).size());
        // The subscription is still the only owned purchase, untouched by the repair.
        assertEquals(Collections.singletonList(purchase), BillingClient.ownedPurchases);
    }

    private void loginAndEnterGame() throws Exception {
        // The listener's lists grow across calls, so the answer is read at the size before the
        // login.
        int before = listener.logins.size();
        platform.login(SdkTestSupport.activity, 1);
        waitFor(() -> listener.logins.size() > before);
        assertEquals(0, listener.logins.get(before).getCode());
        platform.enterGame(PLAYER);
    }

    /**
     * Returns the first pay answer recorded after the call, waiting for it to arrive.
     */
    private EPResult<?> pay(String productId) throws Exception {
        int before = listener.pays.size();
        platform.pay(SdkTestSupport.activity, params(productId));
        waitFor(() -> listener.pays.size() > before);
        return listener.pays.get(before);
    }

    private static EPPayParams params(String productId) {
        EPPayParams params = new EPPayParams();
        params.setProductId(productId);
        // Every order in these tests carries the same payload.
        params.setPayload("payload-7");
        return params;
    }

    /**
     * Keys products by id; if an id repeats, the later product replaces the earlier one.
     */
    private static Map<String, EPProduct> byId(List<EPProduct> products) {
        Map<String, EPProduct> map = new HashMap<>();
        for (EPProduct product : products) {
            map.put(product.getProductId(), product);
        }
        return map;
    }
}
