/*
 * Checks runtime permissions by API level. Below Android 6.0 every permission counts as granted;
 * from 6.0 up each one is tested with Context.checkSelfPermission. checkPermissions walks a list
 * through checkPermission and collects those not granted, and PERMISSIONS_NEED holds a default set
 * of six permission names.
 */
package train.child.com.helpermodule.util.system;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionUtil {

	public final static String CONTACTS_PERMISSION = "android.permission.READ_CONTACTS";
	public final static String RECORD_PERMISSION = "android.permission.RECORD_AUDIO";
	public final static String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
	public final static String PHONE_PERMISSION = "android.permission.READ_PHONE_STATE";
	public final static String LOCATION_PERMISSION = "android.permission.ACCESS_COARSE_LOCATION";
	/**
	 * Six entries; the fine-location permission is written as a literal because it has no constant
	 * here.
	 */
	public final static String[] PERMISSIONS_NEED = new String[]{CONTACTS_PERMISSION, RECORD_PERMISSION, EXTERNAL_STORAGE_PERMISSION,PHONE_PERMISSION, LOCATION_PERMISSION, "android.permission.ACCESS_FINE_LOCATION"};

	/**
	 * 检查需要的权限
	 * @param context
	 * @param permissionsList 权限列表
	 * @return 尚未获取的权限列表，6.0以下的版本返回null
	 */
	public static List<String> checkPermissions(Context context,
			List<String> permissionsList) {
		// Build.VERSION.SDK is the API level as a string and is parsed on each call. Below M the
		// result is null rather than an empty list, so callers must check for null.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.M) {
			return null;
		}
		List<String> permissionsNotGranted = new ArrayList<String>();
		// permissionsList must be non-null on M and above; duplicates in it are carried into the
		// result.
		for (String permission : permissionsList) {
			if (!checkPermission(context, permission)) {
				permissionsNotGranted.add(permission);
			}
		}
		return permissionsNotGranted;
	}

	/**
	 * 检查单个权限是否已获取
	 *
	 * @return 如果是6.0以下的版本永远返回true
	 */
	public static boolean checkPermission(Context context, String permission) {
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.M) {
			try {
				return (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
			} catch (Exception e) {
				// An exception from the check counts as not granted.
				return false;
			}
		} else {
			return true;
		}
	}
}
