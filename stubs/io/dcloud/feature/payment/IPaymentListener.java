// Stand-in for the host runtime's payment listener; the host receives the channel's outcome.
package io.dcloud.feature.payment;

public interface IPaymentListener {
    void onSuccess(PaymentResult result);

    void onError(int code, String message);
}
