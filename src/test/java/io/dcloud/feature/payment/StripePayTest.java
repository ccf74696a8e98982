/*
 * Drives StripePay through AbsPaymentChannel as the host does, builds the TransparentActivity from
 * the intent the channel started, and then checks three things: the listener's outcomes, what the
 * presented PaymentSheet was configured with, and that a destroyed activity leaves no broadcast
 * receiver. PaymentSheet.setNextResult picks each sheet's answer; when none is set, the sheet
 * answers Failed.
 */
package io.dcloud.feature.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.stripe.android.PaymentConfiguration;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;

import io.dcloud.application.DCLoudApplicationImpl;
import io.dcloud.common.constant.DOMException;
import io.dcloud.feature.payment.stripe.TransparentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the channel as the host does, with Android starting the activity it asks for. */
@RunWith(RobolectricTestRunner.class)
public class StripePayTest {
    /**
     * Holds one entry per listener call, in order: "success " plus the raw JSON, or the code and
     * the message. Each test compares the whole sequence.
     */
    private final List<String> outcomes = new ArrayList<>();
    private Application application;
    private AbsPaymentChannel channel;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        DCLoudApplicationImpl.self().onCreate(application);
        channel = (AbsPaymentChannel) Class.forName("io.dcloud.feature.payment.stripe.StripePay")
                .getDeclaredConstructor().newInstance();
        channel.init(application);
        channel.mListener = new IPaymentListener() {
            @Override
            public void onSuccess(PaymentResult result) {
                outcomes.add("success " + result.rawDataJson);
            }

            @Override
            public void onError(int code, String message) {
                outcomes.add(code + " " + message);
            }
        };
        // presented is static and would otherwise still hold a sheet from an earlier test.
        PaymentSheet.presented = null;
    }

    /** Requests a payment and runs the activity it starts until it has closed. */
    private TransparentActivity pay(String statement) {
        channel.request(statement);
        // Robolectric records the intent instead of starting the activity, so the activity is
        // built from that intent here, and setup brings it up to resumed.
        Intent intent = shadowOf(application).getNextStartedActivity();
        ActivityController<TransparentActivity> controller =
                Robolectric.buildActivity(TransparentActivity.class, intent).setup();
        // Delivers the sheet result posted to the main looper; by then the activity must be
        // finishing, which the next line checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        // Finishing alone does not run onDestroy, so the rest of the lifecycle is driven by hand,
        // and the looper is drained again for anything posted during teardown.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void completedPaymentReportsTheIntentWithTheSheetBuiltFromTheStatement() {
        assertEquals("stripe", channel.id);
        assertEquals("Stripe", channel.description);
        assertTrue(channel.serviceReady);

        PaymentSheet.setNextResult(new PaymentSheetResult.Completed());
        pay("{publishKey:'pk_1', paymentIntent:'pi_1_secret', customer:'cus_1', ephemeralKey:'ek_1',"
                + " isAllowDelay:true, merchantName:'Shop', billingDetails:{email:'a@b.c', name:'Ann',"
                + " address:{city:'Lyon', country:'FR', line1:'1 Rue'}}}");

        // Only the payment intent's client secret comes back, in the form {paymentIntent:...}.
        assertEquals(Arrays.asList("success {paymentIntent:pi_1_secret}"), outcomes);
        assertEquals("pk_1", PaymentConfiguration.publishableKey);
        PaymentSheet sheet = PaymentSheet.presented;
        assertEquals("pi_1_secret", sheet.clientSecret);
        PaymentSheet.Configuration configuration = sheet.configuration;
        assertEquals("Shop", configuration.merchantDisplayName);
        assertTrue(configuration.allowsDelayedPaymentMethods);
        assertEquals("cus_1", configuration.customer.id);
        assertEquals("ek_1", configuration.customer.ephemeralKeySecret);
        PaymentSheet.BillingDetails billing = configuration.defaultBillingDetails;
        assertEquals("Ann", billing.name);
        assertEquals("a@b.c", billing.email);
        // Keys absent from the statement, such as phone, line2 and postalCode, come through as
        // null.
        assertNull(billing.phone);
        assertEquals("Lyon", billing.address.city);
        assertEquals("1 Rue", billing.address.line1);
        assertNull(billing.address.line2);
        assertNull(billing.address.postalCode);
    }

    @Test
    public void canceledOrFailedSheetReportsAnError() {
        PaymentSheet.setNextResult(new PaymentSheetResult.Canceled());
        pay("{publishKey:'pk_1', paymentIntent:'pi_1'}");
        // Without an ephemeral key the customer is left out; the stand-in then fails, as unpaid.
        pay("{publishKey:'pk_1', paymentIntent:'pi_2', customer:'cus_1'}");

        // presented is the second sheet, pi_2: its customer stays null even though cus_1 was
        // given, and a statement without billingDetails gives null billing.
        assertNull(PaymentSheet.presented.configuration.customer);
        assertNull(PaymentSheet.presented.configuration.defaultBillingDetails);
        // Canceled maps to -2 with the cancel message; Failed maps to -100 with the failure's own
        // message.
        assertEquals(Arrays.asList("-2 " + DOMException.MSG_USER_CANCEL,
                "-100 Stripe can't be reached from here"), outcomes);
    }

    @Test
    public void missingParametersReportAnErrorWithoutASheet() {
        // A statement without publishKey and one that is not JSON each give -7 and present no
        // sheet.
        pay("{paymentIntent:'pi_1'}");
        pay("not json");
        // Called directly rather than through pay: the empty statement adds no outcome and starts
        // no activity, so outcomes holds just the two entries above.
        channel.request("");

        assertNull(PaymentSheet.presented);
        assertNull(shadowOf(application).getNextStartedActivity());
        assertEquals(Arrays.asList("-7 " + DOMException.MSG_BUSINESS_PARAMETER_HAS_NOT,
                "-7 " + DOMException.MSG_BUSINESS_PARAMETER_HAS_NOT), outcomes);
    }

    @Test
    public void destroyedActivityLeavesNoReceiver() {
        pay("{paymentIntent:'pi_1'}");
        outcomes.clear();

        LocalBroadcastManager.getInstance(application).sendBroadcast(new Intent("PAY_CANCEL"));
        shadowOf(Looper.getMainLooper()).idle();

        // LocalBroadcastManager.sendBroadcast returns false when no registered receiver matches,
        // so no PAY_FAIL receiver is left.
        assertFalse(LocalBroadcastManager.getInstance(application).sendBroadcast(new Intent("PAY_FAIL")));
        assertTrue(outcomes.isEmpty());
    }
}
