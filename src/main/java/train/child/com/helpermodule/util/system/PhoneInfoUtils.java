/*
 * Static helpers that answer device questions from android.os.Build fields, the current
 * Configuration and the default display. Model checks compare Build.MODEL, MANUFACTURER or DEVICE
 * against fixed strings, mostly after a null check and case folding with the default locale.
 * Screen size, orientation and resolution queries all go through getDisplayMetrics, which refills
 * one shared DisplayMetrics object on each call. calculateDeviceSize caches its first result for
 * the life of the process. Running tasks and launcher packages are read through ActivityManager
 * and PackageManager, and those two methods return false or null when the calls throw.
 */
package train.child.com.helpermodule.util.system;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PhoneInfoUtils {
	/**
	 * 缓存的DisplayMetrics对象
	 */
	private static DisplayMetrics mMetrics;

	/**
	 * 当前设备机型
	 */
    public static boolean isMotoA953(){
        if (android.os.Build.MODEL != null ) {
            // Case is folded with the default locale before an exact compare, so the model must
            // equal "motoa953" in that form; a null MODEL yields false.
            return android.os.Build.MODEL.toLowerCase(Locale.getDefault()).equals("motoa953");
        } else {
            return false;
        }
    }
    public static boolean isHuawei(){
        if (android.os.Build.MODEL != null ) {
            // Substring match after lower-casing, so any model name containing huawei in any case
            // matches.
            return android.os.Build.MODEL.toLowerCase(Locale.getDefault()).contains("huawei");
        } else {
            return false;
        }
    }
    
    public static boolean isLGH968(){
    	if(android.os.Build.MODEL != null){
    		// Exact, case-sensitive match, unlike the Huawei and Moto checks.
    		return android.os.Build.MODEL.equals("LG-H968");
    	} else {
    		return false;
    	}
    }
    
    public static boolean isHuawei4_1_2(){
    	// Both the Huawei model substring and the exact release string "4.1.2" must match.
    	return isHuawei() && "4.1.2".equals(android.os.Build.VERSION.RELEASE);
    }
    
    
    /**
     * True only when the upper-cased model contains M9 and the screen measures 640 by 960 pixels
     * in either orientation; the model test runs first, so the display is only read for candidate
     * models.
     */
    public static boolean isM9(Context context){
        boolean result = false;
        if (android.os.Build.MODEL != null ) {
        	result = android.os.Build.MODEL.toUpperCase(Locale.getDefault()).contains("M9");
        } else {
            result = false;
        }
        if (!result) {
            return false;
        }
    	int[] s = new int[2];
    	getScreenResolution(context, s);
    	int w = 0;
    	int h = 0;
    	// Sorts the two sides so w is the shorter one: a landscape report of 960x640 becomes
    	// w=640, h=960 and still matches.
    	if (s[0] < s[1]) {
    		w = s[0];
    		h = s[1];
    	} else {
    		w = s[1];
    		h = s[0];
    	}
    	if (!(w == 640 && h == 960)) {
    		result = false;
    	}
        return result;
    }
    
    public static boolean isMi2(){
        if (android.os.Build.MODEL != null ) {
        	// Substring match after upper-casing, so a model such as "Mi 2S" also matches.
        	return (android.os.Build.MODEL.toUpperCase(Locale.getDefault()).contains("MI 2"));
        } else {
            return false;
        }
    }
    
    public static boolean isA3288(){
        if (android.os.Build.MODEL != null ) {
        	return (android.os.Build.MODEL.contains("dopod A3288"));
        } else {
            return false;
        }
    }
    
    public static boolean isXiaomi()
    {
    	// Exact, case-sensitive compare on the manufacturer; calling equals on the literal keeps a
    	// null MANUFACTURER from throwing.
    	return "Xiaomi".equals(android.os.Build.MANUFACTURER);
    }
    
    public static boolean isHTCG3(){
        if (android.os.Build.MODEL != null ) {
            return (android.os.Build.MODEL.contains("HTC Hero"));
        } else {
            return false;
        }
    }
    
    
    public static boolean isHTCG14Z710e(){
        if (android.os.Build.MODEL != null ) {
            return (android.os.Build.MODEL.contains("Z710e"));
        } else {
            return false;
        }
    }
    
    public static boolean isMoto(){
        if (android.os.Build.MODEL != null ) {
            return android.os.Build.MODEL.toLowerCase(Locale.getDefault()).contains("moto");
        } else {
            return false;
        }
    }
    
    
    /**
     * 设备代号为XT316
     * @return
     */
    
    public static boolean isMotoXT316(){
    	// Compares Build.DEVICE rather than MODEL; the literal receiver makes this null-safe.
    	return "XT316".equals(android.os.Build.DEVICE);
    }
    
    public static final double BORDER_SIZE = 6.0;

    /**
     * 一些典型机型的标识属性
     */
    public static final String MODE_ME600 = "ME600";
    public static final String MODE_OMS1_5 = "OMS1_5";
    public static final String MODE_XT800 = "XT800";
    public static final String MODE_DOPOD_A6288 = "dopod A6288";
    public static final String MODE_XT701 = "XT701";
    public static final String MODE_MEIZU_M9 = "M9";
    public static final String MODE_MI_2 = "MI 2"; 

    /**
     * Private constructor: the class holds only static members and is never instantiated.
     */
    private PhoneInfoUtils() {
        
    }
    
    /**
     * 返回当前用户使用的手机型号
     * @return
     */
    public static String getTelephoneModel() {
    	return android.os.Build.MODEL;
    }
    
    /**
     * 获取SDK VERSION值
     * @return
     */
    public static int getTelephoneSDKVersionInt() {
    	return android.os.Build.VERSION.SDK_INT;
    }
    
    /**
     * SDKVersion < 4.4
     * @return
     */
    
    public static boolean isUnderKitKat(){
    	// True on API levels below 19, the KITKAT constant.
    	return (getTelephoneSDKVersionInt() < Build.VERSION_CODES.KITKAT);
    }
    
    /**
     * 获取电话品牌
     * @return
     */
    public static String getTelephoneBrand() {
    	return android.os.Build.BRAND;
    }
    
    /**
     * 获取系统构建指纹
     * @return
     */
    public static String getTelephoneFingerprint() {
    	return android.os.Build.FINGERPRINT;
    }
    
    /**
     * 获得操作系统版本
     * @return
     */
    public static String getTelephoneSystemVersion() {
    	return android.os.Build.VERSION.RELEASE;
    }
    
    /**
     * 获取产品名称
     * @return
     */
    public static String getTelephoneProduct() {
    	return android.os.Build.PRODUCT;
    }
    
    /**
     * 获取系统版本介绍
     * @return
     */
    public static String getTelephoneRelease() {
    	return android.os.Build.VERSION.RELEASE;
    }
    
    /**
     * 获取具体版本号
     * @return
     */
    public static String getTelephoneIncremental() {
    	return android.os.Build.VERSION.INCREMENTAL;
    }
    
    /**
     * 获取当前系统开发代号
     */
    public static String getTelephoneCodeName() {
    	return android.os.Build.VERSION.CODENAME;
    }
    
    /**
     * 获取手机制造商
     */
    public static String getTelephoneManufacturer() {
    	return android.os.Build.MANUFACTURER;
    }
    
    /**
     * 用于告诉我们手机是否有硬件键盘
     * @param config
     * @return
     */
    public static boolean hasHardKeyboard(Configuration config) {
    	// Counts a QWERTY or 12-key keyboard only when hardKeyboardHidden reports it exposed; a
    	// hidden or absent keyboard gives false.
    	return ((config.keyboard == Configuration.KEYBOARD_QWERTY 
    			|| config.keyboard == Configuration.KEYBOARD_12KEY) && config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO);
    }
    
    /**
     * 判断一个手机是否有未隐藏的全键盘硬件键盘
     * @param context
     * @return
     */
    public static boolean has26HardKeyboard(Context context) {
    	Configuration config = context.getResources().getConfiguration();
    	// Narrower than hasHardKeyboard: a 12-key keyboard does not count here, only an exposed
    	// QWERTY one.
    	return (config.keyboard == Configuration.KEYBOARD_QWERTY && config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO);
    }
    
    /**
     * 判断一个手机是否有硬件键盘
     * @param context
     * @return
     */
    public static boolean hasHardKeyboard(Context context) {
		return hasHardKeyboard(context.getResources().getConfiguration());
	}

	/**
     * 获取手机信息
     * @return model,sdk,brand,fingerprint
     */
    public static String[] getLocalTeleMsgArray() {

        // The array order is fixed: model, SDK int as text, brand, fingerprint, manufacturer,
        // product, codename, incremental, release. Commas in the fingerprint become spaces, so
        // that field holds no commas.
        String[] msgs = new String[]{getTelephoneModel(),
                             String.valueOf(getTelephoneSDKVersionInt()),
                             getTelephoneBrand(),
                             getTelephoneFingerprint().replaceAll("\\,", " "),
                             getTelephoneManufacturer(),
                             getTelephoneProduct(),
                             getTelephoneCodeName(),
                             getTelephoneIncremental(),
                             getTelephoneRelease()
                             };
        return msgs;
    }
    
    
    /**
     * Cached result of calculateDeviceSize. Once set, it is returned without reading the display
     * again, so later display changes are not reflected.
     */
    private static double[] mDeviceSize = null;
    /**
     * Returns two diagonal estimates in inches: [0] from the physical xdpi and ydpi, [1] from the
     * logical density times 160. For 1080x1920 with xdpi=ydpi=480 and density 3.0, both come to
     * about 4.59.
     */
    public static double[] calculateDeviceSize(Context context) {
    	if (mDeviceSize != null) {
    		return mDeviceSize;
    	}
    	DisplayMetrics metrics = getDisplayMetrics(context);
    	// An int divided by a float dpi gives a float, so the inch lengths are not truncated.
    	double x = Math.pow(metrics.heightPixels / metrics.ydpi, 2); // 屏幕的长度
    	double y = Math.pow(metrics.widthPixels / metrics.xdpi, 2); // 屏幕的宽度
    	double t1 = Math.sqrt(x + y);
    	
    	x = Math.pow(metrics.heightPixels, 2);
    	y = Math.pow(metrics.widthPixels, 2);
    	// density times DENSITY_DEFAULT (160) rebuilds the logical dpi, e.g. 3.0 * 160 = 480.
    	double t2 = Math.sqrt(x+y) / (metrics.density * DisplayMetrics.DENSITY_DEFAULT);
		mDeviceSize = new double[] {t1, t2};
    	
    	return mDeviceSize;
    }

    /**
     * 获得绝对宽度，不论横屏还是竖屏，宽值永远小于高值
     * @param context
     * @return
     */
    public static int getAbsScreenWidth(Context context) {
    	DisplayMetrics dm = getDisplayMetrics(context);
    	// Takes the smaller side, so a 1920x1080 landscape report still gives 1080.
    	return Math.min(dm.widthPixels, dm.heightPixels);
    }
    
    /**
     * 获得绝对高度，不论横屏还是竖屏，高值永远大于宽值
     * @param context
     * @return
     */
    public static int getAbsScreenHeight(Context context) {
    	DisplayMetrics dm = getDisplayMetrics(context);
    	return Math.max(dm.widthPixels, dm.heightPixels);
    }
    
	/**
	 * 获取DisplayMetrics对象
	 * @param context
	 * @return
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		// Prefers the default display's metrics, filled into the shared mMetrics object, and falls
		// back to the resource metrics when there is no display. Any exception leaves dm null, and
		// null is returned.
		DisplayMetrics dm = null;
		try {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);

			Display display = wm.getDefaultDisplay();
			if (display == null) {
				dm = context.getResources().getDisplayMetrics();
			} else {
				if (mMetrics == null) {
					mMetrics = new DisplayMetrics();
				}
				// The same object is refilled on every call, so a DisplayMetrics handed to an
				// earlier caller changes under it.
				display.getMetrics(mMetrics);
				dm = mMetrics;
			}
		} catch (Exception e) {
		}

		return dm;
	}
    
    /**
     * 获得屏幕的分辨率
     * @param context
     */
    public static void getScreenResolution(Context context, int dimension[]) {
    	// The array must hold at least two slots; index 0 receives the width and index 1 the
    	// height, both in the current orientation.
    	if ((dimension == null) || (dimension.length < 2) ) {
    	    throw new InvalidParameterException("the size is invalid");
    	}
    	
    	DisplayMetrics dm = getDisplayMetrics(context);
    	dimension[0] = dm.widthPixels;
    	dimension[1] = dm.heightPixels;
    }
    
    /**
     * 获取屏幕的宽度
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
    	DisplayMetrics dm = getDisplayMetrics(context);
    	return dm.widthPixels;
    }
    
    /**
     * 获取屏幕的高度
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
    	DisplayMetrics dm = getDisplayMetrics(context);
    	return dm.heightPixels;
    }

    /**
     * 获取当前设备横屏或者是竖屏，当宽度大于高度时为横屏，否正为竖屏
     * @param context
     * @return 宽度大于高度时为横屏返回true，否正为竖屏返回false
     */
    public static boolean isLandscape(Context context)
    {
        DisplayMetrics dm = getDisplayMetrics(context);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Equal width and height counts as portrait.
        return width > height;
    }
    public static boolean isActivityRunFront(Context context, String activityName){
    	boolean result = false;
    	// A null context or an empty name returns false before any system service is touched.
    	if (context == null || TextUtils.isEmpty(activityName)) {
    		return result;
    	}
    	try {
    		ActivityManager am = (ActivityManager) context
    	            .getSystemService(Context.ACTIVITY_SERVICE);
			// Only the top task is requested. It counts as this app's only when its base activity
			// belongs to this package.
			List<ActivityManager.RunningTaskInfo> runDataInfos = am.getRunningTasks(1);
			if ((runDataInfos != null) && (runDataInfos.size() > 0)) {
				ActivityManager.RunningTaskInfo runData = runDataInfos.get(0);
				ComponentName basecp = runData.baseActivity;
				String basePackageName = basecp.getPackageName(); // 取包名
				ComponentName cp = runData.topActivity;
				String shortClassName = cp.getShortClassName(); // 获取当前运行在前台的activity 的类名
				// Substring match on the short class name, so "Main" also matches ".MainActivity".
				// Any exception, including a failed task query, leaves the result false.
				if (context.getPackageName().equals(basePackageName) && shortClassName != null && shortClassName.contains(activityName)) {
					result = true;
				}
			}
		} catch (Exception e) {
		}
    	
    	return result;
    }
    /**
     * 获取Launcher的包名
     * @param context
     * @return
     */
    public static List<String> getHomes(Context context) {
    	List<String> names = null;
    	try {
    		// The list is built inside the try, so on an exception null is returned rather than an
    		// empty list.
    		names = new ArrayList<String>();
    	    PackageManager packageManager = context.getPackageManager();
    	    Intent intent = new Intent(Intent.ACTION_MAIN);
    	    intent.addCategory(Intent.CATEGORY_HOME);
    	    // Collects the package of each activity that resolves MAIN with the HOME category; a
    	    // package with several home activities appears more than once.
    	    List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    	    for (ResolveInfo ri : resolveInfo) {
    	        names.add(ri.activityInfo.packageName);
    	    }
    	} catch (Exception e) {
    		names = null;
    	}
	    return names;
    }   
	
 }
