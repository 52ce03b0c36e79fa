/*
 * Checks LoadDataProgressDialog inside a Robolectric activity. The boolean constructor argument
 * picks the window gravity: false gives CENTER and true gives TOP. A single shown dialog is then
 * walked through message text and visibility, the rotation animation on the loading image, the
 * cancelable flag, and dismissal.
 */
package train.child.com.helpermodule.util.dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import train.child.com.helpermodule.R;

@RunWith(RobolectricTestRunner.class)
public class LoadDataProgressDialogTest {

    @Test
    public void showsMessageRotatesAndStopsOnDismiss() {
        // setup() takes the activity through create, start and resume, so its window can host the
        // dialog when show() is called.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(Gravity.CENTER, new LoadDataProgressDialog(a, false).getWindow().getAttributes().gravity);
        LoadDataProgressDialog d = new LoadDataProgressDialog(a, true);
        assertEquals(Gravity.TOP, d.getWindow().getAttributes().gravity);
        d.show();
        assertTrue(d.isShowing());
        TextView text = d.findViewById(R.id.loading_text);
        View image = d.findViewById(R.id.img_loading);
        d.setMessage("wait");
        assertEquals("wait", text.getText().toString());
        d.hideMessage();
        assertEquals(View.GONE, text.getVisibility());
        // Setting a message by resource id right after hideMessage must make the text view visible
        // again, not only change its text.
        d.setMessage(R.string.loading);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(a.getString(R.string.loading), text.getText().toString());
        d.startRotate();
        assertNotNull(image.getAnimation());
        d.stopRotate();
        assertNull(image.getAnimation());
        d.setCancelable(true);
        assertTrue(d.isCancelable());
        // Rotation is started again just before dismiss, so the last assertion proves that dismiss
        // itself clears the animation and not the earlier stopRotate.
        d.startRotate();
        d.dismiss();
        // Runs any work posted to the main looper by dismiss before isShowing and the animation
        // are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(d.isShowing());
        assertNull(image.getAnimation());
    }
}
