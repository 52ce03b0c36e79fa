/*
 * Places PopupWindows relative to an anchor view, and also reads the status bar height.
 * showOrUpdate first checks that the anchor is still shown and attached to a live window. It then
 * has getWindowLocation turn the anchor's in-window position into edge-relative coordinates,
 * written into the shared LOCATION array. Finally it shows the popup there, or moves it if it is
 * already visible. Since LOCATION is one static buffer, calls to showOrUpdate must not overlap
 * across threads.
 */
package train.child.com.helpermodule.util.display;

import android.content.Context;
import android.content.res.Resources;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import train.child.com.helpermodule.util.data.ConvertUtils;

public class WindowUtils {

    private static final int STATUS_BAR_HEIGHT_DP = 25;

    /**
     * Uses the platform's "status_bar_height" dimen when it exists and can be read. Otherwise it
     * falls back to 25 dp, converted by ConvertUtils.convertDipOrPx.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            try {
                return resources.getDimensionPixelSize(resId);
            } catch (Resources.NotFoundException e) {
            }
        }

        return ConvertUtils.convertDipOrPx(context, STATUS_BAR_HEIGHT_DP);
    }

    /**
     * True only when the anchor is non-null and shown, has a window token, and that token's binder
     * is alive. A view that is not attached has a null token and gives false.
     */
    public static boolean checkViewAlive(View anchor) {
        boolean ret = false;
        if (anchor != null && anchor.isShown()) {
            IBinder windowToken = anchor.getWindowToken();
            if (windowToken != null) {
                ret = windowToken.isBinderAlive();
            }
        }
        return ret;
    }

    /**
     * Output buffer reused by showOrUpdate so that each call needs no new array; all callers share
     * it.
     */
    private static final int[] LOCATION = new int[2];

    public static void showOrUpdate(PopupWindow window, View anchor, int position) {
        showOrUpdate(window, anchor, position, 0, 0);
    }

    public static void showOrUpdate(PopupWindow window, View anchor, int position, int offX, int offY) {
        // A dead anchor leaves the popup exactly as it was. When the popup is already showing, it
        // is moved but keeps its current width and height.
        if (WindowUtils.checkViewAlive(anchor)) {
            getWindowLocation(anchor, LOCATION, position, offX, offY);
            int x = LOCATION[0];
            int y = LOCATION[1];
            if (window.isShowing()) {
                window.update(x, y, window.getWidth(), window.getHeight());
            } else {
                window.showAtLocation(anchor, position, x, y);
            }
        }
    }

    /**
     * Rewrites loc in place as offsets from the edges that position selects. Example: root width
     * 1080, anchor width 200 with window x 100, right gravity: x = 1080-200-100 = 780, the gap
     * between the anchor's right edge and the root's right edge.
     */
    public static void getWindowLocation(View anchor, /*out*/int[] loc, int position, int offX, int offY) {
        int x;
        int y;
        if (loc == null || loc.length < 2) {
            throw new IllegalArgumentException("location must be an array of two integers");
        }

        anchor.getLocationInWindow(loc);
        View rootView = anchor.getRootView();
        // Both LEFT bits must be set. Any other horizontal gravity, CENTER_HORIZONTAL or none
        // included, takes the right-edge branch, and a position without the TOP bits likewise
        // counts from the bottom.
        if ((position & Gravity.LEFT) == Gravity.LEFT) { // 左
            if ((position & Gravity.TOP) == Gravity.TOP) { // 上
                x = loc[0];
                y = loc[1];
            } else {// 下
                x = loc[0];
                y = rootView.getHeight() - anchor.getHeight() - loc[1];
            }
        } else { // 右
            if ((position & Gravity.TOP) == Gravity.TOP) { // 上
                x = rootView.getWidth() - anchor.getWidth() - loc[0];
                y = loc[1];
            } else { // 下
                x = rootView.getWidth() - anchor.getWidth() - loc[0];
                y = rootView.getHeight() - anchor.getHeight() - loc[1];
            }
        }
        // Offsets are added after the conversion, so a positive offX moves away from the chosen
        // edge.
        x += offX; y += offY;

        loc[0] = x;
        loc[1] = y;
    }

}
