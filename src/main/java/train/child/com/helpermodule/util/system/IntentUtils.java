/*
 * Builds and starts Android intents for installing and uninstalling packages, opening URLs in a
 * browser, opening a store page and composing SMS. The install, browser and store launchers first
 * check through PackageManager that some activity resolves the intent, and the boolean launchers
 * report true only after startActivity returns. Exceptions are swallowed throughout.
 */
package train.child.com.helpermodule.util.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public final class IntentUtils {
	private IntentUtils() {
	}

	/**
	 * Uses MATCH_DEFAULT_ONLY, so only activities declaring CATEGORY_DEFAULT count, which is
	 * stricter than isExistIntent with flags 0.
	 */
	public static boolean isIntentAvailable(Intent intent, Context context) {
		boolean ret = false;
		try {
			PackageManager packageManager = context.getPackageManager();
			List<ResolveInfo> list = packageManager.queryIntentActivities(
					intent, PackageManager.MATCH_DEFAULT_ONLY);
			if ((null != list) && (!list.isEmpty())) {
				ret = true;
			}
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	public static void uninstallAPK(Context context, String packageName) {
		try {
			// The package: URI makes ACTION_DELETE target that package; FLAG_ACTIVITY_NEW_TASK
			// lets a non-Activity context start it.
			Uri packageURI = Uri.parse("package:" + packageName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
					packageURI);
			uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(uninstallIntent);
		} catch (Exception e) {
		}
	}

	public static void installPackage(Context context, String packageFilePath) {
		if (TextUtils.isEmpty(packageFilePath)) {
			return;
		}
		try {
			Intent installAppIntent = new Intent(Intent.ACTION_VIEW);
			installAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installAppIntent.setDataAndType(
					Uri.parse("file://" + packageFilePath),
					"application/vnd.android.package-archive");

			if (isIntentAvailable(installAppIntent, context)) {
				context.startActivity(installAppIntent);
			}

		} catch (Exception e) {
		}
	}

	public static boolean launchBrowserWitchOriUrl(Context context,
			String urlString) {
		boolean ret = false;
		try {
			Intent intent = getBrowserIntent(context, urlString);
			if (isExistIntent(context, intent)) {
				context.startActivity(intent);
				ret = true;
			}
		} catch (Exception e) {
			ret = false;
		}

		return ret;
	}

	/**
	 * Forces the activity named in rInfo; a null rInfo or activityInfo throws and yields false.
	 */
	public static boolean launchBrowserByResolveInfo(Context context,
			String urlString, ResolveInfo rInfo) {
		boolean ret = false;
		try {

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(urlString);
			intent.setData(content_url);
			intent.setClassName(rInfo.activityInfo.packageName,
					rInfo.activityInfo.name);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (isExistIntent(context, intent)) {
				context.startActivity(intent);
				ret = true;
			}
		} catch (Exception e) {
			ret = false;
		}

		return ret;
	}

	/**
	 * Pins the intent to the activity PackageUtils.chooseOneBrower returns; when it returns null
	 * the intent stays implicit and the system chooses.
	 */
	public static Intent getBrowserIntent(Context context, String urlString) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(urlString);
		intent.setData(content_url);
		ResolveInfo resInfo = PackageUtils
				.chooseOneBrower(context, urlString);
		if (resInfo != null) {
			intent.setClassName(resInfo.activityInfo.packageName,
					resInfo.activityInfo.name);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	public static boolean isExistMarket(Context context, String pckName) {
		boolean ret = false;
		try {
			Intent launchIntent = getMarketIntent(context, pckName);
			List<ResolveInfo> acts = context.getPackageManager()
					.queryIntentActivities(launchIntent, 0);
			if (acts.size() > 0) {
				ret = true;
			}
		} catch (Exception e) {
		}
		return ret;

	}

	private static Intent getMarketIntent(Context context, String pckName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + pckName));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	public static boolean launchMarketGrade(Context context, String pckName) {
		boolean ret = false;
		try {
			if (isExistMarket(context, pckName)) {
				context.startActivity(getMarketIntent(context, pckName));
				ret = true;
			}
		} catch (Exception e) {
		}
		return ret;

	}

	/**
	 * Flags 0 lets any matching activity count, not only default-category ones; any exception
	 * leaves false.
	 */
	public static boolean isExistIntent(Context context, Intent launchIntent) {
		boolean ret = false;
		try {
			List<ResolveInfo> acts = context.getPackageManager()
					.queryIntentActivities(launchIntent, 0);
			if (acts.size() > 0) {
				ret = true;
			}
		} catch (Exception e) {
		}
		return ret;

	}

	public static void sendSmsIntent(Context context, String phoneNmber,
			String context_text) {

		if (null != context) {
			try {
				String SmsUriString = "sms:";
				// A null number becomes a space, giving the URI "sms: ".
				if (null == phoneNmber) {
					phoneNmber = " ";
				}
				Uri smsUri = Uri.parse(SmsUriString + phoneNmber);
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
				// The body is put under two extra keys, and the task flags are set only here, so a
				// null body starts the activity without FLAG_ACTIVITY_NEW_TASK.
				if (null != context_text) {
					sendIntent.putExtra("sms_body", context_text);
					sendIntent.putExtra("key_message_body", context_text);
					sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				context.startActivity(sendIntent);
			} catch (Exception e) {
			}
		}
	}
}
