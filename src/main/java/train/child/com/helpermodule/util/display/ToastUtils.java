/*
 * Shows Android toasts built from a custom view, a string resource or plain text, with a flag that
 * picks the long or short duration. The view, resource and text overloads create a new Toast on
 * every call. The showToastTip pair instead reuses a Toast that the caller holds, so repeated tips
 * replace one another rather than queueing. The caller has to keep the returned Toast and pass it
 * back on the next call.
 */
package train.child.com.helpermodule.util.display;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {}

    /**
     * A null context or view returns without showing anything. The given view becomes the toast's
     * entire content.
     */
    public static void show(Context context, View view, boolean isLongDuration) {
        if (context == null || view == null) return;
        Toast toast = new Toast(context);
        toast.setDuration(isLongDuration?
                android.widget.Toast.LENGTH_LONG:
                android.widget.Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public static void show(Context context, View view, int gravity, boolean isLongDuration) {
        if (context == null || view == null) return;
        Toast toast = new Toast(context);
        // Both offsets are fixed at zero, so only the gravity places the toast.
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(isLongDuration?
                android.widget.Toast.LENGTH_LONG:
                android.widget.Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public static void show(Context context, int resId, boolean isLongDuration) {
        if (context == null) return;
        android.widget.Toast.makeText(context, resId, isLongDuration?
                android.widget.Toast.LENGTH_LONG: android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * Null or empty text is skipped, so no blank toast appears.
     */
    public static void show(Context context, CharSequence text, boolean isLongDuration) {
        if (context == null || TextUtils.isEmpty(text)) return;
        android.widget.Toast.makeText(context, text, isLongDuration?
                android.widget.Toast.LENGTH_LONG: android.widget.Toast.LENGTH_SHORT).show();
    }

    public static Toast showToastTip(Context context, Toast toaster, int msgId) {
        // The resource id is resolved before any null check, so a null context throws here instead
        // of returning quietly.
        return showToastTip(context, toaster, context.getString(msgId));
    }

    /**
     * A null toaster creates a new long-duration toast; otherwise the given one gets the new text.
     * Reuse only happens if the caller stores the returned Toast.
     */
    public static Toast showToastTip(Context context, Toast toaster, String msg) {
        if (null == toaster) {
            toaster = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        } else {
            String sdk = android.os.Build.VERSION.SDK;
            // VERSION.SDK is the API level as a string, hence the parse. Below HONEYCOMB the
            // current toast is cancelled before its text changes; on later levels the text is
            // changed in place.
            if (Integer.parseInt(sdk) < android.os.Build.VERSION_CODES.HONEYCOMB) {
                toaster.cancel();
            }

            toaster.setText(msg);
        }

        toaster.show();

        return toaster;

    }

}
