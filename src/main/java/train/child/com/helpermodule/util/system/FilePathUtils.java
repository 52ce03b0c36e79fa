/*
 * String and java.io helpers for building, splitting and locating file paths, plus lookups of
 * app-private and system directories through Context and Environment. The name splitters act on
 * the last dot or separator and return null when it is missing or is the final character.
 */
package train.child.com.helpermodule.util.system;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Random;

public final class FilePathUtils {
	private FilePathUtils() {
	}

	/**
	 * Adds a separator only if dir lacks one, and appends extendName verbatim, so it must carry
	 * its own dot: ("/a", "b", ".txt") gives "/a/b.txt". A null dir or extension is left out.
	 */
	public static String createFilePath(String dir, String fileName,
			String extendName) {
		String path = fileName;

		if (null != extendName) {
			path += extendName;
		}
		if (null != dir) {
			if (!dir.endsWith(File.separator)) {
				dir += File.separator;
			}
			path = dir + path;
		}
		return path;
	}


	/**
	 * Returns pathPrefix itself if neither pathPrefix+curSuffix nor pathPrefix+tmpSuffix exists;
	 * otherwise tries "prefix-N" from N=1, nine tries per magnitude (1, 10, ... 100000000), N
	 * growing by a random 1 to magnitude, 81 tries in all. The result never includes a suffix;
	 * null means every try collided.
	 */
	public static String genUniqueFilename(String pathPrefix, String curSuffix,
			String tmpSuffix) {

		String uniqueFileName = pathPrefix;
		String curFullName = uniqueFileName + curSuffix;
		String tmpFullName = uniqueFileName + tmpSuffix;
		if (new File(curFullName).exists() || new File(tmpFullName).exists()) {
			uniqueFileName += "-";
			int suffix = 1;

			Random sRandom = new Random(SystemClock.uptimeMillis());

			for (int magnitude = 1; magnitude < 1000000000; magnitude *= 10) {
				for (int i = 0; i < 9; i++) {
					String fullFileBase = uniqueFileName + suffix;
					curFullName = fullFileBase + curSuffix;
					tmpFullName = fullFileBase + tmpSuffix;
					if (!new File(curFullName).exists()
							&& !new File(tmpFullName).exists()) {
						return fullFileBase;
					}
					suffix += sRandom.nextInt(magnitude) + 1;
				}
			}

			uniqueFileName = null;
		}
		return uniqueFileName;
	}

	public static String getExtendName(String fileName) {
		int dot = fileName.lastIndexOf('.');
		// "a.b.txt" gives "txt", while "a." and "abc" give null.
		return ((dot > -1) && (dot + 1 != fileName.length())) ? fileName
				.substring(dot + 1) : null;
	}

	public static String getFileNameFromPath(String path) {
		int slash = path.lastIndexOf(File.separator);
		// A bare name with no separator gives null rather than the name, and "/x/" also gives
		// null.
		return ((slash > -1) && (slash + 1 != path.length())) ? path
				.substring(slash + 1) : null;
	}

	public static String getFilesDir(Context context) {
		if (context.getFilesDir() != null) {
			return context.getFilesDir().getAbsolutePath();
		}
		return "/data/data/" + context.getPackageName() + "/files";
	}

    public static String[] getFilesFromDirectory(final String directory,
                                                 final String suffix) {
        File myDir = new File(directory);
        if (!myDir.exists()) {
            return null;
        }
        // File.list returns null when the path exists but is not a directory; a null or empty
        // suffix accepts every name.
        String[] fileNames = myDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return TextUtils.isEmpty(suffix) || filename.endsWith(suffix);
            }
        });

        return fileNames;
    }

	public static String getMainName(String fileName) {
		int dot = fileName.lastIndexOf('.');
		// "a.b.txt" gives "a.b"; a name with no dot or ending in one gives null, not the whole
		// name.
		return ((dot > -1) && (dot + 1 != fileName.length())) ? fileName
				.substring(0, dot) : null;
	}

	public String getParentDirNameFromPath(String filepath) {
		String parentdirpath = "";
		return parentdirpath;
	}

	public static String getPrivateFileDir(Context context) {
		String fielDir = null;
		if (null != context) {
			File file = context.getFilesDir();
			if (file != null) {
				// Parent of the files directory, always with a trailing slash; a null context
				// gives null.
				fielDir = file.getParent() + "/";
			} else {
				fielDir = "/data/data/" + context.getPackageName() + "/";
			}

		}
		return fielDir;
	}

	public static String getRootDirectory() {
		return Environment.getRootDirectory().getAbsolutePath();
	}

	public static String[] splitFileName(String fileName) {
		String[] SplitName = null;
		int dot = fileName.lastIndexOf('.');
		if ((dot > -1) && (dot + 1 != fileName.length())) {
			String leftn = fileName.substring(0, dot);
			String rightn = fileName.substring(dot + 1);
			SplitName = new String[] { leftn, rightn };
		}
		return SplitName;
	}

	public static String getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
