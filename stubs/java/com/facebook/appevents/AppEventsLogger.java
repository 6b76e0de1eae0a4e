// Stand-in for Facebook app events (com.facebook.appevents.AppEventsLogger): keeps every event and purchase it is handed in public static lists a test can read back; nothing is sent.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.UUID;

public class AppEventsLogger {

    /** One logged event; params is null when none were given. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    /** One logged purchase. */
    public static final class Purchase {
        public final BigDecimal amount;
        public final Currency currency;
        public final Bundle params;

        Purchase(BigDecimal amount, Currency currency, Bundle params) {
            this.amount = amount;
            this.currency = currency;
            this.params = params;
        }
    }

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    public static final List<Purchase> purchases = Collections.synchronizedList(new ArrayList<>());

    /** One id for this app install, made on first use. */
    private static String anonymousAppDeviceGUID;

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static synchronized String getAnonymousAppDeviceGUID(Context context) {
        // Kept only in memory, so each process gets a new id, where the SDK keeps it in shared
        // preferences across launches.
        if (anonymousAppDeviceGUID == null) {
            anonymousAppDeviceGUID = UUID.randomUUID().toString();
        }
        return anonymousAppDeviceGUID;
    }

    public void logEvent(String eventName) {
        events.add(new Event(eventName, null));
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.add(new Event(eventName, parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        purchases.add(new Purchase(purchaseAmount, currency, parameters));
    }
}
