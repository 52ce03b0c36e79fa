/*
 * A full-window loading dialog with a spinning image and an optional message. The init flag picks
 * the layout and the window gravity: the init layout is pinned to the top, and the other layout is
 * centered. Both windows share the same size and the same enter and exit animation. The spin runs
 * only while startRotate has been called and neither stopRotate nor a dismiss has cleared it,
 * because show does not start it.
 */
package train.child.com.helpermodule.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import train.child.com.helpermodule.R;
import train.child.com.helpermodule.util.display.WindowUtils;
import train.child.com.helpermodule.util.system.PhoneInfoUtils;

public class LoadDataProgressDialog extends Dialog {

    private final ImageView mLoadingImage;
    private final Animation mOperatingAnim;
    private TextView tvLoding;
    private boolean isCancelable = false;
    private boolean init;

    public LoadDataProgressDialog(Context context, int theme, boolean init) {
        super(context, theme);
        this.init = init;
        mOperatingAnim = AnimationUtils.loadAnimation(context,
                R.anim.version_image_rotate);
        // A linear interpolator keeps the rotation at a constant speed through every turn, and the
        // same animation object is reused by each startRotate call.
        LinearInterpolator lin = new LinearInterpolator();
        mOperatingAnim.setInterpolator(lin);
        if (init) {
            setContentView(R.layout.view_init_loadding);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.gravity = Gravity.TOP;
            // The window is as wide as the screen and as tall as the screen minus the status bar.
            // For example, a 1920-pixel screen with a 60-pixel status bar gives an 1860-pixel
            // window.
            layoutParams.height = PhoneInfoUtils.getScreenHeight(context) - WindowUtils.getStatusBarHeight(context);
            layoutParams.width = PhoneInfoUtils.getScreenWidth(context);
            getWindow().setAttributes(layoutParams);
            getWindow().setWindowAnimations(R.style.popWindowAnimBottom);
        } else {
            setContentView(R.layout.view_current_loadding);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.height = PhoneInfoUtils.getScreenHeight(context) - WindowUtils.getStatusBarHeight(context);
            layoutParams.width = PhoneInfoUtils.getScreenWidth(context);
            getWindow().setAttributes(layoutParams);
            getWindow().setWindowAnimations(R.style.popWindowAnimBottom);
        }
        // These lookups must come after setContentView, and each layout needs both ids. Otherwise
        // the fields are null and the message and rotation methods throw a NullPointerException.
        tvLoding = (TextView) findViewById(R.id.loading_text);
        mLoadingImage = (ImageView) findViewById(R.id.img_loading);
        // Clearing the animation on dismiss stops the spin even when stopRotate was never called.
        // A caller's own setOnDismissListener replaces this listener.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mLoadingImage.clearAnimation();
            }
        });
    }

    public LoadDataProgressDialog(Context context, boolean init) {// 参数为主题style,因为要设置没有边框的对话框，
        // 所以这里其实用父类Dialog也可以
        this(context, R.style.CustomProgressDialog, init);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }


    /**
     * 给Dialog设置提示消息
     *
     * @param strMessage 提示消息
     */
    public void setMessage(String strMessage) {
        // The view is made visible first because hideMessage may have set it to GONE.
        tvLoding.setVisibility(View.VISIBLE);
        tvLoding.setText(strMessage);
    }

    public void setMessage(@StringRes int messageResId) {
        tvLoding.setVisibility(View.VISIBLE);
        tvLoding.setText(messageResId);
    }

    public boolean isInit() {
        return init;
    }

    public void hideMessage() {
        tvLoding.setVisibility(View.GONE);
    }

    /**
     * 显示旋转动画
     */
    public void startRotate() {
        mLoadingImage.startAnimation(mOperatingAnim);
    }

    /**
     * 关闭动画
     */
    public void stopRotate() {
        mLoadingImage.clearAnimation();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    @Override
    public void setCancelable(boolean flag) {
        // The field starts false and changes only here, so isCancelable reports the last value
        // passed to this method, not the Dialog's own default.
        super.setCancelable(flag);
        isCancelable = flag;
    }
}
