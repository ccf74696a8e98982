/*
 * Checks under Robolectric that each Trace$$ExternalSyntheticApiModelOutline0 helper passes its
 * arguments through: the builder keeps the tracing mode set on it, the message keeps its data and
 * the very same port array, and the view records a source resource for the one styled attribute.
 */
package androidx.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.TracingConfig;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;
import android.webkit.WebView;

import androidx.viewpager2.widget.ViewPager2;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TraceApiModelOutlineTest {

    @Test
    public void eachCallGivesWhatItPromises() {
        TracingConfig config = Trace$$ExternalSyntheticApiModelOutline0.m()
                .setTracingMode(TracingConfig.RECORD_CONTINUOUSLY).build();
        assertEquals(TracingConfig.RECORD_CONTINUOUSLY, config.getTracingMode());

        Context context = RuntimeEnvironment.getApplication();
        WebMessagePort[] ports = new WebView(context).createWebMessageChannel();
        WebMessage message = Trace$$ExternalSyntheticApiModelOutline0.m("hello", ports);
        assertEquals("hello", message.getData());
        // assertSame, not assertEquals: the message must hold the array that was passed in, not a
        // copy of it.
        assertSame(ports, message.getPorts());

        ViewPager2 viewPager = new ViewPager2(context);
        int[] attrs = {android.R.attr.orientation};
        AttributeSet set = Robolectric.buildAttributeSet().addAttribute(attrs[0], "vertical").build();
        TypedArray array = context.obtainStyledAttributes(set, attrs, 0, 0);
        // This must be set before the helper runs, because View saves attribute data only while
        // the flag is on; without it the key set is empty and the assertion below fails.
        ReflectionHelpers.setStaticField(View.class, "sDebugViewAttributes", true);
        Trace$$ExternalSyntheticApiModelOutline0.m(viewPager, context, attrs, set, array, 0, 0);
        assertEquals(Collections.singleton(attrs[0]), viewPager.getAttributeSourceResourceMap().keySet());
        ReflectionHelpers.setStaticField(View.class, "sDebugViewAttributes", false);
    }
}
