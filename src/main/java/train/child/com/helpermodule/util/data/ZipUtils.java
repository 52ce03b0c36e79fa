/*
 * Compresses and expands data in two formats: gzip for byte arrays held in memory, and zip
 * archives for files and directories on disk. The byte-array methods wrap java.util.zip streams
 * around memory buffers and turn any failure into a null result. zip walks a source path
 * recursively through zipFile, writing each regular file as an entry, and deletes the partial
 * archive when anything fails. Both public unZip overloads use the stream-based extractor. It
 * writes entries under the destination directory, can skip entries by a substring filter, and
 * reports a top-level name taken from the first entry. Every method is static and each call
 * allocates its own buffers and streams, so the buffer-size constant is the only thing they share.
 */
package train.child.com.helpermodule.util.data;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import train.child.com.helpermodule.util.system.PhoneInfoUtils;

public final class ZipUtils {
    // 私有构造，防止外部实例化
    private ZipUtils() {}

    /**
     * 8192 bytes, used both as the copy-buffer length in every read/write loop and as the size of
     * the BufferedOutputStream wrappers.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 8;

    /**
     * 压缩
     * @param bContent
     *            要压缩的byte数组
     * @return 返回压缩后的byte数组，异常则返回null
     */
    public static byte[] gZip(byte[] bContent) {
        // result stays null for a null argument, so null input returns null without opening any
        // stream.
        byte[] result = null;
        if (null != bContent) {
            ByteArrayOutputStream bOut = null;
            GZIPOutputStream gOut = null;
            try {
                int ctLen = bContent.length;
                // The output buffer starts at the input length and grows by itself if the
                // compressed form is larger, as it can be for short input. An empty array still
                // yields a non-empty result holding the gzip header and trailer.
                bOut = new ByteArrayOutputStream(ctLen);
                gOut = new GZIPOutputStream(bOut);

                gOut.write(bContent, 0, ctLen);
                // finish writes the remaining deflated data and the gzip trailer into bOut, so
                // toByteArray below sees a complete stream whether or not the flush after it runs.
                gOut.finish();
                // SDK 版本为19时不调用flush
                if (PhoneInfoUtils.getTelephoneSDKVersionInt() != Build.VERSION_CODES.KITKAT) {
                    gOut.flush();
                }
                result = bOut.toByteArray();
            } catch (Exception e) {
                result = null;
            } finally {
                // gOut is closed before bOut, and close errors are ignored because the result has
                // already been taken.
                if (null != gOut) {
                    try {
                        gOut.close();
                    } catch (IOException e) {
                    }
                }
                if (null != bOut) {
                    try {
                        bOut.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        return result;
    }

    /**
     * 解压
     * @param bContent
     *            要解压的byte数组
     * @return 返回解压后的byte数组，异常则返回null
     */
    public static byte[] unGZip(byte[] bContent) {
        byte[] result = null;
        if (null != bContent) {

            ByteArrayInputStream in = null;
            GZIPInputStream pIn = null;
            ByteArrayOutputStream bos = null;

            try {
                in = new ByteArrayInputStream(bContent);
                // The GZIPInputStream constructor reads the header at once, so input that is not
                // gzip fails here and the method returns null.
                pIn = new GZIPInputStream(in);
                bos = new ByteArrayOutputStream();

                byte[] data = new byte[DEFAULT_BUFFER_SIZE];
                int count;
                // Each read yields up to 8192 decompressed bytes, and only count bytes are copied,
                // so a short final read adds no stale buffer content. The loop ends at -1, the end
                // of the gzip stream.
                while ((count = pIn.read(data)) != -1) {
                    bos.write(data, 0, count);
                }

                bos.flush();
                result = bos.toByteArray();
            } catch (Exception e) {
                // Truncated or corrupt data makes read throw; the partly filled bos is discarded
                // and null is returned.
                result = null;
            } finally {
                if (null != bos) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                    }
                }

                if (null != pIn) {
                    try {
                        pIn.close();
                    } catch (IOException e) {
                    }
                }

                if (null != in) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * 解压压缩文件到指定目录
     * @param sourceFile
     *            源文件，比如 /tmp/com.zip
     * @param destDir
     *            解压后存放的目标目录，比如 /mnt/install/
     * @return 解压文件中的顶层文件或顶层目录的文件名/目录名，如果解压失败、压缩文件不存在返回null
     */
    public static String unZip(String sourceFile, String destDir) {
        // Same as the three-argument form with no filter, so every entry that resolves inside the
        // destination is extracted.
        return unZip(sourceFile, destDir, null);
    }

    /**
     * 压缩整个文件夹中的所有文件，生成指定名称的zip压缩文件
     * 
     * @param sourceDir
     *            源文件夹
     * @param desZipFile
     *            要生成的目标zip文件
     * @return 压缩成功返回true,失败返回false
     */
    public static boolean zip(String sourceDir, String desZipFile) {
        File sourceFile = new File(sourceDir);
        boolean isSucess = false;
        // A missing source returns false without creating any output file.
        if (!sourceFile.exists()) {
            // 文件不存在
            isSucess = false;
        } else {
            OutputStream outStream = null;
            BufferedOutputStream bufOutStream = null;
            ZipOutputStream zipOutStream = null;
            try {
                File desPath = new File(desZipFile);
                // Parent directories of the archive are created first so the FileOutputStream
                // below can open the path.
                if (!desPath.getParentFile().exists()) {
                    desPath.getParentFile().mkdirs();
                }
                outStream = new FileOutputStream(desZipFile);
                bufOutStream = new BufferedOutputStream(outStream, DEFAULT_BUFFER_SIZE);
                zipOutStream = new ZipOutputStream(bufOutStream);

                // For a directory source, each child is added with an empty prefix, so the
                // directory's own name is not part of the entry names: zipping "src" that holds
                // "a/b.txt" gives the entry "a/b.txt". A plain file source becomes a single entry
                // named after the file.
                if (!sourceFile.isFile()) {
                    // 源路径为非文件模式,文件夹形式
                    File[] files = sourceFile.listFiles();
                    // isSucess is set only inside the loop, so a directory with no children leaves
                    // it false, and the finally block deletes the new archive.
                    for (int i = 0; i < files.length; i++) {
                        isSucess = zipFile(files[i], "", zipOutStream);
                        if (!isSucess) {
                            break;
                        }
                    }
                } else {
                    // 文件形式
                    isSucess = zipFile(sourceFile, "", zipOutStream);
                }

            } catch (Exception e) {
                // The finally block still runs after this return and removes the partial archive.
                return false;
            } finally {
                // Closing zipOutStream writes the archive's central directory and closes the
                // streams beneath it. The two later closes matter only when it was never created.
                if (null != zipOutStream) {
                    try {
                        zipOutStream.close();
                    } catch (IOException e) {
                    }
                }
                if (null != bufOutStream) {
                    try {
                        bufOutStream.close();
                    } catch (IOException e) {
                    }
                }

                if (null != outStream) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                    }
                }

                // Any failure deletes the destination file, so a false result never leaves a
                // half-written archive behind.
                if (!isSucess) {
                    File temFile = new File(desZipFile);
                    if (temFile.exists()) {
                        temFile.delete();
                    }
                }
            }
        }

        return isSucess;
    }

    /**
     * 压缩文件
     * 
     * @param sourceFile
     *            文件或者目录
     * @param curPath
     *            压缩文件节点在压缩文件中的当前父节点（最外层文件则为空）
     * @param zipOutStream
     *            流
     * @return 压缩成功返回true,压缩失败返回false
     */
    private static boolean zipFile(File sourceFile, String curPath,
            ZipOutputStream zipOutStream) {
        // Recursion builds entry names by appending each directory name and "/" to curPath. The
        // top-level call passes "", so names start below the source directory.
        if (sourceFile.isDirectory()) {
            // 文件夹类型
            File[] files = sourceFile.listFiles();
            // A directory with no children adds no entry and counts as success, so empty
            // directories do not appear in the archive.
            for (int i = 0; i < files.length; i++) {
                // The first failing child stops the walk, and the false travels up to zip, which
                // then deletes the archive.
                if (!zipFile(files[i], curPath + sourceFile.getName() + "/", zipOutStream)) {
                    return false;
                }
            }
        } else {
            // 文件类型，读取文件写入压缩流
            InputStream inputStram = null;
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            try {
                inputStram = new FileInputStream(sourceFile);
                // The entry name is the accumulated path plus the file name; for example, curPath
                // "a/" and file "b.txt" give "a/b.txt".
                ZipEntry zipEntry = new ZipEntry(curPath + sourceFile.getName());
                zipOutStream.putNextEntry(zipEntry);
                int length = 0;
                while ((length = inputStram.read(buffer)) != -1) {
                    zipOutStream.write(buffer, 0, length);
                }
                // closeEntry completes this entry's data before the next putNextEntry begins
                // another.
                zipOutStream.closeEntry();

            } catch (IOException e) {
                // An unreadable file or a write error fails the whole archive, and the finally
                // below still closes the file.
                return false;
            } finally {
                if (null != inputStram) {
                    try {
                        inputStram.close();
                    } catch (IOException e) {
                    }
                }

            }
        }
        return true;
    }

    /**
     * 解压压缩文件到指定目录
     * 
     * @param sourceFile
     *            源文件，比如 /tmp/com.zip
     * @param destDir
     *            解压后存放的目标目录，比如 /mnt/install/
     * @param filter
     *            过滤条件，名称包含"顶层目录名+分隔符+filter"的条目不解压，不能使用正则表达式
     * @return 解压文件目录下的文件名（文件名、或目录名，不包含子目录，以及目标路径），如果解压失败则返回null
     */
    public static String unZip(String sourceFile, String destDir, String filter) {
        // Both public unZip overloads end here and extract through ZipInputStream.
        return unZipUseZipInputStream(sourceFile, destDir, filter);
    }

    /**
     * UseZipFile方式解压文件
     * 
     * @param sourceFile
     * @param destDir
     * @param filter
     * @return
     */
    private static String unZipUseZipFile(String sourceFile, String destDir, String filter) {
        // Null paths return null at once, before any directory or stream is touched.
        if (sourceFile == null || destDir == null) {
            return null;
        }

        String topParentName = null;
        // The trailing separator lets destDir plus an entry name form a path inside the directory.
        if (!destDir.endsWith(File.separator)) {
            // 确保解压目录结尾为"/"或"\"
            destDir = destDir + File.separator;
        }
        byte[] b = new byte[DEFAULT_BUFFER_SIZE];

        ZipFile readZipFile = null;
        try {
            // 创建ZipFile，指向磁盘上的.zip文件
            readZipFile = new ZipFile(new File(sourceFile));
            // The canonical destination, with a trailing separator, is the prefix that every
            // extracted path must start with.
            String destCanonicalPath = new File(destDir).getCanonicalPath() + File.separator;
            Enumeration<?> entries = readZipFile.entries();
            ZipEntry zipEntry = null;
            boolean isFirst = true;
            // 枚举zip文件内的条目
            while (entries.hasMoreElements()) {
                zipEntry = (ZipEntry) entries.nextElement();
                String zipEntryName = zipEntry.getName();

                // Only the first entry sets topParentName: the text before the first separator, or
                // the whole name when it has none. For example, "app/lib/x.so" gives "app" and
                // "readme.txt" gives "readme.txt".
                if (isFirst) {
                    // 获得顶层文件夹名
                    int i = zipEntryName.indexOf(File.separator);
                    if (i >= 0) {
                        topParentName = zipEntryName.substring(0, i);
                    } else {
                        topParentName = zipEntryName;
                    }
                    isFirst = false;
                    // The filter is prefixed once with the top name. Filter "cache" with top "app"
                    // skips every entry whose name contains "app/cache", and the first entry is
                    // checked too.
                    if (filter != null) {
                        filter = topParentName + File.separator + filter;
                    }
                }

                if (filter != null && zipEntryName.contains(filter)) {
                    continue;
                }

                File outPutFile = new File(destDir + zipEntryName);
                // 跳过会落在目标目录之外的条目
                if (!outPutFile.getCanonicalPath().startsWith(destCanonicalPath)) {
                    continue;
                }
                // 条目为目录
                if (zipEntry.isDirectory()) {
                    // Directory entries only create folders. File entries create missing parents
                    // below, so archives without directory entries still extract.
                    outPutFile.mkdirs();
                    continue;
                }

                if (!outPutFile.getParentFile().exists()) {
                    outPutFile.getParentFile().mkdirs();
                }

                OutputStream outStream = null;
                BufferedOutputStream bufOutStream = null;
                InputStream inputStram = null;
                try {
                    outStream = new FileOutputStream(outPutFile);

                    bufOutStream = new BufferedOutputStream(outStream, DEFAULT_BUFFER_SIZE);
                    inputStram = readZipFile.getInputStream(zipEntry);
                    int len = 0;
                    // getInputStream yields this entry's uncompressed bytes, and the loop stops
                    // when read returns -1 or 0.
                    while ((len = inputStram.read(b)) > 0) {
                        bufOutStream.write(b, 0, len);
                    }
                    bufOutStream.flush();
                } catch (IOException e) {
                    // A write failure aborts the whole extraction with null, and files already
                    // written stay on disk.
                    topParentName = null;
                    return null;
                } finally {
                    if (null != inputStram) {
                        try {
                            inputStram.close();
                        } catch (IOException e) {
                        }
                    }

                    if (null != bufOutStream) {
                        try {
                            bufOutStream.close();
                        } catch (IOException e) {
                        }
                    }

                    if (null != outStream) {
                        try {
                            outStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        } catch (IOException e) {
            // A missing or invalid archive, or a failure resolving a canonical path, ends here
            // with null.
            return null;
        } finally {
            if (null != readZipFile) {
                try {
                    readZipFile.close();
                } catch (IOException e) {
                }
            }
        }

        // This is the top name from the first entry, or null when the archive has no entries.
        return topParentName;
    }

    /**
     * UseZipInputStream方式解压文件
     * 
     * @param sourceFile
     * @param destDir
     * @param filter
     * @return
     */
    private static String unZipUseZipInputStream(String sourceFile, String destDir, String filter) {
        if (sourceFile == null || destDir == null) {
            return null;
        }

        String topParentName = null;
        if (!destDir.endsWith(File.separator)) {
            // 确保解压目录结尾为"/"或"\"
            destDir = destDir + File.separator;
        }
        byte[] b = new byte[DEFAULT_BUFFER_SIZE];

        ZipInputStream zipInputStream = null;
        FileInputStream sourceFileInputStream = null;
        BufferedInputStream sourceBufferedInputStream = null;
        try {
            // The chain runs from file to buffer to zip decoder, and entries are read in the order
            // they appear in the file.
            sourceFileInputStream = new FileInputStream(sourceFile);
            sourceBufferedInputStream = new BufferedInputStream(sourceFileInputStream);
            zipInputStream = new ZipInputStream(sourceBufferedInputStream);
            // This is the same canonical prefix check as in the ZipFile variant; every entry's
            // resolved path must start with it.
            String destCanonicalPath = new File(destDir).getCanonicalPath() + File.separator;

            ZipEntry zipEntry = null;
            boolean isFirst = true;
            // getNextEntry moves to the next entry's data, so every read below returns bytes of
            // the current entry only. An archive with no entries ends the loop at once and yields
            // null.
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                String zipEntryName = zipEntry.getName();

                // As in the ZipFile variant, the first entry alone fixes topParentName and the
                // prefixed filter.
                if (isFirst) {
                    // 获得顶层文件夹名
                    int i = zipEntryName.indexOf(File.separator);
                    if (i >= 0) {
                        topParentName = zipEntryName.substring(0, i);
                    } else {
                        topParentName = zipEntryName;
                    }
                    isFirst = false;
                    if (filter != null) {
                        filter = topParentName + File.separator + filter;
                    }
                }

                if (filter != null && zipEntryName.contains(filter)) {
                    continue;
                }

                File outPutFile = new File(destDir + zipEntryName);
                // 跳过会落在目标目录之外的条目
                if (!outPutFile.getCanonicalPath().startsWith(destCanonicalPath)) {
                    continue;
                }
                // 条目为目录
                if (zipEntry.isDirectory()) {
                    outPutFile.mkdirs();
                    continue;
                }

                if (!outPutFile.getParentFile().exists()) {
                    outPutFile.getParentFile().mkdirs();
                }

                OutputStream outStream = null;
                BufferedOutputStream bufOutStream = null;

                try {
                    outStream = new FileOutputStream(outPutFile);
                    bufOutStream = new BufferedOutputStream(outStream, DEFAULT_BUFFER_SIZE);
                    int readLength = -1;
                    // read returns -1 at the end of the current entry, not of the archive, which
                    // lets the outer loop continue with getNextEntry.
                    while ((readLength = zipInputStream.read(b)) != -1) {
                        bufOutStream.write(b, 0, readLength);
                    }
                    bufOutStream.flush();
                } catch (Exception e) {
                    // A failure while writing one entry ends the extraction with null, and the
                    // outer finally still closes the archive streams.
                    topParentName = null;
                    return null;
                } finally {

                    if (null != bufOutStream) {
                        try {
                            bufOutStream.close();
                        } catch (IOException e) {
                        }
                    }

                    if (null != outStream) {
                        try {
                            outStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures opening the source, resolving paths or reading the next entry leave null as
            // the result; the method does not throw.
            topParentName = null;
        } finally {
            // Closing the ZipInputStream also closes the buffered and file streams under it. The
            // later closes matter only when it was never created.
            if (null != zipInputStream) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                }
            }

            if (null != sourceBufferedInputStream) {
                try {
                    sourceBufferedInputStream.close();
                } catch (IOException e) {
                }
            }

            if (null != sourceFileInputStream) {
                try {
                    sourceFileInputStream.close();
                } catch (IOException e) {
                }
            }
        }

        // The top-level name comes from the first entry even when the filter or the destination
        // check skipped that entry.
        return topParentName;
    }

}
