// Stand-in for Stripe's SDK, which is not served here: it keeps the publishable key it is given.
package com.stripe.android;

import android.content.Context;

public class PaymentConfiguration {
    /**
     * Stripe has no such field and gives the key through getInstance instead.
     */
    public static String publishableKey;

    public static void init(Context context, String publishableKey) {
        PaymentConfiguration.publishableKey = publishableKey;
    }
}
