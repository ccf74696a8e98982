// Stand-in for the host runtime's payment result; the host hands it on to the page.
package io.dcloud.feature.payment;

public class PaymentResult {
    public final AbsPaymentChannel channel;
    public String rawDataJson;

    public PaymentResult(AbsPaymentChannel channel) {
        this.channel = channel;
    }
}
