/*
 * Static helpers built on the Android package manager and activity manager. They look up the
 * source path, version, label, icon and signature of installed or archived packages, list
 * installed or share-capable packages, find processes and the foreground component, and build or
 * fire intents to launch, uninstall, install, text and browse. The class holds no state beyond
 * constants and cannot be instantiated. Most methods wrap their platform calls in a catch-all and
 * return a fallback value (null, 0, -1, false or a default string) instead of throwing. Some
 * methods build on others: installApplication uses getInstallAppIntent and isIntentAvailable,
 * getShareAppPackageNames uses isPackageInstalled, and deleteApkByPkgName uses getDeleteApkPkg.
 */
package train.child.com.helpermodule.util.system;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import train.child.com.helpermodule.util.log.Logging;

public final class PackageUtils {

	/**
	 * Log tag, read only by the debug logging in getBrowerResolveInfoByPackageName.
	 */
	private static final String TAG = "PackageUtils";
	/**
	 * Fixed package names; WEIBO, WEIXIN, QQ and QZONE are the four that getShareAppPackageNames
	 * probes, in that order.
	 */
	public static final String PACKAGE_WEIXIN = "com.tencent.mm";
	public static final String WEIXIN_CLASS_NAME = "com.tencent.mm.ui.qrcode.GetQRCodeInfoUI";
	public static final String PACKAGE_WEIBO = "com.sina.weibo";
	public static final String PACKAGE_QZONE = "com.qzone";
	public static final String PACKAGE_QQ = "com.tencent.mobileqq";
	public static final String PACKAGE_WHATAPP = "com.whatsapp";
	public static final String PACKAGE_MOMO = "com.immomo.momo";
	public static final String PACKAGE_QQ_LITE = "com.tencent.qqlite";// QQ轻聊版

	/**
	 * Scheme name that matches the "package:" prefix getDeleteApkPkg builds as a literal.
	 */
	public static final String DATA_SCHAME = "package";

	/**
	 * Private so the class cannot be instantiated; every member is static.
	 */
	private PackageUtils() {

	}

	/**
	 * 获取已安装的apk文件路径
	 *
	 * @param pkgname
	 *            包名
	 */
	public static String getInstallApkSoureceDir(Context context, String pkgname) {
		// An unknown package makes getPackageInfo throw NameNotFoundException, which is swallowed,
		// so the method falls through to null.
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgname, PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				return packageInfo.applicationInfo.sourceDir;
			}
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * 获取对应apk的版本号
	 *
	 * @param apkpath
	 *            apk的绝对路径
	 */
	public static int getArchiveApkVersion(Context context, String apkpath) {
		try {
			// getPackageArchiveInfo parses an APK file that need not be installed; it returns null
			// for an unreadable file, which yields 0, the same value any exception produces.
			PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkpath, PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				return packageInfo.versionCode;
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * 获取可以用来分享文字或图片的应用的包名集合
	 */
	public static ArrayList<String> getShareAppPackageNames(Context context) {
		// Stays null until the first installed package is found, so the method returns null rather
		// than an empty list when none of the four is present. Example: with only the QQ and QZONE
		// packages installed, the result is [PACKAGE_QQ, PACKAGE_QZONE].
		ArrayList<String> appNames = null;
		if (PackageUtils.isPackageInstalled(context, PackageUtils.PACKAGE_WEIBO)) {
			if (appNames == null) {
				appNames = new ArrayList<String>();
			}
			appNames.add(PackageUtils.PACKAGE_WEIBO);
		}

		if (PackageUtils.isPackageInstalled(context, PackageUtils.PACKAGE_WEIXIN)) {
			if (appNames == null) {
				appNames = new ArrayList<String>();
			}
			appNames.add(PackageUtils.PACKAGE_WEIXIN);
		}

		if (PackageUtils.isPackageInstalled(context, PackageUtils.PACKAGE_QQ)) {
			if (appNames == null) {
				appNames = new ArrayList<String>();
			}
			appNames.add(PackageUtils.PACKAGE_QQ);
		}

		if (PackageUtils.isPackageInstalled(context, PackageUtils.PACKAGE_QZONE)) {
			if (appNames == null) {
				appNames = new ArrayList<String>();
			}
			appNames.add(PackageUtils.PACKAGE_QZONE);
		}

		// Listing each found name costs a loop, so it runs only when debug logging is on.
		if (appNames != null && Logging.isDebugLogging()) {
			for (String name : appNames) {
				Logging.d("app", "getShareAppPackageNames name = " + name);
			}
		}

		return appNames;
	}

	/**
	 * 检查app是否是transplanted的
	 */
	public static boolean checkInstalledInSdcard(Context context) {

		ApplicationInfo appInfo;
		try {
			PackageManager packageManager = context.getPackageManager();
			// Looks up this app's own ApplicationInfo; if that fails the method answers false at
			// once.
			appInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return false;
		}

		boolean installedSdcard = false;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			boolean installedSdcardFlag;
			// From FROYO the platform marks external installs with FLAG_EXTERNAL_STORAGE. Before
			// that the location is inferred: a sourceDir outside "/data/app/" counts as external,
			// and a null sourceDir counts as internal.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				installedSdcardFlag = (appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
			} else {
				installedSdcardFlag = appInfo.sourceDir != null && !appInfo.sourceDir.startsWith("/data/app/");
			}

			installedSdcard = installedSdcardFlag;
		} catch (Exception e) {
			installedSdcard = false;
		}

		return installedSdcard;
	}

	/**
	 * 获取指定应用的版本号
	 */
	public static String getAppVersion(String packageName, Context context) {
		// Returned unchanged when the lookup fails, so callers cannot tell a missing package from
		// one whose version name really is "1.1.0".
		String versionName = "1.1.0";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * 获取指定应用的versionCode
	 */
	public static int getAppVersionCode(String packageName, Context context) {
		// Stays 0 when the package is not installed or the lookup throws.
		int retVal = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
			retVal = packageInfo.versionCode;
		} catch (Exception e) {
		}
		return retVal;
	}

	/**
	 * 获取指定应用的包信息
	 */
	public static PackageInfo getAppPackageInfo(String packageName, Context context) {
		// Null when the package is not installed.
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
		} catch (Exception e) {
		}
		return packageInfo;
	}

	/**
	 * 获取已安装的应用的包名集合
	 */
	public static ArrayList<String> getInstalledApps(Context context, boolean isContainSystemApp) {
		// Start and end timestamps are logged only in debug mode, so the cost of the scan can be
		// measured.
		if (Logging.isDebugLogging()) {
			Logging.d("app", "begin time = " + System.currentTimeMillis());
		}
		try {
			// Flags of 0 request only basic package info. A null or empty result makes the method
			// return null, not an empty list.
			List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
			if (infos != null && !infos.isEmpty()) {
				ArrayList<String> appNames = new ArrayList<String>();

				final int size = infos.size();
				for (int i = 0; i < size; i++) {
					PackageInfo pi = infos.get(i);
					ApplicationInfo ai;
					if (null != pi) {
						// With isContainSystemApp set, every non-null entry is added. Otherwise
						// only packages whose ApplicationInfo lacks FLAG_SYSTEM are added, and
						// entries with no applicationInfo are dropped.
						if (isContainSystemApp) {
							if (Logging.isDebugLogging()) {
								Logging.d("app", "info.packageName = " + pi.packageName);
							}
							appNames.add(pi.packageName);
						} else {
							if (pi.applicationInfo != null) {
								ai = pi.applicationInfo;
								if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
									if (Logging.isDebugLogging()) {
										Logging.d("app", "info.packageName = " + pi.packageName);
									}
									appNames.add(pi.packageName);
								}
							}
						}
					}
				}
				if (Logging.isDebugLogging()) {
					Logging.d("app", "end time = " + System.currentTimeMillis());
				}

				return appNames;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 检查是否有明确的“处理intent”的组件，若没有，intent匹配掉
	 */
	public static boolean isIntentAvailable(Intent intent, Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			// MATCH_DEFAULT_ONLY limits the match to activities that declare CATEGORY_DEFAULT, the
			// set that startActivity uses for implicit intents.
			List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			return list != null && !list.isEmpty();
		} catch (Exception e) {
		}
		// When the query throws, the intent is reported as available, so installApplication still
		// tries to start it.
		return true;
	}

	/**
	 * 返回当前进程的processName
	 */
	public static String getProcessName(Context context) {
		// Finds this process by comparing each running process's pid with myPid(). It returns null
		// when there is no activity manager, the process list is empty, or nothing matches.
		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (activityManager == null) {
				return null;
			}
			List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
			if (appProcessList == null || appProcessList.isEmpty()) {
				return null;
			}

			int pid = android.os.Process.myPid();
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
				if (appProcess.pid == pid) {
					return appProcess.processName;
				}
			}
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * 返回包签名
	 */
	public static String getSignature(Context context) {
		if (context == null) {
			return null;
		}
		String signature = null;
		try {
			// GET_SIGNATURES fills the signatures array. Only the first entry is used, as its hex
			// character string; an empty array or a failed lookup leaves the result null.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			signature = packageInfo.signatures[0].toCharsString();
		} catch (Exception e) {
		}
		return signature;
	}

	/**
	 * 返回桌面应用的activity
	 */
	public static String getTopActivity(Context context) {
		if (context == null) {
			return null;
		}

		// Up to KITKAT_WATCH, getRunningTasks(1) returns the most recent task, and the class name
		// of its top activity is returned. A SecurityException there is swallowed and gives null.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (activityManager == null) {
				return null;
			}

			List<ActivityManager.RunningTaskInfo> runningTaskInfo = null;
			try {
				runningTaskInfo = activityManager.getRunningTasks(1);
			} catch (SecurityException se) {
			}
			if (runningTaskInfo == null || runningTaskInfo.isEmpty()) {
				return null;
			}

			ComponentName componentName = runningTaskInfo.get(0).topActivity;

			return componentName != null ? componentName.getClassName() : null;
		} else {
			// On later versions the hidden processState field is read by reflection. Among
			// processes with IMPORTANCE_FOREGROUND, the last one whose state equals 2 wins, and
			// its process name (not an activity class) is returned. If the field is missing or
			// cannot be read, the catch returns null.
			try {
				// android L 下利用processState
				String topActivity = null;
				Field field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				if (am != null) {
					List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
					if (appList == null || appList.isEmpty()) {
						return null;
					}
					ActivityManager.RunningAppProcessInfo currentInfo = null;
					for (ActivityManager.RunningAppProcessInfo app : appList) {
						if (app == null) {
							continue;
						}

						if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
							Integer state = field.getInt(app);
							if (state != null && state == 2) {
								currentInfo = app;
							}
						}
					}
					if (currentInfo != null) {
						topActivity = currentInfo.processName;
					}
				}
				return topActivity;
			} catch (Exception e) {
				return null;
			}
		}

	}

	/**
	 * 检测是否安装了某个包
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		// A null or empty name returns false without a query. GET_UNINSTALLED_PACKAGES also finds
		// packages removed with their data kept, so those count as installed here.
		if (!TextUtils.isEmpty(packageName)) {
			try {
				PackageManager packageManager = context.getPackageManager();
				packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				return true;
			} catch (Exception e) {
			}
		}

		return false;
	}

	/**
	 * 卸载指定包的apk
	 */
	public static void deleteApkByPkgName(Context context, String pkgname) {
		// A null or empty name is ignored. Otherwise ACTION_DELETE with the URI
		// "package:com.example.app" asks the system to uninstall that package.
		// FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context, and any failure is
		// swallowed.
		if (TextUtils.isEmpty(pkgname)) {
			return;
		}

		try {
			Uri packageURI = Uri.parse(getDeleteApkPkg(pkgname));
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
			uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(uninstallIntent);
		} catch (Exception e) {
		}
	}

	private static String getDeleteApkPkg(String pkgname) {
		return "package:" + pkgname;
	}

	public static Drawable getPackageIcon(Context context, String apkPath, String mimeType) {

		try {
			// Only paths ending in ".apk" are parsed; any other path, or a file the parser
			// rejects, gives null.
			if (apkPath != null && apkPath.endsWith(".apk")) {
				final PackageManager pm = context.getPackageManager();

				final PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);

				if (packageInfo != null) {
					final ApplicationInfo appInfo = packageInfo.applicationInfo;
					// The parsed archive info does not point at the file, so both source paths are
					// set to it; getApplicationIcon can then load the icon from that APK.
					// UnsatisfiedLinkError is caught along with ordinary exceptions.
					appInfo.sourceDir = apkPath;
					appInfo.publicSourceDir = apkPath;

					return pm.getApplicationIcon(appInfo);

				}
			}
		} catch (Exception | UnsatisfiedLinkError e) {
		}

		return null;

	}

	/**
	 * 获取已安装app版本名中第一个“.”之前的数字
	 */
	public static int getPreVersionCode(Context context, String packageName) throws PackageManager.NameNotFoundException {
		// Takes the text before the first "." of versionName. Example: "3.2.1" gives indexOf 1,
		// substring "3", result 3. A name with no dot makes substring throw, and 0 is returned.
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
			String versionName = packageInfo.versionName;
			versionCode = Integer.valueOf(versionName.substring(0, versionName.indexOf(".")));
			return versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	/**
	 * 启动已安装的软件
	 *
	 * @return true：启动成功。false：启动失败
	 */
	public static boolean launchInstalledSoftWare(Context context, String packageName) {
		try {
			// getLaunchIntentForPackage finds the package's launcher entry. If it cannot be
			// started, the exception is caught and false is returned.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * 启动外部的activity
	 */
	public static boolean lauchExternalActivity(Context context, String packageName, String className, String action, String[] categorys, String uri) {
		try {
			Intent intent = new Intent();

			// The class name is applied only when a package name is given; setPackage then
			// restricts resolution to that package.
			if (packageName != null) {
				if (className != null) {
					intent.setClassName(packageName, className);
				}
				intent.setPackage(packageName);
			}

			intent.setAction(action);

			if (categorys != null) {
				for (String cate : categorys) {
					intent.addCategory(cate);
				}
			}

			if (uri != null) {
				intent.setData(Uri.parse(uri));
			}

			// NEW_TASK allows a non-activity context, and SINGLE_TOP with CLEAR_TOP reuses an
			// existing instance in its task by clearing the activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);

			return true;
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * 启动发送短信的activity
	 *
	 * @param number
	 *            电话号码
	 * @param content
	 *            短信的内容
	 */
	public static void sendSmsIntent(Context context, String number, String content) {
		if (context == null) {
			return;
		}

		try {
			String temp = "sms:";

			// A null number becomes a single space, so the URI is "sms: " and no recipient is
			// filled in.
			if (null == number) {
				number = " ";
			}
			Uri smsToUri = Uri.parse(temp + number);
			Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			if (content != null) {
				// The body is put under both extra keys. The flags, including NEW_TASK, are set
				// only when content is non-null, so without content a non-activity context makes
				// startActivity throw, and the error is swallowed.
				mIntent.putExtra("sms_body", content);
				mIntent.putExtra("key_message_body", content);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			context.startActivity(mIntent);

		} catch (Exception e) {
		}
	}

	/**
	 * 获取应用程序的名称
	 */
	public static CharSequence getApplicationName(String packageName, Context context) {
		CharSequence applicationName = null;
		try {
			// The label is resolved from the installed package's ApplicationInfo; it is null if
			// the package is missing or has no applicationInfo.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
			if (packageInfo.applicationInfo != null) {
				applicationName = context.getPackageManager().getApplicationLabel(packageInfo.applicationInfo);
			}
		} catch (Exception e) {

		}
		return applicationName;
	}

	/**
	 * 选择一个合适的浏览器
	 */
	public static ResolveInfo chooseOneBrower(Context context, String urlString) {
		try {
			// Queries activities that can VIEW the URL with CATEGORY_BROWSABLE and returns the
			// first one in query order, or null if none is found.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setData(Uri.parse(urlString));
			List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
			if (list != null && !list.isEmpty()) {
				return list.get(0);
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static void installApplication(Context context, String packagePath) {
		// Does nothing for a null or empty path. There is no catch here, so an exception from
		// startActivity reaches the caller.
		Intent mInsatll = PackageUtils.getInstallAppIntent(context, packagePath);
		if (mInsatll != null) {
			if (isIntentAvailable(mInsatll, context)) {
				context.startActivity(mInsatll);
			}
		}
	}

	public static Intent getInstallAppIntent(Context context, String packagePath) {
		if (!TextUtils.isEmpty(packagePath)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + packagePath), "application/vnd.android.package-archive");

			return intent;
		}

		return null;
	}

	/**
	 * 获取进程名对应的进程号
	 *
	 * @param processName
	 *            进程名
	 * @return 进程号，找不到时返回-1
	 */
	public static int getPid(Context context, String processName) {
		// Returns the pid of the first running process whose name equals processName. It returns
		// -1 when there is no activity manager, the list is empty, nothing matches, or anything
		// throws.
		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (activityManager == null) {
				return -1;
			}
			List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
			if (appProcessList == null || appProcessList.isEmpty()) {
				return -1;
			}

			android.os.Process.myPid();
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
				if (appProcess.processName.equals(processName)) {
					return appProcess.pid;
				}
			}
		} catch (Exception e) {
		}

		return -1;
	}

	/**
	 * 获取对应包名浏览器的ResolveInfo
	 */
	public static ResolveInfo getBrowerResolveInfoByPackageName(Context context, String packagename) {
		try {
			// The intent carries no data, so the query lists every BROWSABLE viewer. Matching uses
			// the null-safe TextUtils.equals on each activity's package name, and the first match
			// is returned.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
			if (list != null && !list.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					if (Logging.isDebugLogging()) {
						Logging.d(TAG, "isBrowerByPackageName =" + list.get(i).activityInfo.packageName);
					}
					if (TextUtils.equals(list.get(i).activityInfo.packageName, packagename)) {
						return list.get(i);
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

}
