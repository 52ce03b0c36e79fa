/*
 * Stand-in for the support library's FragmentActivity (served only as an AAR): a bare type that
 * Glide 3's signatures need to compile and its instanceof check needs at run time.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
