/*
 * Plays the host's part by hand for one Stripe payment under Robolectric: it creates the channel,
 * makes a request with the statement from -Dstatement, builds the activity the channel asked for,
 * and prints what the presented PaymentSheet was given. The test sits in AbsPaymentChannel's
 * package, so the protected id, description, mListener and request can be reached through the base
 * type.
 */
package io.dcloud.feature.payment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.stripe.android.paymentsheet.PaymentSheet;

import io.dcloud.application.DCLoudApplicationImpl;
import io.dcloud.feature.payment.stripe.TransparentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part by hand, on the statement given as -Dstatement=...:
 * mvn -B -q test -Dtest=StripePayExample -Dstatement="{publishKey:'pk_1', paymentIntent:'pi_1'}"
 */
@RunWith(RobolectricTestRunner.class)
public class StripePayExample {

    @Test
    public void pay() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The application goes to the holder first, as the host does at start-up, before the
        // channel is created and initialised.
        DCLoudApplicationImpl.self().onCreate(application);
        AbsPaymentChannel channel = (AbsPaymentChannel) Class.forName("io.dcloud.feature.payment.stripe.StripePay")
                .getDeclaredConstructor().newInstance();
        channel.init(application);
        System.out.println("channel " + channel.id + ": " + channel.description);
        channel.mListener = new IPaymentListener() {
            @Override
            public void onSuccess(PaymentResult result) {
                System.out.println("onSuccess " + result.rawDataJson);
            }

            @Override
            public void onError(int code, String message) {
                System.out.println("onError " + code + " " + message);
            }
        };
        channel.request(System.getProperty("statement", ""));
        // With the default empty statement no activity is started, so this is null and the run
        // stops here.
        Intent intent = shadowOf(application).getNextStartedActivity();
        if (intent == null) {
            System.out.println("no activity started");
            return;
        }
        Robolectric.buildActivity(TransparentActivity.class, intent).setup();
        // Runs what was posted to the main looper, which includes the result callback that
        // presentWithPaymentIntent posts.
        shadowOf(Looper.getMainLooper()).idle();
        PaymentSheet sheet = PaymentSheet.presented;
        // This is null when no sheet was presented, for example with a statement lacking
        // publishKey such as {paymentIntent:'pi_1'}, or with text that is not JSON.
        if (sheet == null) {
            System.out.println("no sheet presented");
        } else {
            PaymentSheet.Configuration configuration = sheet.configuration;
            System.out.println("sheet presented with " + sheet.clientSecret + " for " + configuration.merchantDisplayName
                    + ", customer " + (configuration.customer == null ? null : configuration.customer.id)
                    + ", delayed methods " + configuration.allowsDelayedPaymentMethods
                    + ", billing to " + (configuration.defaultBillingDetails == null ? null : configuration.defaultBillingDetails.name));
        }
    }
}
