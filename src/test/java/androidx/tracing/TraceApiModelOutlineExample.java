/*
 * Feeds input from system properties to the three Trace$$ExternalSyntheticApiModelOutline0 helpers
 * that take arguments, under Robolectric, prints what each returned or recorded, and then calls
 * m_3; nothing is asserted, so the run fails only if a call throws.
 */
package androidx.tracing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.TracingConfig;
import android.webkit.WebMessage;
import android.webkit.WebView;

import androidx.viewpager2.widget.ViewPager2;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Calls the helper on input given as -D properties:
 * mvn -B -q test -Dtest=TraceApiModelOutlineExample -DtracingMode=1 -Ddata=hello -Dorientation=vertical
 */
@RunWith(RobolectricTestRunner.class)
public class TraceApiModelOutlineExample {

    @Test
    public void run() {
        // Integer.getInteger falls back to RECORD_UNTIL_FULL when tracingMode is unset or not a
        // number, so -DtracingMode=1 gives mode 1, RECORD_CONTINUOUSLY.
        TracingConfig config = Trace$$ExternalSyntheticApiModelOutline0.m()
                .setTracingMode(Integer.getInteger("tracingMode", TracingConfig.RECORD_UNTIL_FULL)).build();
        System.out.println("TracingConfig: mode " + config.getTracingMode() + ", categories " + config.getPredefinedCategories());

        Context context = RuntimeEnvironment.getApplication();
        WebMessage message = Trace$$ExternalSyntheticApiModelOutline0.m(System.getProperty("data", ""),
                new WebView(context).createWebMessageChannel());
        System.out.println("WebMessage: data " + message.getData() + ", ports " + Arrays.toString(message.getPorts()));

        ViewPager2 viewPager = new ViewPager2(context);
        int[] attrs = {android.R.attr.orientation};
        // The orientation value defaults to horizontal, and obtainStyledAttributes with zero
        // default style attribute and resource takes its values only from this set.
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(attrs[0], System.getProperty("orientation", "horizontal")).build();
        // View records attribute source resources only while this static debug flag is on, so
        // without it the map printed below would stay empty.
        ReflectionHelpers.setStaticField(View.class, "sDebugViewAttributes", true);
        Trace$$ExternalSyntheticApiModelOutline0.m(viewPager, context, attrs, set, context.obtainStyledAttributes(set, attrs, 0, 0), 0, 0);
        System.out.println("ViewPager2 saved source resources " + viewPager.getAttributeSourceResourceMap());
        Trace$$ExternalSyntheticApiModelOutline0.m_3();
    }
}
