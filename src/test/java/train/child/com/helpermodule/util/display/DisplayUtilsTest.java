/*
 * Tests the display helpers DrawingUtils, PaintUtils, ToastUtils and WindowUtils under
 * Robolectric. Text layout checks use the fake Paint from paint(), so widths and line heights come
 * out as exact whole numbers that can be traced by hand. The drawing checks cover drawable bounds,
 * fitting an image into a rectangle, one-line ellipsis and color filters, and one test reads real
 * pixels with native graphics. The window test places an anchor view at known margins and checks
 * popup coordinates against its location in the window.
 */
package train.child.com.helpermodule.util.display;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DisplayUtilsTest {

    /** Each character is as wide as the text size, and a line (top to bottom) as high. */
    private static Paint paint(float size) {
        // Only measureText(String) and getFontMetrics() are overridden, so the expected values
        // below hold only while DrawingUtils measures through these two methods.
        Paint p = new Paint() {
            @Override public float measureText(String s) { return s.length() * getTextSize(); }
            @Override public FontMetrics getFontMetrics() {
                FontMetrics m = new FontMetrics();
                // Font metrics put the area above the baseline at negative values, so top = -size
                // with bottom left at 0 makes bottom - top equal to the text size.
                m.top = -getTextSize();
                return m;
            }
        };
        p.setTextSize(size);
        return p;
    }

    @Test
    public void drawingUtilsPlacesImagesAndShortensOneLineText() {
        ColorDrawable d = new ColorDrawable(Color.RED);
        Canvas c = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // A null drawable or a null target rectangle makes drawImage return false.
        assertFalse(DrawingUtils.drawImage(c, null, new Rect(0, 0, 1, 1), 5));
        assertFalse(DrawingUtils.drawImage(c, d, null, 5));
        // A negative alpha leaves the drawable fully opaque at 255, while the bounds are copied
        // from the target rectangle.
        assertTrue(DrawingUtils.drawImage(c, d, new Rect(1, 2, 3, 4), -1));
        assertEquals(new Rect(1, 2, 3, 4), d.getBounds());
        assertEquals(255, d.getAlpha());
        // A 200x50 image in a 100x50 box scales by 0.5 to 100x25 and is centred vertically: top =
        // (50 - 25) / 2 = 12.5, truncated to 12, and bottom = 12 + 25 = 37.
        assertEquals(new Rect(0, 12, 100, 37), DrawingUtils.measureImage(new RectF(0, 0, 100, 50), 200, 50));
        // An image smaller than the box is not enlarged, only centred: left = (100 - 10) / 2 = 45
        // and top = (50 - 10) / 2 = 20.
        assertEquals(new Rect(45, 20, 55, 30), DrawingUtils.measureImage(new RectF(0, 0, 100, 50), 10, 10));
        Paint p = paint(1);
        // Eight characters of width 1 do not fit in width 5, so the result keeps the tail behind
        // an ellipsis: "..." plus "gh" is exactly 5 wide.
        assertEquals("...gh", DrawingUtils.measureTextOneLine(p, "abcdefgh", new RectF(0, 0, 5, 5), false));
        assertEquals("abcdefgh", DrawingUtils.measureTextOneLine(p, "abcdefgh", new RectF(0, 0, 5, 5), true));
        // When even one character (width 1) is wider than the box (0.2), there is no shortened
        // form and the result is null.
        assertNull(DrawingUtils.measureTextOneLine(p, "W", new RectF(0, 0, 0.2f, 5), false));
        // Alpha stays 0xFF, while red, green and blue become 0x70, 0x50 and 0x10 for these inputs.
        assertEquals(0xFF705010, DrawingUtils.filterColor(0xFF804020, 0x10, 0x50, 0x10));
        DrawingUtils.setColorFilter(p, 0xFF3366CC);
        assertNotNull(p.getColorFilter());
        // A color of 0 removes the filter that the previous call installed.
        DrawingUtils.setColorFilter(p, 0);
        assertNull(p.getColorFilter());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawColorFillsWithTheGivenAlpha() {
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Color 0 draws nothing and returns false, so the pixel stays fully transparent (0).
        assertFalse(DrawingUtils.drawColor(c, new Paint(), 0, new RectF(0, 0, 4, 4), 0, 0, 255));
        assertEquals(0, b.getPixel(1, 1));
        assertTrue(DrawingUtils.drawColor(c, new Paint(), Color.RED, new RectF(0, 0, 2, 4), 0, 0, 128));
        // The RectF overload fills the left half and the coordinate overload fills the right half;
        // pixels (1,1) and (3,2) each lie inside one of them and take alpha 128 from the argument.
        assertTrue(DrawingUtils.drawColor(c, new Paint(), Color.RED, 2, 0, 4, 4, 1, 1, 128));
        assertEquals(128, Color.alpha(b.getPixel(1, 1)));
        assertEquals(128, Color.alpha(b.getPixel(3, 2)));
        // Alpha -1 draws the color as given, so opaque blue fully replaces the half-transparent
        // red at (0,0).
        DrawingUtils.drawColor(c, new Paint(), Color.BLUE, 0, 0, 1, 1, 0, 0, -1);
        assertEquals(Color.BLUE, b.getPixel(0, 0));
    }

    @Test
    public void cutTextForFixWidthSkipsOneCharacterBetweenLines() {
        ArrayList<String> lines = new ArrayList<>();
        // Third argument is the line count and fourth the width: "abcdef" in 2 lines of width 3
        // gives "abc", skips 'd', then gives "ef".
        assertTrue(DrawingUtils.cutTextForFixWidth(paint(1), "abcdef", 2, 3, lines, false));
        assertEquals(List.of("abc", "ef"), lines);
        // The same list is passed again, so each call must replace its contents rather than
        // append; with 11 characters 'd' and 'h' are dropped between lines.
        assertTrue(DrawingUtils.cutTextForFixWidth(paint(1), "abcdefghijk", 3, 3, lines, false));
        assertEquals(List.of("abc", "efg", "ijk"), lines);
        // With one line of width 5 the text cannot fit, so the call returns false and the single
        // line is shortened the same way as in measureTextOneLine.
        assertFalse(DrawingUtils.cutTextForFixWidth(paint(1), "abcdefgh", 1, 5, lines, false));
        assertEquals(List.of("...gh"), lines);
    }

    @Test
    public void measureTextShrinksUntilTheTextFits() {
        Paint p = paint(20);
        // At size 20 each word is 60 wide; the size drops to 10, where "abc" and "def" are 30 wide
        // each and two lines of 10 fill the height of 20.
        assertEquals(List.of("abc", "def"), DrawingUtils.measureText(p, "abc def", new RectF(0, 0, 30, 20), 0, true));
        assertEquals(10f, p.getTextSize(), 0f);
        p = paint(1);
        // Text that already fits is returned as one line and the size stays at 1.
        assertEquals(List.of("ab"), DrawingUtils.measureText(p, "ab", new RectF(0, 0, 10, 10), 1, true));
        assertEquals(1f, p.getTextSize(), 0f);
        ArrayList<String> lines = new ArrayList<>();
        p = paint(10);
        // Twelve characters in 2 lines are 6 per line; size 3 gives 18 <= 20 while size 4 gives 24
        // > 20, so the size ends at 3.
        DrawingUtils.measureText(p, "abcdefghijkl", lines, 20, 2);
        assertEquals(3f, p.getTextSize(), 0f);
        assertEquals(List.of("abcdef", "ghijkl"), lines);
        p = paint(5);
        // The overload with two extra float arguments reaches the same size 3 and the same split,
        // starting from size 5.
        DrawingUtils.measureText(p, "abcdefghijkl", lines, 20, 10f, 1f, 2);
        assertEquals(3f, p.getTextSize(), 0f);
        assertEquals(List.of("abcdef", "ghijkl"), lines);
    }

    @Test
    public void paintUtilsReadsMetricsOfAPaint() {
        // A null paint gives null for both metric forms instead of throwing.
        assertNull(PaintUtils.getFontMetrics(null));
        assertNull(PaintUtils.getFontMetricsInt(null));
        // The fake paint's top of -20 is passed through unchanged.
        assertEquals(-20f, PaintUtils.getFontMetrics(paint(20)).top, 0f);
        assertNotNull(PaintUtils.getFontMetricsInt(new Paint()));
    }

    @Test
    public void toastUtilsShowsTextAndViewsAndReusesTheTipToast() {
        Context c = RuntimeEnvironment.getApplication();
        // The boolean true selects Toast.LENGTH_LONG.
        ToastUtils.show(c, "hi", true);
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // Empty text and a null context both show nothing, so only the first toast is counted.
        ToastUtils.show(c, "", false);
        ToastUtils.show(null, "x", false);
        assertEquals(1, ShadowToast.shownToastCount());
        View v = new View(c);
        // A view toast keeps the given view and gravity.
        ToastUtils.show(c, v, Gravity.TOP, false);
        assertSame(v, ShadowToast.getLatestToast().getView());
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
        // With null a new toast is created; passing that toast back reuses the same object and
        // only changes its text.
        Toast t = ToastUtils.showToastTip(c, null, "one");
        assertSame(t, ToastUtils.showToastTip(c, t, "two"));
        assertEquals("two", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void windowUtilsPlacesAndMovesAPopupInWindowCoordinates() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(a);
        View anchor = new View(a);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(50, 20);
        lp.leftMargin = 10;
        lp.topMargin = 30;
        root.addView(anchor, lp);
        a.setContentView(root);
        // Idling the main looper lets layout run, so the anchor has a size and a position in the
        // window.
        ShadowLooper.idleMainLooper();
        assertTrue(WindowUtils.checkViewAlive(anchor));
        // A view never added to a window is not alive.
        assertFalse(WindowUtils.checkViewAlive(new View(a)));
        assertTrue(WindowUtils.getStatusBarHeight(a) > 0);
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        assertEquals(10, loc[0]);
        int[] out = new int[2];
        WindowUtils.getWindowLocation(anchor, out, Gravity.BOTTOM | Gravity.RIGHT, 1, 2);
        View r = anchor.getRootView();
        // For BOTTOM|RIGHT the result is the distance from the anchor's right and bottom edges to
        // the root's right and bottom edges plus the offsets: x = width - (10 + 50) + 1 and y =
        // height - 20 - top + 2.
        assertArrayEquals(new int[]{r.getWidth() - 60 + 1, r.getHeight() - 20 - loc[1] + 2}, out);
        // An output array that cannot hold x and y is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> WindowUtils.getWindowLocation(anchor, new int[1], 0, 0, 0));
        PopupWindow w = new PopupWindow(new View(a), 40, 40);
        WindowManager.LayoutParams p;
        // The first pass shows the popup and the second updates a popup that is already showing;
        // both must place it at the anchor location plus the offset.
        for (int off = 5; off < 7; off++) {
            WindowUtils.showOrUpdate(w, anchor, Gravity.TOP | Gravity.LEFT, off, off);
            p = (WindowManager.LayoutParams) w.getContentView().getRootView().getLayoutParams();
            assertEquals(loc[0] + off, p.x);
            assertEquals(loc[1] + off, p.y);
        }
    }
}
