/*
 * Wraps TelephonyManager to read SIM and network details: operator codes and names, SIM state,
 * subscriber and device ids, phone type and the serving cell. Each getter gets the manager from
 * getTelephonyManager and catches exceptions, so a null context, a missing service or a refused
 * call yields null, SIM_STATE_UNKNOWN or -1. getSimType splits the SIM operator string into MCC
 * and MNC to tell three Chinese carriers apart. getMobileCellInfo combines those codes with the
 * cell location into a MobileCellInfo, which formats itself as a pipe-separated string.
 */
package train.child.com.helpermodule.util.system;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

public final class SimUtils {
    private SimUtils() {
    }
    
    /**
     * NULL marks a missing MNC and UNKNOWN any operator that is not matched.
     */
    public static enum SimType {
        NULL, CHINA_MOBILE, CHINA_UNICOM, CHINA_TELECOM, UNKNOWN
    }
    
    /**
     * 获取SIM卡MCC
     */
    public static String getMCCNumber(Context context) {
        String result = null;
        String simOperator = SimUtils.getSimOperator(context);
        // Needs at least five characters; for "46001" the MCC is "460".
        if ((simOperator != null) && (simOperator.length() >= 5)) {
            result = simOperator.substring(0, 3);
        }
        return result;
    }
    
    /**
     * 获取SIM卡MNC
     */
    public static String getMNCNumber(Context context) {
        String result = null;
        String simOperator = getSimOperator(context);
        if ((simOperator != null) && (simOperator.length() >= 5)) {
            // Takes only characters 3 and 4, so a six-digit operator such as "310260" yields "26".
            result = simOperator.substring(3, 5);
        }
        return result;
    }
    
    /**
     * 获取SIM卡SimOpertor
     */
    public static String getSimOperator(Context context) {
        String simOperator = null;
        if (null != context) {
            try {
                // A null manager from getTelephonyManager raises a NullPointerException here,
                // which is caught and leaves the result null.
                simOperator = getTelephonyManager(context).getSimOperator();
            } catch (Exception ex) {
                // do nothing
            }
        }
        return simOperator;
    }
    
    /**
     * 获取SIM卡SimOperatorName
     */
    public static String getSimOperatorName(Context context) {
        String simOperatorName = null;
        if (null != context) {
            try {
                simOperatorName = getTelephonyManager(context).getSimOperatorName();
            } catch (Exception ex) {
                // do nothing
            }
        }
        return simOperatorName;
    }
    
    /**
     * 获取SIM卡状态
     */
    public static int getSimState(Context context) {
        int simState = TelephonyManager.SIM_STATE_UNKNOWN;
        if (null != context) {
            try {
                simState = getTelephonyManager(context).getSimState();
            } catch (Exception ex) {
                // do nothing
            }
        }
        return simState;
    }
    
    /**
     * 获取SIM卡运营商类型
     * 
     * @return 没有mnc返回NULL，识别出的国内运营商返回对应类型，其他返回UNKNOWN
     */
    public static SimType getSimType(Context context) {
        String mcc = getMCCNumber(context); // 3 numbers
        // Carrier codes are matched only under MCC 460; every other MCC falls through to UNKNOWN.
        if (mcc != null && mcc.equals("460")) { // china
            String mnc = getMNCNumber(context); // 2 numbers
            if (TextUtils.isEmpty(mnc)) {
                return SimType.NULL;
            } else if (mnc.equals("00") || mnc.equals("02") || mnc.equals("07")) {
                return SimType.CHINA_MOBILE;
            } else if (mnc.equals("01")) {
                return SimType.CHINA_UNICOM;
            } else if (mnc.equals("03") || mnc.equals("05")) {
                return SimType.CHINA_TELECOM;
            }
        }
        
        return SimType.UNKNOWN;
    }

    private static TelephonyManager getTelephonyManager(Context context){
        TelephonyManager telephonyManager = null;
        try{
            // NoSuchMethodError is caught as well as exceptions; either one leaves the manager
            // null.
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }catch(Exception | NoSuchMethodError ex){
            // do nothing
        }
        return telephonyManager;
    }
    
    /**
     * 获取IMSI号
     */
    public static String getIMSINumber(Context context) {
        String subscriberId = null;
        if (null != context) {
            try {
                // getSubscriberId throws a SecurityException without phone-state permission; it is
                // caught and null is returned.
                subscriberId = getTelephonyManager(context).getSubscriberId();
            } catch (Exception ex) {
                // do nothing
            }
        }
        return subscriberId;
    }
    
    /**
     * 获取IMEI号
     */
    public static String getIMEINumber(Context context) {
        String deviceId = null;
        if (null != context) {
            try {
                deviceId = getTelephonyManager(context).getDeviceId();
            } catch (Exception ex) {
                // do nothing
            }
        }
        return deviceId;
    }
    
    /**
     * 获取Sim卡手机信息
     * 
     * @return 手机类型
     **/
    public static int getPhoneType(Context context) {
        // -1 marks failure and cannot be confused with TelephonyManager's phone-type constants,
        // which start at 0.
        int phoneType = -1;
        if (null != context) {
            try {
                phoneType = getTelephonyManager(context).getPhoneType();
            } catch (Exception ex) {
                // do nothing
            }
        }
        return phoneType;
    }
    
    /**
     * 获取网络运营商网络名称
     * 
     * @return 网络运营商网络名称
     */
    public static String getNetworkOperatorName(Context context) {
        String networkOperatorName = null;
        if (null != context) {
            try {
                networkOperatorName = getTelephonyManager(context).getNetworkOperatorName();
            } catch (Exception ex) {
                // do nothing
            }
        }
        return networkOperatorName;
    }
    
    /**
     * Codes for one serving cell, held in public fields that getCellByOldMethod fills in; every
     * field starts at 0.
     */
    public static class MobileCellInfo {
        private static final String SPLIT = "|";
        public static final int TYPE_DEF = 0;
        public static final int TYPE_LTE = 1;

        public int mMcc = 0;
        public int mMnc = 0;
        public int mLac = 0; // 3G 网
        public int mENodeBid = 0; // LTE 网
        
        public int mCid = 0;
        public int mType = TYPE_DEF;
        
        /**
         * The format is mcc|mnc|area|cid|type, where area is mLac for TYPE_DEF and mENodeBid
         * otherwise. MCC 460, MNC 1, LAC 4120 and CID 1234 give "460|1|4120|1234|0"; an MNC of
         * "01" prints as 1 because it is stored as an int.
         */
        public String getString() {
            StringBuilder result = new StringBuilder();
            result.append(mMcc).append(SPLIT).append(mMnc).append(SPLIT);            
            if (mType == TYPE_DEF) {
                result.append(mLac);
            } else {
                result.append(mENodeBid);
            }
            result.append(SPLIT).append(mCid).append(SPLIT).append(mType);
            return result.toString();
        }
    }
    
    public static MobileCellInfo getMobileCellInfo(Context context){
        MobileCellInfo mobileCellInfo = null;
        try {
            // Any exception from the lookup, such as a short operator string or a failed cast of
            // the cell location, leaves the result null.
            mobileCellInfo = getCellByOldMethod(context);
        }catch (Exception ex){
        }
        return mobileCellInfo;
    }
    
    private static MobileCellInfo getCellByOldMethod(Context context) {
        MobileCellInfo mobileCellInfo = null;
        // Builds a result only when the SIM is ready; in any other state null is returned.
        if (getSimState(context) == TelephonyManager.SIM_STATE_READY) {
            mobileCellInfo = new MobileCellInfo();
            String simOperator = getSimOperator(context);
            // A short or non-numeric operator string throws here, and getMobileCellInfo turns that
            // into null.
            mobileCellInfo.mMcc = Integer.parseInt(simOperator.substring(0, 3));
            mobileCellInfo.mMnc = Integer.parseInt(simOperator.substring(3, 5));
            CellLocation cellLocation = getCellLocation(context);
            // With no cell location, the LAC and CID stay 0.
            if (cellLocation != null) {
                if (cellLocation instanceof GsmCellLocation) {
                    GsmCellLocation cellLoc = (GsmCellLocation) cellLocation;
                    mobileCellInfo.mLac = cellLoc.getLac();
                    mobileCellInfo.mCid = cellLoc.getCid();
                    mobileCellInfo.mType = MobileCellInfo.TYPE_DEF;
                } else {
                    // Any location that is not GSM is cast to CDMA; the network id goes into mLac
                    // and the base station id into mCid.
                    CdmaCellLocation cellLoc = (CdmaCellLocation) cellLocation;
                    mobileCellInfo.mLac = cellLoc.getNetworkId();
                    mobileCellInfo.mCid = cellLoc.getBaseStationId();
                    // Both branches set TYPE_DEF, so getString prints mLac and never mENodeBid.
                    mobileCellInfo.mType = MobileCellInfo.TYPE_DEF;
                }
            }
        }
        return mobileCellInfo;
    }
    
    public static CellLocation getCellLocation(Context context) {
        CellLocation cellLocation = null;
        if (null != context) {
            try {
                cellLocation = getTelephonyManager(context).getCellLocation();
            } catch (Exception ex) {
                // do nothing
            }
        }
        return cellLocation;
    }
}
