/*
 * Checks that BaseActivity.showToast shows a short toast for both a string resource and a plain
 * text.
 */
package train.child.com.helpermodule;

import static org.junit.Assert.*;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void showToastShowsShortToastsOfResourceOrText() {
        BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
        a.showToast(R.string.loading);
        assertEquals(a.getString(R.string.loading), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        a.showToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // An empty text shows no toast, so the count stays at the two shown above.
        a.showToast("");
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
