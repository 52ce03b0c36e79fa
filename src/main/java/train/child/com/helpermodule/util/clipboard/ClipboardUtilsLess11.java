/*
 * Copies text to the clipboard and reads text back through the older android.text.ClipboardManager
 * API, ignoring any Exception.
 */
package train.child.com.helpermodule.util.clipboard;

import android.content.Context;
import android.text.ClipboardManager;

/**
 * 剪切板Utils--版本11以下
 */
public class ClipboardUtilsLess11 {
    /**
     * 实现文本复制功能
     *
     * @param content
     */
    @SuppressWarnings("deprecation")
    public static void copy(Context context, String content) {
        // If the cast fails or the service is null, the exception is ignored and the copy silently
        // does nothing.
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
        } catch (Exception e) {
        }
    }

    public static String getPrimaryText(Context context) {
        String primaryText = null;
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Any exception here, including one from calling toString() on a null getText()
            // result, leaves primaryText null.
            primaryText = cmb.getText().toString();
        } catch (Exception e) {
        }
        return primaryText;
    }
}
