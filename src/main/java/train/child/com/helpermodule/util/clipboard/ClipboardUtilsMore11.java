/*
 * Copies text to the clipboard and reads text back through android.content.ClipboardManager. Any
 * Exception is swallowed, so a failed copy does nothing and a failed read yields null.
 */
package train.child.com.helpermodule.util.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪切板Utils--版本11及以上
 */
public class ClipboardUtilsMore11 {
    /**
     * 实现文本复制功能
     *
     * @param content
     */
    public static void copy(Context context, String content, int sysVersion) {
        try {
            android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Wraps the content in a plain-text ClipData with a null label, which then replaces
            // the current primary clip.
            ClipData clip = ClipData.newPlainText(null, content);
            cmb.setPrimaryClip(clip);
        } catch (Exception e) {
        }
    }

    public static String getPrimaryText(Context context, int sysVersion) {
        String primaryText = null;
        try {
            android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Reads through getText() rather than the primary clip. Any exception, such as
            // toString() on a null result, leaves primaryText null.
            primaryText =  cmb.getText().toString();
        } catch (Exception e) {
        }
        return primaryText;
    }
}
