/*
 * Queries external storage: whether it is mounted read-write or read-only, its root path, and the
 * free bytes of the filesystem that holds a given path. The status checks turn thrown exceptions
 * into false.
 */
package train.child.com.helpermodule.util.system;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

public final class SdCardUtils {

    private SdCardUtils() {
    }
    
    /**
     * 检查SDCard状态
     */
    public static boolean checkSDCardStatus() {
        // 查看SD卡是否存在并且可以进行读写
        String status = null;
        int loopCount = 0;
        // loopCount is tested before it is incremented, so there are at most two attempts; a
        // NullPointerException on the first one leads to a single retry.
        while (loopCount++ < 2 && status == null) {
            try {
                status = Environment.getExternalStorageState();
            } catch (NullPointerException npe) {
                
            }
        }
        if (status == null) {
            return false;
        }
        // Only MEDIA_MOUNTED, the read-write state, gives true; a read-only card gives false.
        return status.equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * 判断用户的sdcard  是不是  处于 只读   状态。如果是只读状态，就无法写入文件。 
     */
    public static boolean checkSDCatdReadStatus() {
        try {
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * 计算此路径所在的文件系统的剩余空间大小
     */
    public static long getAvailableSpace(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        // StatFs throws IllegalArgumentException for a path it cannot stat, and this method does
        // not catch it.
        StatFs stat = new StatFs(path);
        int blockSize = stat.getBlockSize();
        int availableBlocks = stat.getAvailableBlocks();
        // The 4L makes the subtraction and the product long, so the product cannot overflow int.
        // Four blocks are held back: 4096-byte blocks with 10 available give 4096 * 6 = 24576, and
        // fewer than 4 available give a negative value.
        return (blockSize * (availableBlocks - 4L));
    }
    
    /**
     * 获取外部存储设备的路径
     */
    public static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
