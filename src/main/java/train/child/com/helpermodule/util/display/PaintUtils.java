/*
 * Wrappers that return a Paint's font metrics as floats or ints, or null when the Paint itself is
 * null.
 */
package train.child.com.helpermodule.util.display;

import android.graphics.Paint;

public final class PaintUtils {

    private PaintUtils() {
    }

    public static Paint.FontMetrics getFontMetrics(Paint p) {
        return (p == null) ? null : p.getFontMetrics();
    }

    public static Paint.FontMetricsInt getFontMetricsInt(Paint p) {
        return (p == null) ? null : p.getFontMetricsInt();
    }
}
