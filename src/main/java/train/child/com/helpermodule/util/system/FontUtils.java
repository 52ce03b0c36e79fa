/*
 * Loads Typeface objects from assets or from files and caches them in two static maps keyed by the
 * name passed in, so repeated requests return the same instance. Both maps are created lazily and
 * read and written only under SYN_LOCK. A failed load is retried once with the same call, and a
 * second failure becomes a RuntimeException naming the file. On Lollipop and later, asset fonts
 * first go through a reflective construction path before the public factory.
 */
package train.child.com.helpermodule.util.system;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public final class FontUtils {
    private FontUtils() {
    }

    /**
     * Zero-length array used only as the monitor guarding both caches.
     */
    private static final byte[] SYN_LOCK = new byte[0];
    private static HashMap<String, Typeface> mAssetsTypefaces = null;
    private static HashMap<String, Typeface> mFileTypefaces = null;

    public static Typeface createFontFromAssets(Context context, String fileName) {
        synchronized (SYN_LOCK) {
            Typeface temp = null;
            // A freshly created map cannot hold the name, so the lookup is skipped and temp stays
            // null, forcing a load.
            if (mAssetsTypefaces == null) {
                mAssetsTypefaces = new HashMap<String, Typeface>();
            } else {
                temp = mAssetsTypefaces.get(fileName);
            }
            if (temp == null) {
                try {
                    temp = createFromAssets(context.getAssets(), fileName);
                    mAssetsTypefaces.put(fileName, temp);
                } catch (Exception err) {
                    try {
                        temp = createFromAssets(context.getAssets(), fileName);
                        mAssetsTypefaces.put(fileName, temp);
                    } catch (Exception ex) {
                        throw new RuntimeException(fileName + " can not load");
                    }
                }
            }
            return temp;
		}
	}

    /**
     * On API 21 and later, adds the asset to a FontFamily, reads its native pointer, creates a
     * native typeface from a one-element array and wraps it with Typeface's long constructor, all
     * by reflection. A false result from addFontFromAsset throws a RuntimeException that the
     * catches below do not intercept, so it reaches createFontFromAssets; caught reflective
     * failures fall through to Typeface.createFromAsset.
     */
    private static Typeface createFromAssets(AssetManager mgr, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Class<?> familyClass = Class.forName("android.graphics.FontFamily");
                Object fontFamily = familyClass.newInstance();
                Method addFontMethod = familyClass.getDeclaredMethod(
                        "addFontFromAsset", AssetManager.class, String.class);
                addFontMethod.setAccessible(true);
                boolean succ = (Boolean) addFontMethod.invoke(fontFamily, mgr, path);

                if (succ) {
                    Field fontRegPointerField = familyClass.getDeclaredField("mNativePtr");
                    fontRegPointerField.setAccessible(true);
                    long ptr = fontRegPointerField.getLong(fontFamily);

                    long[] longArr = new long[]{ptr};
                    Method nativeCreateMethod = Typeface.class.getDeclaredMethod("nativeCreateFromArray", long[].class);
                    nativeCreateMethod.setAccessible(true);
                    // The static native method returns a boxed long handle, which the constructor
                    // below receives unboxed.
                    Object inst = nativeCreateMethod.invoke(null, new Object[]{longArr});

                    Constructor<?> cons = Typeface.class.getDeclaredConstructor(long.class);
                    cons.setAccessible(true);
                    return (Typeface) cons.newInstance(inst);
                } else {
                    throw new RuntimeException("Font asset not found " + path);
                }
            } catch (ClassNotFoundException e) {
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {
            } catch (NoSuchMethodException e) {
            } catch (InvocationTargetException e) {
            } catch (NoSuchFieldException e) {
            }
        }
        return Typeface.createFromAsset(mgr, path);
    }

    /**
     * Empties only the file cache; asset typefaces stay cached.
     */
    public static void clearFileFont() {
        synchronized (SYN_LOCK) {
            if (mFileTypefaces != null) {
                mFileTypefaces.clear();
            }
        }
    }

    /**
     * An empty name or a file absent at call time returns null without touching the cache; this
     * existence check runs outside the lock.
     */
    public static Typeface createFontFromFile(String fileName) {
        Typeface temp = null;
        if (TextUtils.isEmpty(fileName)) {
            return null;

        }

        File file = new File(fileName);
        if (!file.exists()) {
            return null;
        }
        synchronized (SYN_LOCK) {
            if (mFileTypefaces == null) {
                mFileTypefaces = new HashMap<String, Typeface>();
            } else {
                temp = mFileTypefaces.get(fileName);
            }
            if (temp == null) {
                try {
                    temp = Typeface.createFromFile(fileName);
                    mFileTypefaces.put(fileName, temp);
                } catch (Exception err) {
                    try {
                        temp = Typeface.createFromFile(fileName);
                        mFileTypefaces.put(fileName, temp);
                    } catch (Exception ex) {
                        throw new RuntimeException(fileName + " can not load");
                    }
                }
            }
            return temp;
		}
	}

}
