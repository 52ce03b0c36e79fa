package train.child.com.helpermodule;

import android.app.Activity;

import train.child.com.helpermodule.util.display.ToastUtils;

/**
 * Base of the app's screens: short toasts over ToastUtils.
 */
public class BaseActivity extends Activity {

    public void showToast(int resId) {
        ToastUtils.show(this, resId, false);
    }

    public void showToast(String text) {
        ToastUtils.show(this, text, false);
    }
}
