/* Stand-in for Facebook's AppEventsLogger: no Facebook service here; events are recorded in memory. */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /** Every event logged, with its parameters; a purchase is "purchase" with "amount" and "currency". */
    public static final List<Pair<String, Bundle>> events = Collections.synchronizedList(new ArrayList<>());

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.add(Pair.create(eventName, parameters == null ? new Bundle() : new Bundle(parameters)));
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        Bundle b = new Bundle(parameters);
        b.putString("amount", amount.toPlainString());
        b.putString("currency", currency.getCurrencyCode());
        events.add(Pair.create("purchase", b));
    }
}
