// Stand-in for Stripe's PaymentSheet, whose SDK is not served here and whose servers can't be
// reached: it keeps what it was presented with and answers unpaid (Failed), unless a test's own
// call to setNextResult has chosen the next result.
package com.stripe.android.paymentsheet;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;

public class PaymentSheet {
    /** The sheet most recently presented, or null. */
    public static PaymentSheet presented;
    private static PaymentSheetResult nextResult;

    private final PaymentSheetResultCallback callback;
    public String clientSecret;
    public Configuration configuration;

    /**
     * The activity is ignored in this stub; Stripe's own constructor registers an activity-result
     * launcher with it, so there it must be built before the activity starts.
     */
    public PaymentSheet(ComponentActivity activity, PaymentSheetResultCallback callback) {
        this.callback = callback;
    }

    public static void setNextResult(PaymentSheetResult result) {
        nextResult = result;
    }

    public void presentWithPaymentIntent(String clientSecret, Configuration configuration) {
        this.clientSecret = clientSecret;
        this.configuration = configuration;
        presented = this;
        PaymentSheetResult result = nextResult != null ? nextResult
                : new PaymentSheetResult.Failed(new IllegalStateException("Stripe can't be reached from here"));
        nextResult = null;
        // No sheet is shown here: the callback runs on a later turn of the main looper. Stripe
        // reports only after the user leaves its payment screen.
        new Handler(Looper.getMainLooper()).post(() -> callback.onPaymentSheetResult(result));
    }

    public static class Address {
        public final String city, country, line1, line2, postalCode, state;

        public Address(String city, String country, String line1, String line2, String postalCode, String state) {
            this.city = city;
            this.country = country;
            this.line1 = line1;
            this.line2 = line2;
            this.postalCode = postalCode;
            this.state = state;
        }
    }

    public static class BillingDetails {
        public final Address address;
        public final String email, name, phone;

        public BillingDetails(Address address, String email, String name, String phone) {
            this.address = address;
            this.email = email;
            this.name = name;
            this.phone = phone;
        }
    }

    public static class CustomerConfiguration {
        public final String id, ephemeralKeySecret;

        public CustomerConfiguration(String id, String ephemeralKeySecret) {
            this.id = id;
            this.ephemeralKeySecret = ephemeralKeySecret;
        }
    }

    public static class Configuration {
        public final String merchantDisplayName;
        public final boolean allowsDelayedPaymentMethods;
        public final CustomerConfiguration customer;
        public final BillingDetails defaultBillingDetails;

        Configuration(Builder builder) {
            merchantDisplayName = builder.merchantDisplayName;
            allowsDelayedPaymentMethods = builder.allowsDelayedPaymentMethods;
            customer = builder.customer;
            defaultBillingDetails = builder.defaultBillingDetails;
        }

        public static class Builder {
            private final String merchantDisplayName;
            private boolean allowsDelayedPaymentMethods;
            private CustomerConfiguration customer;
            private BillingDetails defaultBillingDetails;

            public Builder(String merchantDisplayName) {
                this.merchantDisplayName = merchantDisplayName;
            }

            public Builder allowsDelayedPaymentMethods(boolean allowsDelayedPaymentMethods) {
                this.allowsDelayedPaymentMethods = allowsDelayedPaymentMethods;
                return this;
            }

            public Builder customer(CustomerConfiguration customer) {
                this.customer = customer;
                return this;
            }

            public Builder defaultBillingDetails(BillingDetails defaultBillingDetails) {
                this.defaultBillingDetails = defaultBillingDetails;
                return this;
            }

            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}
