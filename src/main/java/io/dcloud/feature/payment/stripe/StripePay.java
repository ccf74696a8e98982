/*
 * Connects the Stripe PaymentSheet to the payment channel framework by running it in a separate
 * transparent activity and relaying its outcome back. request registers a local broadcast
 * receiver, then starts TransparentActivity with the JSON statement and the HandlePay class name.
 * TransparentActivity builds HandlePay, whose ON_CREATE handler parses the statement and presents
 * the sheet. The sheet's outcome returns as PAY_SUCCESS, PAY_FAIL or PAY_CANCEL broadcasts that
 * the receiver forwards to mListener, and HandlePay's ON_DESTROY broadcast of UNREGISTER makes the
 * receiver remove itself. init must run before request, because request needs the stored context.
 */
package io.dcloud.feature.payment.stripe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.stripe.android.PaymentConfiguration;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheet.Address;
import com.stripe.android.paymentsheet.PaymentSheet.BillingDetails;
import com.stripe.android.paymentsheet.PaymentSheetResult;
import com.stripe.android.paymentsheet.PaymentSheetResultCallback;

import io.dcloud.application.DCLoudApplicationImpl;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.constant.DOMException;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.feature.payment.AbsPaymentChannel;
import io.dcloud.feature.payment.PaymentResult;

import org.json.JSONException;
import org.json.JSONObject;

public class StripePay extends AbsPaymentChannel implements ISysEventListener {
    private static final String TAG = "StripePay";

    /**
     * Set by init; request uses it both for the broadcast manager and to start the activity.
     */
    private Context context;
    /**
     * These action names are shared by the receiver in request and by the static nested HandlePay,
     * which sends them.
     */
    private static final String PAY_CANCEL = "PAY_CANCEL";
    private static final String PAY_FAIL = "PAY_FAIL";
    private static final String PAY_SUCCESS = "PAY_SUCCESS";
    private static final String UNREGISTER = "UNREGISTER";

    @Override
    protected void installService() {
    }


    @Override
    public void init(Context context) {
        super.init(context);
        id = "stripe";
        description = DCLoudApplicationImpl.self().getContext().getString(R.string.dcloud_feature_stripe_plugin_name);
        serviceReady = true;
        this.context = context;
    }


    @Override
    protected void request(String statement) {
        // An empty statement returns at once, and mListener receives no callback.
        if (!PdrUtil.isEmpty(statement)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(PAY_CANCEL);
            filter.addAction(PAY_FAIL);
            filter.addAction(PAY_SUCCESS);
            filter.addAction(UNREGISTER);
            // HandlePay reports its result back through local broadcasts
            LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // code falls back to 0 when the extra is absent; UNREGISTER broadcasts carry
                    // no extras.
                    int code = intent.getIntExtra("code", 0);
                    String msg = intent.getStringExtra("msg");
                    switch (intent.getAction()) {
                        case PAY_SUCCESS:
                            PaymentResult paymentResult = new PaymentResult(StripePay.this);
                            // rawDataJson is built by string concatenation, so msg, the payment
                            // intent from the statement, is placed verbatim between the braces.
                            paymentResult.rawDataJson = "{paymentIntent:"+msg+"}";
                            mListener.onSuccess(paymentResult);
                            break;
                        case PAY_FAIL:
                        case PAY_CANCEL:
                            // Failure and cancel share one path and differ only by code: -2 for a
                            // cancel, -100 for a sheet failure, -7 for missing parameters.
                            mListener.onError(code, msg);
                            break;
                        case UNREGISTER:
                            // HandlePay sends its result before it finishes the activity, so the
                            // result broadcast is queued ahead of this UNREGISTER one.
                            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                            break;
                    }
                }
            }, filter);
            Intent intent = new Intent();
            // TransparentActivity loads this name by reflection, so HandlePay must keep a public
            // (ComponentActivity, HandlePresenterListener) constructor.
            intent.putExtra("class_name", HandlePay.class.getName());
            intent.putExtra("statement", statement);
            intent.setClass(context, TransparentActivity.class);
            // Android needs this flag to start an activity from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    @Override
    public boolean onExecute(ISysEventListener.SysEventType eventType, Object args) {
        // No system event is consumed.
        return false;
    }

    /**
     * Runs inside TransparentActivity; activity and listener come from HandlePresenter.
     */
    public static class HandlePay extends HandlePresenter implements PaymentSheetResultCallback {
        private PaymentSheet paymentSheet;
        private String paymentIntent;

        public HandlePay(ComponentActivity activity, HandlePresenterListener listener) {
            super(activity, listener);
        }

        /**
         * Runs once TransparentActivity has added this presenter as an observer. The PaymentSheet
         * is created here, during activity creation, which the Stripe SDK needs because it
         * registers for activity results.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void request() {
            Log.d(TAG, "request: ");
            paymentSheet = new PaymentSheet(activity, this);
            String statement = activity.getIntent().getStringExtra("statement");
            request(statement);
        }

        /**
         * Runs whenever the host activity is destroyed, whether through listener.onFinish or a
         * back press, so the receiver in request is told to unregister.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        private void destroy() {
            Intent intent = new Intent(UNREGISTER);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }

        @Override
        public void onPaymentSheetResult(final PaymentSheetResult paymentSheetResult) {
            // Any result that is neither Canceled nor Failed counts as success and reports the
            // paymentIntent taken from the statement.
            if (paymentSheetResult instanceof PaymentSheetResult.Canceled) {
                sendMessage(PAY_CANCEL, -2,DOMException.MSG_USER_CANCEL);
            } else if (paymentSheetResult instanceof PaymentSheetResult.Failed) {
                sendMessage(PAY_FAIL, -100, ((PaymentSheetResult.Failed) paymentSheetResult).getError().getMessage());
            } else {
                sendMessage(PAY_SUCCESS, 0, paymentIntent);
            }
            // Closes the host activity only after the result broadcast has been sent.
            listener.onFinish();
        }

        private void request(String statement) {
            // These defaults stay empty when parsing fails, so the check below then reports code
            // -7.
            String publishKey = "";
            paymentIntent = "";
            String customer = "";
            String ephemeralKey = "";
            boolean isAllowDelayedPaymentMethods = false;
            String merchantName = "";

            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(statement);
                publishKey = jsonObject.optString("publishKey");
                paymentIntent = jsonObject.optString("paymentIntent");
                customer = jsonObject.optString("customer");
                ephemeralKey = jsonObject.optString("ephemeralKey");
                // optBoolean returns false when isAllowDelay is absent.
                isAllowDelayedPaymentMethods = jsonObject.optBoolean("isAllowDelay");
                merchantName = jsonObject.optString("merchantName");
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObject = null;
            }
            // paymentIntent and publishKey are required; customer, ephemeralKey, merchantName and
            // billingDetails are optional.
            if (PdrUtil.isEmpty(paymentIntent) || PdrUtil.isEmpty(publishKey)) {
                sendMessage(PAY_FAIL, -7,DOMException.MSG_BUSINESS_PARAMETER_HAS_NOT);
                listener.onFinish();
                return;
            }

            // Sets the publishable key for the SDK before the sheet is presented.
            PaymentConfiguration.init(activity, publishKey);
            JSONObject billingDetailsJson = jsonObject.optJSONObject("billingDetails");
            Address address = null;
            BillingDetails billingDetails = null;
            if (billingDetailsJson != null) {
                JSONObject addressJson = billingDetailsJson.optJSONObject("address");
                if (addressJson != null) {
                    // getValue returns null for a missing key, so any Address or BillingDetails
                    // field may be null.
                    String city = getValue(addressJson, "city");
                    String country = getValue(addressJson, "country");
                    String line1 = getValue(addressJson, "line1");
                    String line2 = getValue(addressJson, "line2");
                    String postalCode = getValue(addressJson, "postalCode");
                    String state = getValue(addressJson, "state");
                    address = new Address(city, country, line1, line2, postalCode, state);
                }

                String email = getValue(billingDetailsJson, "email");
                String name = getValue(billingDetailsJson, "name");
                String phone = getValue(billingDetailsJson, "phone");
                billingDetails = new BillingDetails(address, email, name, phone);
            }

            PaymentSheet.Configuration.Builder configurationBuilder = new PaymentSheet.Configuration.Builder(merchantName);
            configurationBuilder.allowsDelayedPaymentMethods(isAllowDelayedPaymentMethods);
            // The customer configuration is applied only when both values are present; either one
            // alone is ignored.
            if (!PdrUtil.isEmpty(customer) && !PdrUtil.isEmpty(ephemeralKey)) {
                PaymentSheet.CustomerConfiguration customerConfiguration = new PaymentSheet.CustomerConfiguration(customer, ephemeralKey);
                configurationBuilder.customer(customerConfiguration);
            }

            if (billingDetails != null) {
                configurationBuilder.defaultBillingDetails(billingDetails);
            }
            paymentSheet.presentWithPaymentIntent(paymentIntent, configurationBuilder.build());
        }

        private void sendMessage(String action, int code, String msg) {
            Intent intent = new Intent(action);
            intent.putExtra("code", code);
            intent.putExtra("msg", msg);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }

        private String getValue(JSONObject jsonObject, String key) {
            // getString throws for a missing key, and the catch below turns that into null;
            // Android's JSONObject coerces non-string values to text.
            if (jsonObject == null || TextUtils.isEmpty(key)) {
                return null;
            }
            try {
                return jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
