package androidx.tracing;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.webkit.TracingConfig;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import androidx.viewpager2.widget.ViewPager2;

/** Android API level helper class. */
public final class Trace$$ExternalSyntheticApiModelOutline0 {

  /**
   * Creates a new TracingConfig.Builder
   *
   * @return a new TracingConfig.Builder
   */
  public static TracingConfig.Builder m() {
    // TracingConfig.Builder exists only from API 28, so callers must check the SDK level before
    // calling; keeping the reference here keeps older devices from resolving it early.
    return new TracingConfig.Builder();
  }

  /**
   * Creates a new WebMessage with provided data and WebMessagePorts
   *
   * @param data : data for WebMessage
   * @param ports : transferred array of WebMessagePorts for WebMessage
   */
  public static WebMessage m(String data, WebMessagePort[] ports) {
    // The ports array is passed through unchanged; each port handed to a WebMessage is transferred
    // and cannot be sent again by the caller.
    return new WebMessage(data, ports);
  }

  /**
   * Passes the given styleable attribute data to {@link
   * ViewPager2#saveAttributeDataForStyleable(Context, int[], AttributeSet, TypedArray, int, int)}.
   *
   * @param viewPager the ViewPager2 that saves the attribute data
   * @param context the context of the view
   * @param attrs the styleable attribute ids
   * @param set Attribute set that contains metadata of viewPager2
   * @param array Attribute array that contains metadata of viewPager2
   * @param i It represents the style attribute for a view
   * @param j It represents the style resource for a view
   */
  public static void m(
      ViewPager2 viewPager,
      Context context,
      int[] attrs,
      AttributeSet set,
      TypedArray array,
      int i,
      int j) {
    // saveAttributeDataForStyleable exists only from API 29; guard the call by SDK level, since
    // older devices lack the method.
    viewPager.saveAttributeDataForStyleable(context, attrs, set, array, i, j);
  }

  /** Does nothing. */
  public static void m_3() {}

}
