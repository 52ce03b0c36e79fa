package train.child.com.helpermodule.util.data;

import android.content.Context;
import android.graphics.Color;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.StringTokenizer;

/**
 * 此文件内函数如果调用出现异常等情况，请返回默认值
 *
 */
public final class ConvertUtils {

    /**
     * Private constructor, so the class is never instantiated and is used only through its static
     * methods.
     */
    private ConvertUtils() {

    }

    /***
     * 获取颜色值的方法
     *
     * @return
     */
    public static int getColor(String colorStr) {
        // Null input returns 0. Each channel is built from a pair of hex digits as high<<4 | low,
        // so "88" gives 8<<4 | 8 = 136.
        int color = 0x0;
        int red = 0;
        int green = 0;
        int blue = 0;
        int alpha = 0;
        if (colorStr != null) {
            int len = colorStr.length();
            // With eight or more characters, the first eight are read as AARRGGBB; for example,
            // "80FF0000" gives alpha 128, red 255, green 0 and blue 0.
            if (len >= 8) {
                alpha = (Character.digit(colorStr.charAt(0), 16) << 4)
                        | (Character.digit(colorStr.charAt(1), 16));
                red = (Character.digit(colorStr.charAt(2), 16) << 4)
                        | (Character.digit(colorStr.charAt(3), 16));
                green = (Character.digit(colorStr.charAt(4), 16) << 4)
                        | (Character.digit(colorStr.charAt(5), 16));
                blue = (Character.digit(colorStr.charAt(6), 16) << 4)
                        | (Character.digit(colorStr.charAt(7), 16));
            } else if (len == 6) {
                // Six characters are read as RRGGBB with full opacity, so "FF8800" gives alpha
                // 255, red 255, green 136 and blue 0.
                alpha = 255;
                red = (Character.digit(colorStr.charAt(0), 16) << 4)
                        | (Character.digit(colorStr.charAt(1), 16));
                green = (Character.digit(colorStr.charAt(2), 16) << 4)
                        | (Character.digit(colorStr.charAt(3), 16));
                blue = (Character.digit(colorStr.charAt(4), 16) << 4)
                        | (Character.digit(colorStr.charAt(5), 16));
            }
            // Reached for any non-null string. Lengths other than 6 or at least 8 leave every
            // channel at 0, so the result is 0.
            color = Color.argb(alpha, red, green, blue);

        }

        return color;
    }

    /**
     * getUnicodeString
     * 获取Unicode字符串
     *
     * @param sourceStr
     * @return
     */
    public static String getUnicodeString(String sourceStr) {
        int prev = 0;
        String str = null;
        StringBuilder sb = new StringBuilder();
        while (prev < sourceStr.length()) {
            int cur = sourceStr.indexOf("\\u", prev);
            // Once no further escape exists, prev advances one step at a time until the loop ends,
            // so trailing plain text is skipped.
            if (cur == -1) {
                prev++;
                continue;
            } else {
                // An escape with fewer than four following characters ends the scan and returns
                // what has been decoded so far.
                if (sourceStr.length() < cur + 6) {
                    return sb.toString();
                }
                str = sourceStr.substring(cur + 2, cur + 6);
                // The four hex digits become one UTF-16 code unit. Non-hex digits make parseInt
                // throw NumberFormatException, which is not caught here.
                sb.append(Character.toString((char) Integer.parseInt(str, 16)));
                prev = cur + 6;
            }
        }
        return sb.toString();
    }

    /**
     * 获取颜色值的方法
     *
     * @return
     */
    public static int getColorWith0X(String colorStr) {
        // Splits on 'x' and passes the second token to getColor, so "0xFF8800" gives the tokens
        // "0" and "FF8800" and the same result as getColor("FF8800").
        int color = 0x0;
        if (colorStr != null) {

			/* 以x作为delimiter，创建对象 */
            StringTokenizer collorst = new StringTokenizer(colorStr,
                    "x", false);
            int count = collorst.countTokens();
            // Only one or two tokens reach the loop. A single token (no 'x') never sets color, so
            // it stays 0, and more than two tokens also give 0.
            if (count >= 0 && count <= 2) {
                int tempindex = 0;

                String field = null;
                while (tempindex < count) {
                    field = collorst.nextToken();
                    if (tempindex == 1) {
                        color = ConvertUtils.getColor(field);
                    }
                    tempindex++;
                }
            }

        }

        return color;
    }

    /**
     * 将字节转换为适当的显示类型(Byte、K、M... ...)，格式为(0、0.00)
     *
     * @param fileS
     * @return
     */
    public static String getSize(long fileS) {// 转换文件大小
        // NumberFormat.getInstance() follows the default locale, so the decimal separator depends
        // on it; at most two fraction digits are kept.
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.setMaximumFractionDigits(2);
        String fileSizeString = "0";
        double value = 0;
        if (fileS == 0) {
            return fileSizeString;
        }
        value = fileS;
        // Thresholds are 1024 and 1048576 (1024*1024). For example, 500 gives "500Bytes", 1536
        // gives "1.5K" and 3145728 gives "3M"; larger sizes stay in M.
        if (fileS < 1024) {
            fileSizeString = fileS + "Bytes";
        } else if (fileS < 1048576) {
            value /= 1024;
            fileSizeString = df.format(value) + "K";
        } else {
            value /= 1048576;
            fileSizeString = df.format(value) + "M";
        }
        return fileSizeString;
    }

    /**
     * 把short转化成byte
     *
     * @param s
     * @return
     */
    public static byte[] shortToBytes(short s) {
        // High byte first, so 0x1234 gives {0x12, 0x34}.
        byte bytesRet[] = {(byte) ((s >> 8) & 0xFF),
                (byte) (s & 0xFF), };

        return bytesRet;
    }

    /**
     * 把int转化成byte
     *
     * @param s
     * @return
     */
    public static byte[] intToBytes(int s) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            // The offset runs 24, 16, 8, 0, so the array is big-endian; 0x01020304 gives {1, 2, 3,
            // 4}.
            int offset = (b.length - 1 - i) * 8;
            b[i] = (byte) ((s >> offset) & 0xFF);
        }
        return b;
    }

    /**
     * bytes转long类型
     *
     * @param byteNum
     * @return
     */
    public static long bytes2Long(byte[] byteNum) {
        // Reads the first eight bytes as a big-endian long, the inverse of long2Bytes. The & 0xff
        // stops negative bytes from sign-extending, and an array shorter than eight throws
        // ArrayIndexOutOfBoundsException.
        long num = 0;
        for (int ix = 0; ix < 8; ++ix) {
            num <<= 8;
            num |= (byteNum[ix] & 0xff);
        }
        return num;
    }

    public static byte[] long2Bytes(long num) {
        byte[] byteNum = new byte[8];
        long2Bytes(byteNum, num);
        return byteNum;
    }

    /***
     * long2Bytes
     *
     * @param byteNum
     * @param num
     */
    private static void long2Bytes(byte[] byteNum, long num) {
        for (int ix = 0; ix < 8; ++ix) {
            // The offset runs 56 down to 0, so the most significant byte is written first.
            int offset = 64 - (ix + 1) * 8;
            byteNum[ix] = (byte) ((num >> offset) & 0xff);
        }
    }

    /**
     * String[]转int[]
     *
     * @param listString
     * @return
     */
    public static int[] stringArrayToIntArray(String[] listString) {
        // Null or empty input gives null. Any element that is not a decimal integer, including a
        // null element, also gives null and discards the values already converted.
        if (listString == null || listString.length == 0) {
            return null;
        }
        int len = listString.length;
        int[] intArray = new int[len];
        for (int i = 0; i < len; i++) {
            try {
                int temp = Integer.valueOf(listString[i]);
                intArray[i] = temp;
            } catch (NumberFormatException nmfe) {
                return null;
            }
        }
        return intArray;
    }

    /**
     * int[]转String[]
     *
     * @param intArray
     * @return
     */
    public static String[] intArrayToStringArray(int[] intArray) {
        // Null or empty input gives null rather than an empty array.
        if (intArray == null || intArray.length == 0) {
            return null;
        }
        int len = intArray.length;
        String[] arrayString = new String[len];
        for (int i = 0; i < len; i++) {
            String temp = String.valueOf(intArray[i]);
            arrayString[i] = temp;
        }
        return arrayString;
    }

    /**
     * 获取boolean类型的方法
     *
     * @param str
     * @return boolean
     */
    public static boolean getBool(final String str) {
        // Only "1", or "true" in any letter case, counts as true; everything else, including null,
        // is false.
        if ((str != null)
                && (str.equals("1") || str.equalsIgnoreCase("true"))) {
            return true;
        }
        return false;
    }

    /**
     * 获取16进制int类型的方法
     *
     * @param str
     * @return int
     */
    public static int get16BandInt(final String str) {
        // Parses hex with no prefix, so "ff" gives 255. Null or malformed input, including a "0x"
        // prefix, gives 0.
        try {
            if (str != null) {
                return Integer.valueOf(str, 16);
            }
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    /**
     * 获取int类型的方法
     *
     * @param str
     * @return int
     */
    public static int getInt(final String str) {
        // Integer.decode accepts decimal, "0x" or "#" hex, and leading-zero octal, so "010" gives
        // 8 and "0x10" gives 16. Failures give 0.
        try {
            if (str != null) {
                return Integer.decode(str);
            }
        } catch (NumberFormatException nfe) {
            // no need to print exception info
        }
        return 0;
    }

    /**
     * 获取byte类型的方法
     *
     * @param str
     * @return byte
     */
    public static byte getByte(final String str) {
        try {
            if (str != null) {
                // Byte.decode accepts the same prefixes but rejects values outside -128..127,
                // which then give 0.
                return Byte.decode(str);
            }
        } catch (NumberFormatException e) {

        }
        return 0;
    }

    /**
     * 获取float类型的方法
     *
     * @param str
     * @return float
     */
    public static float getFloat(final String str) {
        try {
            if (str != null) {
                return Float.parseFloat(str);
            }
        } catch (NumberFormatException e) {

        }
        return 0;
    }

    /**
     * 获取Long类型的方法
     *
     * @param str
     * @return long
     */

    public static long getLong(final String str) {
        try {
            if (str != null) {
                return Long.parseLong(str);
            }
        } catch (NumberFormatException e) {

        }
        return 0;
    }

    /**
     * byte[] to int
     *
     * @param b
     * @return
     */
    public static int bytes2Int(byte[] b) {
        int iOutcome = 0;
        byte bLoop;
        for (int i = 0; i < 4; i++) {
            bLoop = b[i];
            // Little-endian, with b[0] as the lowest byte: {1,0,0,0} gives 1, whereas
            // intToBytes(1) produces {0,0,0,1}.
            iOutcome += (bLoop & 0xFF) << (8 * i);
        }
        return iOutcome;
    }

    /**
     * @param context
     * @param dip
     * @return
     */
    public static int convertDipOrPx(Context context, int dip) {
        float scale =
                context.getResources().getDisplayMetrics().density;
        // Multiplies by display density and rounds half away from zero. For example, 10 dip at
        // density 1.5 gives 15, and -3 gives (int)(-4.5 - 0.5) = -5.
        return (int) (dip * scale + 0.5f * (dip >= 0 ? 1 : -1));
    }

    /**
     * @param context
     * @param px
     * @return
     */
    public static int convertPxOrDip(Context context, int px) {
        float scale =
                context.getResources().getDisplayMetrics().density;
        // Divides by density with the same symmetric rounding, so 15 px at density 1.5 gives
        // (int)(10 + 0.5) = 10.
        return (int) (px / scale + 0.5f * (px >= 0 ? 1 : -1));
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     *
     * @param spValue
     * @param fontScale （DisplayMetrics类中属性scaledDensity）
     * @return
     */
    public static int sp2px(float spValue, float fontScale) {
        // Adds 0.5 before truncating, which rounds to nearest only for non-negative values; 14 sp
        // at scale 1.3 gives (int)18.7 = 18.
        return (int) (spValue * fontScale + 0.5f);
    }

    /***
     * 将sp值转换为px值，并四舍五入
     */
    public static int sp2px(Context context, float spValue) {
        // Same rounding as the two-float overload, with scaledDensity taken from the context, so
        // the user's font-size setting is applied.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
