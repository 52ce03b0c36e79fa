/*
 * Classifies the device's connection as Wi-Fi, mobile or none, names its subtype and maps mobile
 * APN strings onto a fixed set of lowercase labels. Queries go through getAllNetworkInfo, which
 * picks the newer or older helper by SDK level, or through getActiveNetworkInfo. Both return null
 * rather than throw, and callers treat null as no network. Where the full list is used, a
 * connected Wi-Fi entry takes precedence over other connected entries. NetworkType groups integer
 * subtype codes, plus -1 for Wi-Fi, into names and speed classes, and ApnType holds the labels
 * getApnType returns.
 */
package train.child.com.helpermodule.util.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

import train.child.com.helpermodule.util.log.Logging;

/**
 * 网络工具类
 *
 */
public final class NetworkUtils {

	public enum NetWorkState {
		stateNotConnect, stateWIFI, stateMobile
	}

	/**
	 * Subtype codes compared with NetworkInfo.getSubtype() values, plus NETWORK_TYPE_WIFI = -1,
	 * which getNetSubType returns for Wi-Fi so that one int covers both cases.
	 */
	public static class NetworkType {
		public static final int NETWORK_TYPE_EHRPD = 14;
		public static final int NETWORK_TYPE_EVDO_B = 12;
		public static final int NETWORK_TYPE_HSPAP = 15;
		// Current network is GPRS
		public static final int NETWORK_TYPE_GPRS = 1;
		public static final int NETWORK_TYPE_HSUPA = 9;// 3G
		// Current network is EDGE
		public static final int NETWORK_TYPE_EDGE = 2;
		public static final int NETWORK_TYPE_LTE = 13;
		// Current network is UMTS
		public static final int NETWORK_TYPE_UMTS = 3;
		public static final int NETWORK_TYPE_HSDPA = 8;// 3G
		public static final int NETWORK_TYPE_HSPA = 10;// 3G 联通
		// Current network is CDMA: Either IS95A or IS95B
		public static final int NETWORK_TYPE_CDMA = 4;
		public static final int NETWORK_TYPE_EVDO_A = 6;
		public static final int NETWORK_TYPE_EVDO_0 = 5;

		public static final int NETWORK_TYPE_1xRTT = 7;
		public static final int NETWORK_TYPE_IDEN = 11;
		// Unknown
		public static final int NETWORK_TYPE_UNKNOWN = 0;
		public static final int NETWORK_TYPE_WIFI = -1;

		/**
		 * Any code not listed, e.g. 16, falls to default and is reported as "UNKNOWN", the same as
		 * 0.
		 */
		public static String getNetworkType(int networkType) {
			String type;
			switch (networkType) {
				case NETWORK_TYPE_UNKNOWN:
					type = "UNKNOWN";
					break;
				case NETWORK_TYPE_WIFI:
					type = "WIFI";
					break;
				case NETWORK_TYPE_GPRS:
					type = "GPRS";
					break;
				case NETWORK_TYPE_EDGE:
					type = "EDGE";
					break;
				case NETWORK_TYPE_UMTS:
					type = "UMTS";
					break;
				case NETWORK_TYPE_HSDPA:
					type = "HSDPA";
					break;
				case NETWORK_TYPE_HSUPA:
					type = "HSUPA";
					break;
				case NETWORK_TYPE_HSPA:
					type = "HSPA";
					break;
				case NETWORK_TYPE_CDMA:
					type = "CDMA";
					break;
				case NETWORK_TYPE_EVDO_0:
					type = "EVDO_0";
					break;
				case NETWORK_TYPE_EVDO_A:
					type = "EVDO_A";
					break;
				case NETWORK_TYPE_EVDO_B:
					type = "EVDO_B";
					break;
				case NETWORK_TYPE_1xRTT:
					type = "1xRTT";
					break;
				case NETWORK_TYPE_LTE:
					type = "LTE";
					break;
				case NETWORK_TYPE_EHRPD:
					type = "EHRPD";
					break;
				case NETWORK_TYPE_IDEN:
					type = "IDEN";
					break;
				case NETWORK_TYPE_HSPAP:
					type = "HSPAP";
					break;
				default:
					type = "UNKNOWN";
					break;
			}
			return type;
		}

		public static boolean isFastNetwork(int network_type) {

			boolean isFast = false;
			if (Logging.isDebugLogging()) {
				Logging.d("NetworkType", "network_type = " + network_type);
			}
			// Only LTE, HSPAP, UMTS, EVDO_0, EVDO_A, EVDO_B and the Wi-Fi code -1 count as fast;
			// the listed slower codes and any unknown code fall through to false.
			switch (network_type) {
				case NETWORK_TYPE_LTE:
				case NETWORK_TYPE_HSPAP:
				case NETWORK_TYPE_UMTS:
				case NETWORK_TYPE_EVDO_0:
				case NETWORK_TYPE_EVDO_A:
				case NETWORK_TYPE_WIFI:
				case NETWORK_TYPE_EVDO_B:
					isFast = true;
					break;
				case NETWORK_TYPE_GPRS:
				case NETWORK_TYPE_EDGE:
				case NETWORK_TYPE_CDMA:
				case NETWORK_TYPE_1xRTT:
				case NETWORK_TYPE_HSDPA:
				case NETWORK_TYPE_HSUPA:
				case NETWORK_TYPE_HSPA:
				case NETWORK_TYPE_IDEN:
				default:
					isFast = false;
			}
			return isFast;
		}

	}

	/**
	 * Lowercase labels returned by getApnType; it lowercases the APN before its substring tests,
	 * so these must stay lowercase.
	 */
	public static class ApnType {
		public static final String CTNET = "ctnet";
		public static final String CTWAP = "ctwap";
		public static final String CMNET = "cmnet";
		public static final String CMWAP = "cmwap";

		public static final String G3NET = "g3net";
		public static final String G3WAP = "g3wap";
		public static final String UNINET = "uninet";
		public static final String UNIWAP = "uniwap";

		public static final String WIFI = "wifi";
		public static final String UNKNOW = "unknown";

		/**
		 * True for any label containing "wap", so ctwap, cmwap, g3wap and uniwap qualify; null
		 * gives false.
		 */
		public static boolean isWap(String apnType) {
			if (apnType == null) {
				return false;
			}
			return apnType.contains("wap");
		}
	}

	private NetworkUtils() {
	}

	public static boolean isAirPlaneModeOn(Context context) {
		try {
			// A value of 1 means on; a missing setting throws and, like any other exception,
			// yields false.
			int value = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON);
			return value == 1;
		} catch (Exception e) {

		}
		return false;
	}

	public static String getApnType(Context context, boolean isContainDetailType) {
		try {
			// A connected Wi-Fi entry in the full list wins before the active network is examined,
			// so "wifi" is returned even when the active network is another one.
			NetworkInfo[] networkInfos = getAllNetworkInfo(context);
			if (networkInfos != null && networkInfos.length > 0) {
				for (NetworkInfo item : networkInfos) {
					if (item != null && item.isConnected()) {
						if (item.getType() == ConnectivityManager.TYPE_WIFI) {
							return ApnType.WIFI;
						}
					}
				}
			}
			NetworkInfo networkInfo = getActiveNetworkInfo(context);
			if (networkInfo == null) {
				// With isContainDetailType false, every unrecognised case collapses to "wifi";
				// with it true, such cases return "unknown" instead.
				return isContainDetailType ? ApnType.UNKNOW : ApnType.WIFI;
			}
			boolean isAvailable = networkInfo.isAvailable();
			if (!isAvailable) {
				return isContainDetailType ? ApnType.UNKNOW : ApnType.WIFI;
			}
			// The extra info is lowercased with a fixed locale, so the substring tests below do
			// not depend on the device language.
			String apn = networkInfo.getExtraInfo();
			if (apn != null) {
				apn = apn.toLowerCase(Locale.CHINA);
			} else {
				return isContainDetailType ? ApnType.UNKNOW : ApnType.WIFI;
			}

			// The tests run in this order and the first substring match wins, e.g. "3gnet" becomes
			// "g3net" with detail on and "uninet" with detail off.
			if (apn.contains(ApnType.CTNET)) {
				apn = ApnType.CTNET;
			} else if (apn.contains(ApnType.CTWAP)) {
				apn = ApnType.CTWAP;
			} else if (apn.contains(ApnType.CMNET)) {
				apn = ApnType.CMNET;
			} else if (apn.contains(ApnType.CMWAP)) {
				apn = ApnType.CMWAP;
			} else if (apn.contains("3gnet")) {// 联通3g
				apn = isContainDetailType ? ApnType.G3NET : ApnType.UNINET;
			} else if (apn.contains("3gwap")) {// 联通3gwap
				apn = isContainDetailType ? ApnType.G3WAP : ApnType.UNIWAP;
			} else if (apn.contains(ApnType.UNINET)) {// 联通uninet
				apn = ApnType.UNINET;
			} else if (apn.contains(ApnType.UNIWAP)) {// 联通uniwap
				apn = ApnType.UNIWAP;
			} else {
				return isContainDetailType ? ApnType.UNKNOW : ApnType.WIFI;
			}
			return apn;
		} catch (Exception e) {

		}
		// Any exception on the way ends here with "wifi", whatever isContainDetailType was.
		return ApnType.WIFI;

	}

	/**
	 * A connected Wi-Fi entry returns stateWIFI at once, while any other connected entry sets
	 * stateMobile but keeps scanning in case Wi-Fi comes later; with no connected entry the result
	 * stays stateNotConnect.
	 */
	public static NetWorkState getNetworkState(Context context) {
		NetWorkState state = NetWorkState.stateNotConnect;
		NetworkInfo[] networkInfos = getAllNetworkInfo(context);
		if (networkInfos != null && networkInfos.length > 0) {
			for (NetworkInfo item : networkInfos) {
				if (item != null && item.isConnected()) {
					if (item.getType() == ConnectivityManager.TYPE_WIFI) {
						state = NetWorkState.stateWIFI;
						return state;
					}
					state = NetWorkState.stateMobile;
				}
			}
		}
		return state;
	}

	public static String getNetSubName(Context context) {
		String subName = "unknown";
		// Looks only at the active network: Wi-Fi gives "wifi", other types give the platform
		// subtype name, and no active network gives "unknown".
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				subName = ApnType.WIFI;
			} else {
				subName = networkInfo.getSubtypeName();
			}
		}
		return subName;
	}

	public static int getNetSubType(Context context) {
		int subType = NetworkType.NETWORK_TYPE_UNKNOWN;
		// Wi-Fi maps to -1 so that NetworkType.getNetworkType and isFastNetwork can treat it like
		// a subtype; no active network gives 0.
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				subType = NetworkType.NETWORK_TYPE_WIFI;
			} else {
				subType = networkInfo.getSubtype();
			}
		}
		return subType;
	}

	public static boolean isWifiNetworkType(Context context) {
		// Uses the full list rather than the active network, so the result is true whenever any
		// Wi-Fi entry is connected.
		NetworkInfo[] networkInfos = getAllNetworkInfo(context);
		if (networkInfos != null && networkInfos.length > 0) {
			for (NetworkInfo item : networkInfos) {
				if (item != null && item.isConnected())
					if (item.getType() == ConnectivityManager.TYPE_WIFI) {
						return true;
					}
			}
		}
		return false;
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Checks getState() for CONNECTED on every entry of any type; a null list gives false.
		NetworkInfo[] info = getAllNetworkInfo(context);
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i] != null) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;

	}

	/**
	 * 获取当前正在连接的网络
	 */
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		NetworkInfo networkInfo = null;
		try {
			// A null context or service throws inside the try and turns into null, which callers
			// read as no active network.
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			networkInfo = connectivityManager.getActiveNetworkInfo();
		} catch (Exception e) {
			networkInfo = null;
		}
		return networkInfo;
	}

	/**
	 * null if no networks are available
	 */
	private static NetworkInfo[] getAllNetworkInfo(Context context) {
		NetworkInfo[] networkInfos = null;
		// The SDK level decides which helper runs; both return null when nothing can be listed,
		// and the newer helper falls back to the older one on a missing method.
		if (PhoneInfoUtils.getTelephoneSDKVersionInt() >= Build.VERSION_CODES.LOLLIPOP) {
			networkInfos = NetWordUtilsMore21.getAllNetworkInfo(context);
		} else {
			networkInfos = NetWordUtilsLess21.getAllNetworkInfo(context);
		}
		return networkInfos;
	}

	/**
	 * 是否是移动联通网络类型
	 */
	public static boolean isMobileNetwork(int network_type) {

		boolean isMobileNetwork = false;
		if (Logging.isDebugLogging()) {
			Logging.d("NetworkType", "network_type = " + network_type);
		}
		// Only LTE, HSUPA, EDGE and GPRS give true; every other code, including -1 for Wi-Fi,
		// gives false.
		switch (network_type) {
			case NetworkType.NETWORK_TYPE_LTE:
			case NetworkType.NETWORK_TYPE_HSUPA:
			case NetworkType.NETWORK_TYPE_EDGE:
			case NetworkType.NETWORK_TYPE_GPRS:
				isMobileNetwork = true;
				break;
		}
		return isMobileNetwork;
	}

	/**
	 * 是否是联通网络类型
	 */
	public static boolean isUnicomeNetwork(int network_type) {
		boolean isUnicomeNetwork = false;
		if (Logging.isDebugLogging()) {
			Logging.d("NetworkType", "network_type = " + network_type);
		}
		// Only HSPA, HSDPA and UMTS give true, so no code is true both here and in
		// isMobileNetwork.
		switch (network_type) {
			case NetworkType.NETWORK_TYPE_HSPA:
			case NetworkType.NETWORK_TYPE_HSDPA:
			case NetworkType.NETWORK_TYPE_UMTS:
				isUnicomeNetwork = true;
				break;
		}
		return isUnicomeNetwork;
	}
}
