/*
 * Hosts a presenter class, named in an intent extra, on an edge-to-edge activity with a
 * transparent status bar. onCreate loads that class by reflection and builds it with this activity
 * and a listener whose onFinish closes the activity without animation. It then adds the presenter
 * as a lifecycle observer when the class or one of its superclasses directly implements
 * LifecycleObserver. The presenter drives its work from the lifecycle events it receives.
 */
package io.dcloud.feature.payment.stripe;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleObserver;

import io.dcloud.common.util.PdrUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class TransparentActivity extends ComponentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        String className = getIntent().getStringExtra("class_name");
        if (!PdrUtil.isEmpty(className)) {
            Class<?> clazz = null;
            HandlePresenter presenter = null;
            try {
                clazz = Class.forName(className);
                // getConstructor finds only public constructors with exactly these parameter
                // types.
                Constructor<?> constructor = clazz.getConstructor(ComponentActivity.class, HandlePresenter.HandlePresenterListener.class);
                constructor.setAccessible(true);
                presenter = (HandlePresenter) constructor.newInstance(this, new HandlePresenter.HandlePresenterListener() {
                    @Override
                    public void onFinish() {
                        finish();
                        // Passing 0, 0 removes the exit animation, so the screen disappears
                        // without a visible transition.
                        overridePendingTransition(0, 0);
                    }
                });
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // Any reflection failure leaves presenter null, and then no observer is added.
            if (clazz != null && presenter != null) {
                if (isImplementationWithLifecycle(clazz)) {
                    // The lifecycle delivers ON_CREATE to an observer added during onCreate, so
                    // the presenter's ON_CREATE handler still runs.
                    getLifecycle().addObserver(presenter);
                }
            }
        }
    }

    // Walks the class hierarchy looking for a direct LifecycleObserver implementation
    private boolean isImplementationWithLifecycle(Class<?> clazz) {
        // A null superclass ends the walk when an interface or a primitive is passed in; reaching
        // Object ends it for an ordinary class.
        if (clazz == null || clazz.getName().equals(Object.class.getName())) {
            return false;
        }
        Class<?>[] interfaces = clazz.getInterfaces();
        for (Class<?> anInterface : interfaces) {
            if (anInterface.getName().equals(LifecycleObserver.class.getName())) {
                return true;
            }
        }
        Class<?> superclass = clazz.getSuperclass();
        return isImplementationWithLifecycle(superclass);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Like onFinish, this suppresses the exit animation.
        overridePendingTransition(0, 0);
    }

    private void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // These layout flags let the content draw behind the status bar, which the lines below
        // make transparent.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
