/*
 * Static helpers for Android file work: checking names and suffixes, copying files, folders and
 * asset trees, deleting trees, saving and reading streams, bytes, strings and serialized objects,
 * a size-based checksum of a folder tree, choosing a free file name and reading a stream block by
 * block. The file and asset copy methods all end in saveStreamToFile(File, InputStream, boolean,
 * boolean, boolean). That method applies the cover and append rules, creates missing parent
 * folders and undoes a partial write; the String and four-argument overloads only convert or
 * pre-check before reaching it. I/O errors are caught and turned into false, null, 0 or an empty
 * array; only the int-array stream methods declare IOException. The class keeps no mutable state,
 * and each call opens and closes the streams it creates itself.
 */
package train.child.com.helpermodule.util.io;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StreamCorruptedException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;
import java.util.zip.Adler32;

import train.child.com.helpermodule.util.system.AssetHelper;

/**
 * 常用文件操作工具类
 */
public final class FileUtils {
    // 分块读取时的最大块大小
    private static final int MAX_BUFFER_SIZE = 200 * 1024;

    /**
     * Chunk size, 8 KB, for the loops that copy a stream into a file or a byte buffer; block
     * reading uses its own size instead.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 8;
    /**
     * Placed between the base name and the sequence number when chooseUniqueFilename has to
     * rename, giving names such as base-1.
     */
    private static final String FILENAME_SEQUENCE_SEPARATOR = "-";
    // 规定图片后缀名 '.'不用写
    private static final String[] IMAGE_FILE_SUFFIX = {"png", "gif",
            "jpg", "ico", "tiff", "tif", "bmp", "dib", "jfif", "jpe", "jpeg"};

    /**
     * Only static members are used, so no instance is ever made.
     */
    private FileUtils() {
    }

    /**
     * 根据文件过滤器获取文件名称列表
     *
     * @param absDirPath     文件夹路径
     * @param filenameFilter 文件过滤器
     * @return
     */
    public static String[] getStringsByFileFilrter(String absDirPath,
                                                   FilenameFilter filenameFilter) {
        String[] cacheFiles = null;
        File file = new File(absDirPath);
        if (file.exists()) {
            // Stays null when the directory is missing; File.list also yields null when the path
            // is not a directory or cannot be read, so callers must handle null as well as an
            // empty array.
            cacheFiles = file.list(filenameFilter);
        }
        return cacheFiles;
    }

    /**
     * 从绝对路径中获取文件名称（包含文件后缀名称 ）
     *
     * @param path
     * @return
     */
    public static String getFileNameFromPath(String path) {
        // Keeps the text after the last separator: "/sdcard/a/b.txt" gives "b.txt", a path ending
        // in a separator such as "/a/" gives an empty string, and a name with no separator is
        // returned unchanged.
        String fileName;
        if (path == null) {
            fileName = null;
        } else {
            fileName = path;
            if (fileName.contains(File.separator)) {
                fileName = fileName.substring(fileName
                        .lastIndexOf(File.separator) + 1);
            }
        }
        return fileName;
    }

    /**
     * 从文件对象中获取文件名称（包含文件后缀名称 ）
     *
     * @param file
     * @return
     */
    public static String getFileNameFromPath(File file) {
        String fileName;
        if (file == null) {
            fileName = null;
        } else {
            // The absolute path is used, so a relative File is first resolved against the working
            // directory before its last segment is taken.
            fileName = file.getAbsolutePath();
            if (fileName.contains(File.separator)) {
                fileName = fileName.substring(fileName
                        .lastIndexOf(File.separator) + 1);
            }
        }
        return fileName;
    }

    /**
     * 得到应用私有目录/data/data/包名/files/上级目录
     *
     * @param context
     * @return
     */
    public static String getFilesParentDir(Context context) {
        // Falls back to a path built from the package name when getFilesDir() yields null; the
        // fallback ends with a separator while the getParent() result does not, so callers
        // appending segments should not assume either form.
        return context.getFilesDir() != null ? (context.getFilesDir()
                .getParent()) : ("/data/data/" + context.getPackageName() + "/");
    }

    public static String getFilesDirStr(Context context) {
        // Same null fallback as getFilesParentDir, but for the files folder itself; neither branch
        // ends with a separator.
        return context.getFilesDir() != null ? (context.getFilesDir()
                .getAbsolutePath()) : ("/data/data/" + context.getPackageName()
                + "/files");
    }

    // 为方便获取数据对象内容 返回File对象
    public static File getFilesDir(Context context) {
        // Gives the same location as getFilesDirStr, as a File; the fallback File is not created
        // on disk here.
        File filesDir = context.getFilesDir();
        if (filesDir == null) {
            filesDir = new File("/data/data/" + context.getPackageName()
                    + "/files");
        }
        return filesDir;
    }

    /**
     * 判断指定路径的文件是否存在
     *
     * @param filePath 文件路径
     * @return
     */
    public static boolean isExist(String filePath) {
        boolean result;
        // Null and empty paths count as missing; otherwise existence covers both files and
        // directories.
        if (TextUtils.isEmpty(filePath)) {
            result = false;
        } else {
            File file = new File(filePath);
            result = file.exists();
        }
        return result;
    }

    /**
     * 判断是否为图片文件，判定条件为文件名中含有图片文件后缀
     *
     * @param fileName 文件名
     * @return
     */
    public static boolean isImageFileName(String fileName) {
        boolean result = false;
        // Only the text after the last dot is compared, case-insensitively: "photo.JPG" and ".png"
        // match, while "a.png.txt", "png" and "photo." do not.
        if (!TextUtils.isEmpty(fileName)
                && fileName.contains(".") && !fileName.endsWith(".")) {
            fileName = fileName.substring(fileName.lastIndexOf(".") + 1,
                    fileName.length());
            for (String suffix : IMAGE_FILE_SUFFIX) {
                if (fileName.equalsIgnoreCase(suffix)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 字符串为类Unix系统文件名，是否有后缀名
     *
     * @param fileName
     * @return
     */
    public static boolean isHasSuffix(String fileName) {
        boolean result = false;
        // True for any non-empty name with a dot that is not the last character, so ".bashrc" and
        // "a.b.c" count and "file." does not.
        if (!TextUtils.isEmpty(fileName)
                && fileName.contains(".") && !fileName.endsWith(".")) {
            result = true;
        }
        return result;
    }

    /**
     * 字符串为类Unix系统文件名，获取文件后缀名字符串，不带“.”
     *
     * @param fileName
     * @return
     */
    public static String getSuffixName(String fileName) {
        String result = null;
        // fileName must not be null. Gives null when there is no dot or the dot is last; otherwise
        // the text after the last dot, e.g. "a.tar.gz" gives "gz".
        int temIndex = fileName.lastIndexOf('.');
        if (-1 != temIndex && temIndex + 1 != fileName.length()) {
            result = fileName.substring(temIndex + 1);
        }
        return result;
    }

    /**
     * 删除文件名 点后面的后缀;
     *
     * @param fileName 文件名称
     * @return
     */
    public static String cutSuffix(String fileName) {
        // Removes only the last suffix, using the same test as isHasSuffix: "a.tar.gz" becomes
        // "a.tar", ".bashrc" becomes an empty string, and "file." is returned as is.
        if (isHasSuffix(fileName)) {
            return fileName.substring(0, fileName.lastIndexOf("."));
        } else {
            return fileName;
        }
    }

    /**
     * 拷贝文件(夹)
     *
     * @param src   需要拷贝的文源路径
     * @param des   拷贝目标路径
     * @param cover true 代表覆盖 false 不覆盖
     * @return
     */
    public static boolean copyFile(String src, String des, boolean cover) {
        boolean result = false;
        // Empty arguments or a missing source give false; a directory is walked recursively and a
        // single file goes to copyRealFile.
        if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(des)) {
            File srcFile = new File(src);
            if (srcFile.exists()) {
                if (srcFile.isDirectory()) {
                    // Both paths get a trailing separator so that appending a child name gives a
                    // child path, e.g. "/a" and "x.txt" yield "/a/x.txt".
                    if (!src.endsWith(File.separator)) {
                        src = src + File.separator;
                    }
                    if (!des.endsWith(File.separator)) {
                        des = des + File.separator;
                    }
                    // Starts true, so an empty source directory counts as copied even though
                    // nothing is created at the destination; destination folders appear only when
                    // files are copied into them.
                    result = true;
                    for (String filename : srcFile.list()) {
                        // Once one child fails, result stays false and the remaining children are
                        // skipped rather than copied.
                        result = (result == false) ? false : copyFile(src + filename,
                                des + filename, cover);
                    }
                } else {
                    // cover is passed through, so an existing destination file makes this copy
                    // false, and with it the whole directory copy, unless cover is true.
                    result = copyRealFile(src, des, cover);
                }
            }
        }
        return result;
    }

    /**
     * 拷贝文件
     *
     * @param srcFilePath  包含文件名的源文件的绝对路径
     * @param destFilePath 包含文件名的目标文件的绝对路径
     * @return
     */
    public static boolean copyRealFile(String srcFilePath, String destFilePath,
                                       boolean cover) {
        // Starts true; the early returns below hand it back unchanged.
        boolean result = true;
        if (srcFilePath != null && destFilePath != null) {
            File srcFile = new File(srcFilePath);
            File destFile = null;
            if (!srcFile.exists() || !srcFile.isFile()) {
                result = false;
            } else {
                InputStream srcInStream = null;
                try {
                    destFile = new File(destFilePath);
                    // Source and destination that resolve to the same file return true without
                    // copying, since opening the target for writing would empty the source.
                    if (srcFile.getCanonicalFile().equals(
                            destFile.getCanonicalFile())) {
                        return result;
                    }
                } catch (Exception e) {
                    return result;
                }
                try {
                    // The source is streamed through saveStreamToFile, which applies the cover
                    // rule, creates the destination's parent folders and removes a partly written
                    // target on failure; the stream is closed there and again below.
                    srcInStream = new FileInputStream(srcFile);
                    result = saveStreamToFile(destFilePath, srcInStream, true,
                            cover);
                } catch (Exception e) {
                    result = false;
                } finally {
                    if (srcInStream != null) {
                        try {
                            srcInStream.close();
                        } catch (Exception e2) {
                        }
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 从assets拷贝一个文件到存储路径
     *
     * @param context      上下文
     * @param srcFilePath  源文件路径
     * @param destFilePath 目的路径
     * @param cover
     * @return 文件复制成功 返回true
     */
    public static boolean copyFileFromAssets(Context context,
                                             String srcFilePath, String destFilePath, boolean cover) {
        boolean result = false;
        if (srcFilePath != null && destFilePath != null) {
            // Asset paths are relative to the assets root, so a leading separator is dropped;
            // trailing separators are dropped from both paths because the recursive helper builds
            // child paths by appending a separator and a name.
            if (srcFilePath.startsWith(File.separator)) {
                srcFilePath = srcFilePath.substring(1);
            }
            // The recursion starts with an empty relative part, meaning the whole source path;
            // e.g. source "data/" and target "/sdcard/out/" become "data" and "/sdcard/out".
            result = copyFileFromAssets(
                    context,
                    srcFilePath.endsWith(File.separator) ? srcFilePath
                            .substring(0, srcFilePath.length() - 1)
                            : srcFilePath,
                    destFilePath.endsWith(File.separator) ? destFilePath
                            .substring(0, destFilePath.length() - 1)
                            : destFilePath, "", cover);
        }
        return result;
    }

    /**
     * 从assets中拷贝指定文件到存储设备
     *
     * @param context       上下文
     * @param srcFilePath   assets中文件路径
     * @param destFilePath  目标地址
     * @param relationalSrc 目标文件的相对地址路径 首次调用传"";当srcFilePath对应asset目录下有多个文件或文件夹是，递归调用使用
     * @return
     */
    private static boolean copyFileFromAssets(Context context,
                                              String srcFilePath, String destFilePath, String relationalSrc,
                                              boolean cover) {
        boolean result = false;
        String[] filesname = null;
        try {
            AssetManager assetManager = context.getAssets();
            // list() gives the entries of an asset folder. With source "data", target
            // "/sdcard/out" and an asset data/a.txt, the first call lists "a.txt"; the next call
            // gets relative part "/a.txt", finds no entries and writes data/a.txt to
            // /sdcard/out/a.txt.
            filesname = assetManager.list(srcFilePath + relationalSrc);
        } catch (Exception e) {
            // A failure to list returns false at once.
            return result;
        }
        // No entries means the path is handled as a single file; an empty asset folder also lists
        // no entries, so it takes the file branch too.
        if (filesname.length > 0) {
            // The directory copy succeeds only when every child copy does.
            result = true;
            for (String filename : filesname) {
                // Each level appends a separator and the name to the relative part, and the same
                // suffix is used for the asset path and the target path, so the tree shape is
                // kept.
                String src = relationalSrc + File.separator + filename;
                result &= copyFileFromAssets(context, srcFilePath, destFilePath,
                        src, cover);
            }
        } else {
            InputStream is = null;
            // Plain concat is enough because relationalSrc already begins with a separator, or is
            // empty when the source is a single file, in which case the target is destFilePath
            // itself.
            String destFileAllPath = destFilePath.concat(relationalSrc);
            try {
                is = AssetHelper.open(context.getAssets(), srcFilePath + relationalSrc);
                // The flag false keeps saveStreamToFile from closing the asset stream; the finally
                // block below closes it.
                result = saveStreamToFile(destFileAllPath, is, false, cover);
            } catch (Exception e) {
                result = false;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e2) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * 从assets中只拷贝一个文件
     *
     * @param context      上下文
     * @param srcFilePath  src下文件相对路径
     * @param destFilePath 目标文件保存的绝对路径
     * @return 拷贝成功状态
     */
    public static boolean copySingleFileFromAssets(Context context,
                                                   String srcFilePath, String destFilePath, boolean isAppend, boolean isCover) {
        // Copies exactly one asset; isCover and isAppend reach saveStreamToFile, so an existing
        // target is overwritten, appended to, or left alone with false returned when both are
        // false. Any exception while opening or copying yields false.
        boolean result = false;
        if (srcFilePath != null && destFilePath != null) {
            InputStream is = null;
            try {
                is = AssetHelper.open(context.getAssets(), srcFilePath);
                // saveStreamToFile closes the asset stream as well, and the finally block closes
                // it again.
                result = saveStreamToFile(destFilePath, is, true, isCover,
                        isAppend);
            } catch (Exception e) {
                result = false;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e2) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取assets文件输入流
     *
     * @param context  上下文
     * @param fileName 文件名（包含文件夹列表）
     * @return 文件输入流，获取失败返回null
     */
    public static InputStream getAssetsInputStream(Context context, String fileName) {
        // Null context, empty name or a failed open give null; a non-null stream is the caller's
        // to close.
        InputStream is = null;
        if (context != null && !TextUtils.isEmpty(fileName)) {
            try {
                is = AssetHelper.open(context.getAssets(), fileName);
            } catch (Exception e) {
            }
        }
        return is;
    }

    /**
     * 批量删除文件/文件夹
     *
     * @param file
     */
    public static boolean deleteFile(File file) {
        // Children are deleted depth-first before the entry itself, since a directory must be
        // empty before File.delete can remove it.
        boolean result = false;
        if (file != null && file.exists()) {
            // The result only records that the target existed; the delete() results are not
            // checked, so true does not show that anything was removed.
            result = true;
            if (file.isDirectory()) {
                File[] childFiles = file.listFiles();
                if (childFiles != null) {
                    for (File childFile : childFiles) {
                        if (childFile != null) {
                            if (childFile.isDirectory()) {
                                deleteFile(childFile);
                            } else {
                                childFile.delete();
                            }
                        }
                    }
                }
            }
            file.delete();
        }
        return result;
    }

    /**
     * 批量删除文件/文件夹
     *
     * @param filePath
     * @return
     */
    public static boolean deleteFile(String filePath) {
        boolean result;
        // A null path returns false; any other string goes through the File overload.
        if (filePath == null) {
            result = false;
        } else {
            File file = new File(filePath);
            result = deleteFile(file);
        }
        return result;
    }

    /**
     * 计算所有文件大小的简易校验码
     *
     * @param rootPath     文件路径
     * @param exclFileName 不计算的文件名称
     * @return
     */
    public static long getFileSimpleChecksum(String rootPath, String exclFileName) {
        // Only file sizes enter the checksum, never file contents, so two trees whose files have
        // the same sizes in the same sorted order give the same value.
        long result = 0;
        // A missing or empty path gives 0, while an existing tree with no counted files gives
        // Adler32's initial value 1, so the two cases stay apart.
        if (!TextUtils.isEmpty(rootPath)) {
            File file = new File(rootPath);
            if (file.exists()) {
                Adler32 checksum = new Adler32();
                // One 8-byte buffer is reused for every file length, so nothing is allocated per
                // file.
                byte[] convertCache = new byte[8];
                // Sorting by name makes the walk order, and so the checksum, independent of the
                // order listFiles returns; String.compareTo is case-sensitive, so "B" sorts before
                // "a".
                Comparator<File> comparator = new Comparator<File>() {
                    @Override
                    public int compare(File lhs, File rhs) {
                        return lhs == rhs ? 0 : lhs == null ? -1 : rhs == null ? 1
                                : (lhs.getName().compareTo(rhs.getName()));
                    }
                };
                calcChecksum(checksum, file, convertCache, comparator,
                        exclFileName);
                result = checksum.getValue();
            }
        }
        return result;
    }

    /**
     * 根据所有文件大小计算校验码
     *
     * @param checksum
     * @param file
     * @param convertCache
     * @param comparator
     * @param exclFileName 不计算的文件名称
     */
    private static void calcChecksum(Adler32 checksum, File file,
                                     byte[] convertCache, Comparator<File> comparator,
                                     String exclFileName) {
        // Directories are walked depth-first in sorted order and add nothing themselves; only
        // non-directory entries feed the checksum.
        if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            if (fileList != null) {
                Arrays.sort(fileList, comparator);
                for (File subFile : fileList) {
                    calcChecksum(checksum, subFile, convertCache, comparator,
                            exclFileName);
                }
            }
        } else if (exclFileName == null || !exclFileName.equals(file.getName())) {
            // A file whose name equals exclFileName is skipped at any depth, not only at the root;
            // every other file adds its length as 8 big-endian bytes.
            long2Bytes(convertCache, file.length());
            checksum.update(convertCache);
        }
    }

    /**
     * Writes num big-endian into the first 8 bytes of byteNum: ix 0 takes bits 56 to 63 and ix 7
     * bits 0 to 7, so 258 becomes 00 00 00 00 00 00 01 02.
     */
    private static void long2Bytes(byte[] byteNum, long num) {
        for (int ix = 0; ix < 8; ++ix) {
            int offset = 64 - (ix + 1) * 8;
            byteNum[ix] = (byte) ((num >> offset) & 0xff);
        }
    }

    /**
     * 将长整型长整数转换成byte[]
     *
     * @param num
     * @return
     */
    public static byte[] long2Bytes(long num) {
        // Fresh 8-byte array with the same byte order as the buffer variant.
        byte[] byteNum = new byte[8];
        long2Bytes(byteNum, num);
        return byteNum;
    }

    /**
     * 获取输入流 长度
     *
     * @param f 文件
     */
    public static long getFileSizes(File f) {
        // The size is what available() reports on a freshly opened stream, widened to long; any
        // failure to open the file yields 0.
        long size = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            size = fis.available();

        } catch (Exception e) {
        } finally {
            try {
                if (null != fis) {
                    fis.close();
                }
            } catch (Exception e) {
            }
        }
        return size;
    }


    /**
     * 将输入流内容保存到文件
     *
     * @param file          目标文件
     * @param inputStream   输入流
     * @param closeIsStream 是否需要关闭输入流
     * @param isCover       文件已存在的情况下 是否进行覆盖
     * @return 保存输入流内容到文件成功 返回true 否则返回false
     */
    public static boolean saveStreamToFile(File file, InputStream inputStream,
                                           boolean closeIsStream, boolean isCover) {
        boolean result;
        // Null arguments give false; the stream is still closed when closeIsStream asks for it, so
        // the caller's choice about closing holds on each branch.
        if (file == null || inputStream == null) {
            if (inputStream != null && closeIsStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            result = false;
        } else if (isCover || !file.exists()) {
            result = saveStreamToFile(file, inputStream, closeIsStream, isCover,
                    false);
        } else {
            if (inputStream != null && closeIsStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            result = false;
        }
        return result;
    }

    /**
     * 将输入流内容保存到文件
     *
     * @param filePath      目标文件路径
     * @param inputStream   输入流
     * @param closeIsStream 是否需要关闭输入流
     * @param isCover       文件已存在的情况下 是否进行覆盖
     * @return 保存输入流内容到文件成功 返回true 否则返回false
     */
    public static boolean saveStreamToFile(String filePath,
                                           InputStream inputStream, boolean closeIsStream, boolean isCover) {
        boolean result;
        // Unlike the File overload, a null path returns without closing the stream even when
        // closeIsStream is true. Cover checking is left to the five-argument form, which with
        // append off refuses an existing file unless isCover is set.
        if (filePath == null || inputStream == null) {
            result = false;
        } else {
            File file = new File(filePath);
            result = saveStreamToFile(file, inputStream, closeIsStream, isCover,
                    false);
        }
        return result;
    }

    /**
     * 保存输入流
     *
     * @param fileName 文件名称
     * @param is       输入流对象
     * @return boolean true 成功/ false 失败
     */
    public static boolean saveFile(String fileName, InputStream is) {
        // Always creates or truncates the file, with no cover check and no creation of parent
        // folders; the input stream is not closed here.
        boolean result = false;
        if (fileName != null && is != null) {
            OutputStream os = null;
            try {
                File file = new File(fileName);
                os = new FileOutputStream(file);
                byte[] b = new byte[DEFAULT_BUFFER_SIZE];
                int temp;
                while ((temp = is.read(b)) != -1) {
                    os.write(b, 0, temp);
                }
                os.flush();
                result = true;
            } catch (Exception e) {
                // A failed copy deletes the target so no partial file is left; a file that existed
                // before the call is removed as well.
                deleteFile(fileName);
            } finally {
                if (null != os) {
                    try {
                        os.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * 将输入流内容保存到文件
     *
     * @param filePath      目标文件路径
     * @param inputStream   输入流
     * @param closeIsStream 是否需要关闭输入流
     * @param isCover       文件已存在的情况下 是否进行覆盖
     * @param isAppend      如果为ture，则bytes会写入到文件的末尾而不是开始
     * @return 保存输入流内容到文件成功 返回true 否则返回false
     */
    public static boolean saveStreamToFile(String filePath,
                                           InputStream inputStream, boolean closeIsStream, boolean isCover,
                                           boolean isAppend) {
        boolean result;
        if (filePath == null || inputStream == null) {
            result = false;
        } else {
            File file = new File(filePath);
            result = saveStreamToFile(file, inputStream, closeIsStream, isCover,
                    isAppend);
        }
        return result;
    }

    /**
     * 将输入流内容保存到文件
     *
     * @param file          目标文件
     * @param inputStream   输入流
     * @param closeIsStream 是否需要关闭输入流
     * @param isCover       文件已存在的情况下 是否进行覆盖
     * @param isAppend      文件是否追加
     * @return 保存输入流内容到文件成功 返回true 否则返回false
     */
    public static boolean saveStreamToFile(File file, InputStream inputStream,
                                           boolean closeIsStream, boolean isCover, boolean isAppend) {
        // Central writer for the copy helpers. An existing file is refused only when isCover and
        // isAppend are both false, so isAppend alone is enough to write; for a missing file the
        // parent folders are created first so FileOutputStream can open it.
        boolean result = false;
        if (file != null && inputStream != null) {
            if (file.exists()) {
                if (!isCover && !isAppend) {
                    if (inputStream != null && closeIsStream) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
                    }
                    return result;
                }
            } else {
                String parentPath = file.getParent();
                if (parentPath != null) {
                    File pFile = new File(parentPath);
                    if (!pFile.exists()) {
                        // The mkdirs result is not checked; if the folder cannot be made, opening
                        // the output fails and the catch block handles it.
                        pFile.mkdirs();
                    }
                }
            }
            OutputStream outStream = null;
            // Length before writing, kept only when appending: appending to a 100-byte file that
            // fails midway cuts it back to 100 bytes. When this is 0, because of an overwrite or
            // an empty file being appended to, a failure deletes the file instead.
            long keepLength = isAppend ? file.length() : 0;
            try {
                // With isAppend false an existing file is truncated when opened, which is the
                // overwrite that isCover allows.
                outStream = new FileOutputStream(file, isAppend);
                byte[] bytes = new byte[DEFAULT_BUFFER_SIZE];
                int c;
                while (-1 != (c = inputStream.read(bytes))) {
                    outStream.write(bytes, 0, c);
                }
                outStream.flush();
                result = true;
            } catch (Exception e) {
                // On any failure what this call wrote is undone: a file appended to is cut back to
                // its earlier length, any other target is deleted.
                if (keepLength > 0) {
                    try {
                        ((FileOutputStream) outStream).getChannel().truncate(keepLength);
                    } catch (Exception e2) {
                    }
                } else {
                    deleteFile(file);
                }
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (Exception e) {
                    }
                }
                // The input is closed after the output and only when closeIsStream is true;
                // otherwise the caller keeps it, positioned at the end or at the point of failure.
                if (closeIsStream) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        } else if (inputStream != null && closeIsStream) {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 保存对象到文件中
     *
     * @param file     目标文件
     * @param object   需要保存到文件的对象
     * @param isCover  文件已存在的情况下 是否进行覆盖
     * @return 保存对象到文件成功 返回true 否则返回false
     */

    public static boolean saveObjectToFile(File file, Object object,
                                           boolean isCover) {
        // Uses Java serialization, so the object and everything it references must be
        // Serializable, or writeObject throws and false is returned. An existing file is deleted
        // first when isCover is set and left alone with false otherwise.
        boolean result = false;
        if (file != null && object != null) {
            if (file.exists()) {
                if (isCover) {
                    file.delete();
                } else {
                    return result;
                }
            }
            FileOutputStream fos = null;
            ObjectOutputStream oos = null;
            try {
                // createNewFile needs the parent folder to exist; none is created here, so a
                // missing folder ends in false.
                file.createNewFile();
                fos = new FileOutputStream(file);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(object);
                oos.flush();
                result = true;
            } catch (FileNotFoundException e) {
                result = false;
            } catch (StreamCorruptedException e) {
                result = false;
            } catch (Exception e) {
                result = false;
            } finally {
                // Closing the ObjectOutputStream also closes fos, so the second close below has
                // nothing left to do.
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (Exception ex) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * 保存对象到文件中
     *
     * @param filePath 目标文件路径
     * @param object   需要保存到文件的对象
     * @param isCover  文件已存在的情况下 是否进行覆盖
     * @return 保存对象到文件成功 返回true 否则返回false
     */
    public static boolean saveObjectToFile(String filePath, Object object,
                                           boolean isCover) {
        boolean result;
        if (filePath == null || object == null) {
            result = false;
        } else {
            File file = new File(filePath);
            result = saveObjectToFile(file, object, isCover);
        }
        return result;
    }

    /**
     * 从文件中读取对象
     *
     * @param file 目标文件
     * @return 返回对象 不存在或错误返回null
     */
    public static Object readObjectFromFile(File file) {
        // Counterpart of saveObjectToFile: gives the deserialized object, or null for a missing
        // file, data that is not valid serialization, a class that cannot be loaded, or any other
        // exception. Callers cast the result themselves.
        Object result;
        if (file == null || !file.exists()) {
            result = null;
        } else {
            result = null;
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                result = ois.readObject();
            } catch (FileNotFoundException e) {
            } catch (StreamCorruptedException e) {
            } catch (IOException e) {
            } catch (ClassNotFoundException e) {
            } catch (Exception e) {
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (Exception ex) {
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * 从文件中读取对象
     *
     * @param filePath 目标文件路径
     * @return 返回对象 不存在或错误返回null
     */
    public static Object readObjectFromFile(String filePath) {
        Object result;
        if (filePath == null) {
            result = null;
        } else {
            File file = new File(filePath);
            result = readObjectFromFile(file);
        }
        return result;
    }

    /**
     * 从输入流中读取对象
     *
     * @param is 输入流
     * @return 返回对象
     */
    public static Object readObjectFromStream(InputStream is) {
        Object result;
        // Reads one serialized object from the current position of the stream; closing the
        // ObjectInputStream also closes is, so the caller's stream cannot be used afterwards.
        if (is == null) {
            result = null;
        } else {
            result = null;
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(is);
                result = ois.readObject();
            } catch (StreamCorruptedException e) {
            } catch (IOException e) {
            } catch (Exception e) {
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * 从assets中读入为字符串
     *
     * @param context  上下文
     * @param fileName 目标文件相对路径
     * @return 返回读取的String（有异常返回null）
     */
    public static String readStringFromAssetsFile(Context context, String fileName) {
        // A missing asset and a read error both give null; the bytes are decoded with the platform
        // default charset.
        String result;
        byte[] bytes = readByteArrayFromStream(
                FileUtils.getAssetsInputStream(context, fileName), true);
        result = bytes == null ? null : new String(bytes);
        return result;
    }

    /**
     * 从文件中读入为字符串
     *
     * @param file 目标文件
     * @return 返回读取的String（有异常返回null）
     */
    public static String readStringFromFile(File file) {
        String result = null;
        // Directories and missing files give null without reading; the bytes are decoded with the
        // platform default charset.
        if (file != null && file.exists() && !file.isDirectory()) {
            byte[] bytes = readByteArrayFromFile(file);
            if (bytes != null) {
                result = new String(bytes);
            }
        }
        return result;
    }

    /**
     * 从文件中读入为字符串
     *
     * @param filePath 目标文件路径
     * @return 返回读取的String（有异常返回null）
     */
    public static String readStringFromFile(String filePath) {
        String result;
        if (TextUtils.isEmpty(filePath)) {
            result = null;
        } else {
            File file = new File(filePath);
            result = readStringFromFile(file);
        }
        return result;
    }

    /**
     * 从文件中读入为字节数组
     *
     * @param file 目标文件
     * @return 返回读取的byte[]（有异常返回null）
     */
    public static byte[] readByteArrayFromFile(File file) {
        byte[] result;
        // A null, missing or unreadable file gives null, and an empty file gives a zero-length
        // array; the stream is closed inside readByteArrayFromStream and again in finally.
        if (file == null || !file.exists()) {
            result = null;
        } else {
            result = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                result = readByteArrayFromStream(fis, true);
            } catch (Exception e) {
                result = null;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * 从文件中读入为字节数组
     *
     * @param filePath 目标文件
     * @return 返回读取的byte[]（有异常返回null）
     */
    public static byte[] readByteArrayFromFile(String filePath) {
        byte[] result;
        if (filePath == null) {
            result = null;
        } else {
            File file = new File(filePath);
            result = readByteArrayFromFile(file);
        }
        return result;
    }

    /**
     * 从输入流中读入为字节数组
     *
     * @param is                  输入流
     * @param isIsCloseInputStream 是否需要关闭输入流
     * @return 返回读取的byte[]
     */
    public static byte[] readByteArrayFromStream(InputStream is,
                                                 boolean isIsCloseInputStream) {
        // Reads to the end of the stream into memory, so the whole content must fit on the heap;
        // an empty stream gives a zero-length array and a read error gives null, dropping any
        // bytes already read.
        byte[] result;
        if (is == null) {
            result = null;
        } else {
            result = null;
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                byte[] bytes = new byte[DEFAULT_BUFFER_SIZE];
                int c;
                while (-1 != (c = is.read(bytes))) {
                    baos.write(bytes, 0, c);
                }
                result = baos.toByteArray();
            } catch (Exception ex) {
                result = null;
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (Exception ex) {
                    }
                }
                // When the flag is set, is is closed on success and failure alike.
                if (isIsCloseInputStream) {
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * 将数组写入文件中
     *
     * @param filePath 目标文件路径
     * @param bytes    需要保存在文件中数组
     * @param isCover  文件已存在的情况下 是否进行覆盖
     * @param isAppend 如果为true，则bytes会写入到文件的末尾而不是开始
     * @return 保存数到文件是否成功
     */
    public static boolean writeByteArrayToFile(String filePath, byte[] bytes,
                                               boolean isCover, boolean isAppend) {
        // Writes when the file is missing, isCover is set or isAppend is set; an existing file
        // with both flags false is left untouched and false is returned.
        boolean result = false;
        if (filePath != null && bytes != null) {
            File file = new File(filePath);
            if (!file.exists() || isCover || isAppend) {
                FileOutputStream fos = null;
                try {
                    // createNewFile does nothing for an existing file and throws when the parent
                    // folder is missing, which ends in false since no folders are created here.
                    file.createNewFile();
                    // isAppend false truncates, so isCover alone means overwrite; isAppend true
                    // adds the bytes after the existing content.
                    fos = new FileOutputStream(file, isAppend);
                    fos.write(bytes);
                    fos.flush();
                    result = true;
                } catch (FileNotFoundException e) {
                    result = false;
                } catch (StreamCorruptedException e) {
                    result = false;
                } catch (Exception e) {
                    result = false;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 将字符串保存到文件
     *
     * @param content 内容
     * @param path    路径
     * @param append  如果为true，则bytes会写入到文件的末尾而不是开始
     * @return 保存的对象文件是否成功
     */
    public static boolean writeStringToFile(String content, String path, boolean append) {
        // Cover is fixed to false: with append false an existing file is not replaced and false
        // comes back, with append true the text is added at the end. content is encoded with the
        // platform default charset.
        return writeByteArrayToFile(path, content.getBytes(), false, append);
    }

    /**
     * 从输入流中读取Integer数组
     *
     * @param is 输入流
     * @return 读取的Integer数组
     */
    public static int[] readArrayIntFromStream(DataInputStream is)
            throws IOException {
        // Reads the layout writeArrayIntToStream produces: a presence flag, a count, then that
        // many ints. A false flag gives null, so null survives the round trip; a negative count
        // makes the allocation throw, and a stream that ends early throws EOFException to the
        // caller.
        int[] result = null;
        if (is.readBoolean()) {
            int size = is.readInt();
            result = new int[size];
            for (int i = 0; i < size; i++) {
                result[i] = is.readInt();
            }
        }
        return result;
    }

    /**
     * 保存数组到输出流中
     *
     * @param os   输出流
     * @param strs 数据
     */
    public static void writeArrayIntToStream(DataOutputStream os,
                                             int[] strs) throws IOException {
        // Writes false for null; otherwise true, the length and each element as a 4-byte int. For
        // {7, 9} that is 1 + 4 + 4 + 4 = 13 bytes; an empty array writes true and 0, which reads
        // back as an empty array, not null.
        if (strs == null) {
            os.writeBoolean(false);
        } else {
            os.writeBoolean(true);
            int size = strs.length;
            os.writeInt(size);
            for (int i = 0; i < size; i++) {
                os.writeInt(strs[i]);
            }
        }
    }

    /**
     * 创建PrintWriter
     *
     * @param filePath 目标文件路径
     * @param isCover  文件已存在的情况下 是否进行覆盖
     * @return PrintWriter对象（如果文件已存在且覆盖为false则不返回对象）
     */
    public static PrintWriter getOutWriterFromPath(String filePath,
                                                   boolean isCover) {
        PrintWriter result;
        // A null or empty path gives null; otherwise the File overload decides.
        if (TextUtils.isEmpty(filePath)) {
            result = null;
        } else {
            File file = new File(filePath);
            result = getOutWriterFromPath(file, isCover);
        }
        return result;
    }

    /**
     * 创建PrintWriter
     *
     * @param file    目标文件路径
     * @param isCover 文件已存在的情况下 是否进行覆盖
     * @return PrintWriter对象（如果文件已存在且覆盖为false则不返回对象）
     */
    public static PrintWriter getOutWriterFromPath(File file, boolean isCover) {
        PrintWriter result;
        // Refuses only an existing regular file without isCover; a missing file or a directory
        // goes on, and a directory then fails in the PrintWriter constructor and gives null.
        if (file == null || (file.exists() && file.isFile() && !isCover)) {
            result = null;
        } else {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // Missing parent folders are created so the writer can open the file.
                parent.mkdirs();
            }
            result = null;
            try {
                // PrintWriter(File) truncates an existing file and writes through a buffer in the
                // default charset; the caller owns closing it, and since its print methods do not
                // throw, errors show only through checkError().
                result = new PrintWriter(file);
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    /**
     * byte[]数组写入文件
     *
     * @param bytes    外部传入的字节数组
     * @param filePath 外部传入的文件路径
     * @return 写入成功返回true
     */
    public static boolean byteArrayToFile(byte[] bytes, String filePath) {
        File destFile = new File(filePath);
        // filePath must have a parent component, since getParentFile() is null for a bare name.
        // The file is always overwritten; false tells that writing failed.
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        boolean result = false;
        InputStream in = null;
        OutputStream out = null;
        try {
            destFile.createNewFile();
            out = new FileOutputStream(destFile);
            in = new ByteArrayInputStream(bytes);
            // The array reaches the file in 8 KB chunks through a ByteArrayInputStream; a null
            // array throws inside the try and gives false.
            byte[] cache = new byte[DEFAULT_BUFFER_SIZE];
            int nRead = 0;
            while ((nRead = in.read(cache)) != -1) {
                out.write(cache, 0, nRead);
            }
            out.flush();
            result = true;
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * 将文件转换成字节数组
     *
     * @param filePath 外部传入的文件路径
     * @return 返回读取的byte[]（有异常返回空byte数组）
     */
    public static byte[] fileToByteArray(String filePath) {
        // filePath must not be null. Unlike readByteArrayFromFile, a missing file or a read error
        // gives a zero-length array, never null, so an empty result cannot tell an empty file from
        // a failure.
        File file = new File(filePath);
        byte[] result;
        if (file.exists()) {
            FileInputStream in = null;
            ByteArrayOutputStream out = null;
            try {
                in = new FileInputStream(file);
                // Starts at 2 KB and grows as chunks are appended.
                out = new ByteArrayOutputStream(2048);
                byte[] cache = new byte[DEFAULT_BUFFER_SIZE];
                int nRead = 0;
                while ((nRead = in.read(cache)) != -1) {
                    out.write(cache, 0, nRead);
                }
                out.flush();
                result = out.toByteArray();
            } catch (Exception e) {
                result = new byte[0];
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            result = new byte[0];
        }
        return result;
    }

    /**
     * 生成一个唯一文件名（不含后缀），当重名时会自动添加序列号，形如：“xxx-1”。如果依旧重名，则按随机步长递增序列号。最终可能还是会重名，此时会返回null。
     *
     * @param filePath         文件原名
     * @param extension        后缀名
     * @param tmpFileExtension 临时文件后缀名
     * @return 唯一文件名
     */
    public static String chooseUniqueFilename(String filePath,
                                              String extension, String tmpFileExtension) {
        // The name as given is tried first: with filePath "/d/song", extension ".mp3" and
        // tmpFileExtension ".tmp", the result is "/d/song" when neither /d/song.mp3 nor
        // /d/song.tmp exists. The value returned is the base without extension.
        String fullFilename = filePath + extension;
        String fullTmpFileName = filePath + tmpFileExtension;
        // Adjust the filename if there is already a file with the chosen
        // filename.
        if (new File(fullFilename).exists()
                || new File(fullTmpFileName).exists()) {
            // A candidate is taken only when both its final and its temporary file are absent, so
            // a pending temporary file blocks it too. Candidates are base, separator and sequence,
            // e.g. "/d/song-1".
            filePath = filePath + FILENAME_SEQUENCE_SEPARATOR;
            int sequence = 1;
            // Seeded from uptime so separate calls step through different sequences; only the step
            // sizes are random, and the first candidate is always number 1.
            Random sRandom = new Random(SystemClock.uptimeMillis());
            // Nine magnitudes, 1, 10 and so on up to 100000000, with nine tries each give at most
            // 81 candidates. With magnitude 1, nextInt(1) is 0, so the first nine tries are -1 to
            // -9; with magnitude 10 each step is 1 to 10, so the gaps widen as collisions go on.
            for (int magnitude = 1; magnitude < 1000000000; magnitude *= 10) {
                for (int iteration = 0; iteration < 9; ++iteration) {
                    String realFileName = filePath
                            + sequence;
                    fullFilename = realFileName + extension;
                    fullTmpFileName = realFileName
                            + tmpFileExtension;
                    if (!new File(fullFilename).exists()
                            && !new File(fullTmpFileName).exists()) {
                        filePath = realFileName;
                        return filePath;
                    }
                    // The step is 1 to magnitude inclusive, so sequence always grows, and its
                    // largest reachable value stays below Integer.MAX_VALUE.
                    sequence += sRandom.nextInt(magnitude) + 1;
                }
            }
            // All 81 candidates were taken: null tells the caller no free name was found.
            filePath = null;
        }
        return filePath;
    }

    /**
     * 文件夹不存在时创建文件夹
     *
     * @param path 路径
     */
    public static void mkDirs(String path) {
        // Creates the folder and any missing parents; the mkdirs result is not passed on to the
        // caller.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 创建文件
     *
     * @param path     文件路径
     * @param fileName 文件名称 创建在path文件下
     */
    public static boolean createNewFile(String path, String fileName) {
        // The folder is made first so the file inside it can be created; the name is joined to the
        // path with a separator.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        path = path + File.separator + fileName;
        return createNewFile(path);
    }

    /**
     * 创建文件
     *
     * @param filepath 文件路径
     */
    public static boolean createNewFile(String filepath) {
        File file = new File(filepath);
        boolean re;
        // An existing path gives true without checking its type, so an existing directory of that
        // name also counts; a missing parent folder makes createNewFile throw and false is
        // returned.
        if (!file.exists()) {
            re = false;
            try {
                re = file.createNewFile();
            } catch (Exception e) {
                re = false;
            }
        } else {
            re = true;
        }
        return re;
    }

    /**
     * 创建文件夹
     *
     * @param filepath 文件夹路径
     */
    public static boolean createNewFileDir(String filepath) {
        File file = new File(filepath);
        boolean re;
        // Any existing entry, file or folder, gives true; otherwise mkdirs also creates missing
        // parents.
        if (!file.exists()) {
            re = false;
            try {
                re = file.mkdirs();
            } catch (Exception e) {
                re = false;
            }
        } else {
            re = true;
        }
        return re;
    }

    /**
     * Hands the stream to the callback in blocks of at most min(size, 200 KB) bytes through one
     * reused buffer, so the callback must copy any data it keeps before returning. The last block
     * is flagged isEof even when it is full, because a full block is followed by a one-byte
     * read-ahead.
     */
    public static void readBlockBytesFromStream(InputStream is,
                                                boolean isCloseStream, int size, ReadBlockCacllback drCacllback) {
        if (is == null || drCacllback == null)
            return;
        // size sets the block length; a size above 200 KB is capped at 200 KB.
        int blockSize = size > MAX_BUFFER_SIZE ? MAX_BUFFER_SIZE : size;
        byte[] buff = new byte[blockSize];
        // Bytes already in buff before the next read: 0 at the start, 1 once a read-ahead byte has
        // been carried over.
        int buffStartPos = 0;
        int blockIndex = 0;
        try {
            int cnt = 0;
            boolean isReadFinish = false; // 读取结束标志
            int c = 0;
            // The loop keeps running after read returns -1 while a carried byte is waiting, so
            // that byte is still delivered. An empty stream fails the test at once and the
            // callback is never called.
            while (-1 != (cnt = is.read(buff, buffStartPos, blockSize
                    - buffStartPos)) || buffStartPos > 0) {
                // Turns -1 into 0 for that carried-byte case.
                cnt = Math.max(cnt, 0);
                // A short read is followed by more reads until the block is full or the stream
                // ends; a block left short is the last one.
                int more;
                while (cnt > 0 && cnt < blockSize - buffStartPos && -1 != (more = is.read(buff,
                        buffStartPos + cnt, blockSize - buffStartPos - cnt))) {
                    cnt += more;
                }
                // A block left short after the inner reads can only be the last. With blockSize 4
                // and a 10-byte stream: block 0 gets bytes 1 to 4, the read-ahead takes byte 5 and
                // the callback sees (4, 0, false); block 1 holds byte 5 plus 6 to 8, the
                // read-ahead takes 9, (4, 1, false); block 2 holds byte 9, reads byte 10 then -1,
                // so (2, 2, true).
                isReadFinish = (cnt < (blockSize - buffStartPos)) ? true
                        : false;
                // 判断是否读取结束？ 读取到文件结束标记0xffffffff
                if (!isReadFinish) {
                    // A full block cannot show whether more data follows, so one byte is read
                    // ahead; if it is -1 the full block is the last, e.g. an 8-byte stream with
                    // blockSize 4 ends with (4, 1, true).
                    c = is.read();
                    if (c == -1) {
                        isReadFinish = true;
                    }
                }
                ++blockIndex;
                // count includes the carried byte, so it is buffStartPos + cnt and never more than
                // blockSize; blockIndex counts from 0.
                drCacllback.onReadBlock(buff, (buffStartPos + cnt),
                        (blockIndex - 1), isReadFinish);
                if (!isReadFinish) {
                    // The read-ahead byte opens the next block so it is not lost; a 5-byte stream
                    // with blockSize 4 ends with a block holding only that byte, (1, 1, true).
                    buff[0] = (byte) c;
                    buffStartPos = 1;
                } else {
                    break;
                }
            }
        } catch (Exception ex) {
        } finally {
            // Any exception stops reading silently, with no isEof callback; the stream is closed
            // only when isCloseStream is set.
            if (isCloseStream && is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Receives each block: buff is shared between calls and only its first count bytes are valid,
     * blockIndex starts at 0, and isEof marks the last block.
     */
    public interface ReadBlockCacllback {
        void onReadBlock(byte[] buff, int count, int blockIndex, boolean isEof);
    }
}
