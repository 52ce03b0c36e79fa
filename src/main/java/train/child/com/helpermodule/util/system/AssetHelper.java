/*
 * Thin static wrappers that pass an asset name straight to the given AssetManager, returning a
 * stream or a file descriptor and letting IOException reach the caller.
 */
package train.child.com.helpermodule.util.system;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetHelper {
    public static InputStream open(AssetManager manager, String fileName) throws IOException {
        return manager.open(fileName);
    }

    public static AssetFileDescriptor openFd(AssetManager manager, String fileName) throws IOException {
        return manager.openFd(fileName);
    }
}
