// Stand-in for the host runtime's payment channel base; the host loads and drives the channels.
package io.dcloud.feature.payment;

import android.content.Context;

public abstract class AbsPaymentChannel {
    protected String id;
    protected String description;
    protected boolean serviceReady;
    protected IPaymentListener mListener;

    public void init(Context context) {
    }

    protected abstract void installService();

    protected abstract void request(String statement);
}
