/*
 * Checks that the two clipboard helpers read and write the same system clipboard. Both return null
 * while the clipboard is empty, and text copied through either helper is read back by both.
 */
package train.child.com.helpermodule.util.clipboard;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipboardUtilsTest {
    @Test
    public void textIsCopiedAndReadBack() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Nothing has been copied yet, so both readers return null rather than an empty string.
        assertNull(ClipboardUtilsMore11.getPrimaryText(ctx, 35));
        assertNull(ClipboardUtilsLess11.getPrimaryText(ctx));
        ClipboardUtilsMore11.copy(ctx, "eye", 35);
        assertEquals("eye", ClipboardUtilsMore11.getPrimaryText(ctx, 35));
        assertEquals("eye", ClipboardUtilsLess11.getPrimaryText(ctx));
        // Copying through the other helper replaces the text for both readers.
        ClipboardUtilsLess11.copy(ctx, "train");
        assertEquals("train", ClipboardUtilsMore11.getPrimaryText(ctx, 35));
        assertEquals("train", ClipboardUtilsLess11.getPrimaryText(ctx));
    }
}
