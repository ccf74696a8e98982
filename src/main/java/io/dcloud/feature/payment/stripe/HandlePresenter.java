package io.dcloud.feature.payment.stripe;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleObserver;

/**
 * Work that runs inside TransparentActivity: it is built by reflection with this constructor and
 * observes the activity's lifecycle; the listener closes the activity when the work is done.
 */
public abstract class HandlePresenter implements LifecycleObserver {
    protected final ComponentActivity activity;
    protected final HandlePresenterListener listener;

    /**
     * Subclasses must keep this exact two-argument signature, since TransparentActivity looks it
     * up and calls it by reflection.
     */
    public HandlePresenter(ComponentActivity activity, HandlePresenterListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public interface HandlePresenterListener {
        void onFinish();
    }
}
