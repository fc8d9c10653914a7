// Stand-in for Google Play Billing, which no registry here serves: the store behind BillingClient.
// It answers unpaid: nothing is owned, and no purchase flow can pay. Its state is package-private
// on purpose, so only code in this package can change it; the tests do so from
// src/test/java/com/android/billingclient/api/ (owned products, or billing unavailable).
package com.android.billingclient.api;

import java.util.LinkedHashSet;
import java.util.Set;

final class PlayStore {
    /** Products the user owns. Empty: nothing was ever bought. */
    static final Set<String> owned = new LinkedHashSet<>();
    /** Whether the billing service can be reached. */
    static boolean available = true;

    private PlayStore() {
    }
}
