/*
 * Inspects input-method state: whether an EditorInfo carries both an input type and IME options,
 * and how far the input method from a given package is set up, from listed to enabled to current
 * default.
 */
package train.child.com.helpermodule.util.system;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public final class ImeUtils {
    private ImeUtils() {
    }


    /**
     * Both fields must be nonzero, so an editor with IME options but TYPE_NULL input counts as
     * invalid.
     */
    public static boolean isEditorInfoValid(EditorInfo editorInfo) {
        return editorInfo != null && editorInfo.inputType != 0
                && editorInfo.imeOptions != 0;
    }

    /**
     * Ordered levels returned by getInputMethodState, a higher value meaning further set up.
     */
    public static class ImeState {
        public static final int ONLY_INSTALL = 0;
        public static final int HAS_ENABLE = 1;
        public static final int IN_USE = 2;
    }

    public static int getOurInputMethodState(Context context) {
        return getInputMethodState(context, context.getPackageName());
    }

    /**
     * Turns the state into text, so HAS_ENABLE becomes "1"; if computing it throws, answers the
     * IN_USE value "2".
     */
    public static String getOurInputMethodStateString(Context context) {
        try {
            int state = getOurInputMethodState(context);
            return String.valueOf(state);
        } catch (Exception e) {
            return String.valueOf(ImeState.IN_USE);
        }
    }

    /**
     * Falls back to ONLY_INSTALL whenever it cannot go further: no manager, no input methods, none
     * from pkgName, not enabled, or any exception, so that value also covers a package with no
     * input method. Only the first matching input method is compared with the default IME id.
     */
    public static int getInputMethodState(Context context, String pkgName) {
        int state = ImeState.ONLY_INSTALL;
        try {
            InputMethodManager imeManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null == imeManager) {
                return state;
            }
            List<InputMethodInfo> allImeInfos = imeManager.getInputMethodList();
            if (null == allImeInfos || allImeInfos.isEmpty()) {
                return state;
            }
            InputMethodInfo ourImeInfo = null;
            for (InputMethodInfo imeInfo : allImeInfos) {
                if (pkgName.equals(imeInfo.getPackageName())) {
                    ourImeInfo = imeInfo;
                    break;
                }
            }
            if (null == ourImeInfo) {
                return state;
            }
            String curImeId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.DEFAULT_INPUT_METHOD);
            if (null != curImeId && curImeId.equals(ourImeInfo.getId())) {
                return ImeState.IN_USE;
            }
            List<InputMethodInfo> enableImeInfos = imeManager
                    .getEnabledInputMethodList();
            for (InputMethodInfo imeIfo : enableImeInfos) {
                if (pkgName.equals(imeIfo.getPackageName())) {
                    state = ImeState.HAS_ENABLE;
                    break;
                }

            }
        } catch (Exception e) {
        }
        return state;
    }

}
