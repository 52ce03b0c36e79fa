/*
 * Static helpers that draw images, filled or outlined rectangles and text on a Canvas, and that
 * fit text into a box by truncating it, splitting it into lines or shrinking the Paint's text
 * size. Truncation goes through getLimitedText, which trims a string one character at a time until
 * its measured width fits. The line splitters call getLimitedText once per line, and the font-size
 * searches call the splitters once per trial size. Many methods leave the Paint passed in changed
 * (color, alpha, style, text size, color filter), and later draws with it see those settings. Both
 * tint methods rewrite one static matrix and array.
 */
package train.child.com.helpermodule.util.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 绘图方面的工具类
 */
public final class DrawingUtils {

    /**
     * 对齐方式
     */
    public enum TextAlign {
        /**
         * 左对齐
         */
        LEFT,
        /**
         * 中间对齐
         */
        CENTER,
        /**
         * 右对齐
         */
        RIGHT
    }
    public static final int MAX_ALPHA_VALUE = 255;
    public static final String SUSPENSION_POINTS = "...";

    private static ColorMatrix mColorMatrix;
    /**
     * This is a 4x5 color matrix whose RGB rows start at zero and whose alpha row passes the
     * source alpha through. setColorFilter writes the tint's R, G and B into the offset column at
     * indices 4, 9 and 14.
     */
    private static float[] mColorFilterArray = {0, 0, 0, 0, 0,
                                                0, 0, 0, 0, 0,
                                                0, 0, 0, 0, 0,
                                                0, 0, 0, 1, 0
                                               };
    private DrawingUtils() {
    }
    /**
     * 绘制图片
     * @param canvas 画布
     * @param drawable 图片对象
     * @param bound 绘制区域
     * @param alpha 透明度
     *@return 绘制是否成功
     */
    public static boolean drawImage(Canvas canvas, Drawable drawable, Rect bound, int alpha) {
        // A null bound returns false without drawing. Otherwise the rectangle's edges are passed
        // on as the left, top, right and bottom coordinates.
        boolean result = false;
        if (bound != null) {
            result = drawImage(canvas, drawable, bound.left, bound.top, bound.right, bound.bottom, alpha);
        }
        return result;
    }

    public static boolean drawImage(Canvas canvas,
            Drawable drawable,
            int leftMargin,
            int topMargin,
            int rightMargin,
            int bottomMargin,
            int alpha) {
        boolean result = false;
        if (drawable != null) {
            // A negative alpha means fully opaque, and values above 255 are passed on as they are.
            // The alpha and bounds stay set on the drawable after the call.
            if (alpha >= 0) {
                drawable.setAlpha(alpha);
            } else {
                drawable.setAlpha(MAX_ALPHA_VALUE);
            }
            drawable.setBounds(leftMargin, topMargin, rightMargin, bottomMargin);
            drawable.draw(canvas);
            result = true;
        }
        return result;
    }

    public static void drawBitmap(Canvas canvas, Paint paint, Bitmap bitmap, float x, float y, int tintColor) {
        // The filter stays on the paint afterwards. Later draws with this paint, including the
        // untinted overload below, remain tinted until setColorFilter is called with 0.
        setColorFilter(paint, tintColor);
        canvas.drawBitmap(bitmap, x, y, paint);
    }

    public static void drawBitmap(Canvas canvas, Paint paint, Bitmap bitmap, float x, float y) {
        canvas.drawBitmap(bitmap, x, y, paint);
    }

    /**
     * 绘制矩形，并指定边的圆角大小
     * @param canvas 画布
     * @param paint 画笔
     * @param color 矩形颜色
     * @param bound 绘制区域
     * @param rotationX 边x方向的圆角系数
     * @param rotationY 边y方向的圆角系数
     * @return 绘制是否成功
     */
    public static boolean drawColor(Canvas canvas, Paint paint, int color, RectF bound, float rotationX, float rotationY, int alpha) {
        boolean result = false;
        // A color of 0 draws nothing and returns false.
        if (0 != color) {
            paint.setColor(color);
            // setAlpha runs after setColor, so it replaces the alpha carried in color. A negative
            // value gives 255.
            if (alpha >= 0) {
                paint.setAlpha(alpha);
            } else {
                paint.setAlpha(MAX_ALPHA_VALUE);
            }
            paint.setStyle(Paint.Style.FILL);
            // Corners are rounded only when at least one radius is positive. Zero or negative
            // radii on both axes draw a plain rectangle.
            if ((rotationX > 0) || (rotationY > 0)) {
                canvas.drawRoundRect(bound, rotationX, rotationY, paint);
            } else {
                canvas.drawRect(bound, paint);
            }
            result = true;
        }
        return result;
    }

    /**
     * 绘制矩形，并指定边的圆角大小
     * @param canvas 画布
     * @param paint 画笔
     * @param color 矩形颜色
     * @param leftMargin 绘制区域左上角x坐标
     * @param topMargin 绘制区域左上角y坐标
     * @param rightMargin 绘制区域右下角x坐标
     * @param bottomMargin 绘制区域右下角y坐标
     * @param rotationX 边x方向的圆角系数
     * @param rotationY 边y方向的圆角系数
     * @return 绘制是否成功
     */
    public static boolean drawColor(Canvas canvas,
            Paint paint,
            int color,
            float leftMargin,
            float topMargin,
            float rightMargin,
            float bottomMargin,
            float rotationX,
            float rotationY,
            int alpha) {
        boolean result = false;
        if (0 != color) {
            paint.setColor(color);
            if (alpha >= 0) {
                paint.setAlpha(alpha);
            } else {
                paint.setAlpha(MAX_ALPHA_VALUE);
            }
            paint.setStyle(Paint.Style.FILL);
            if ((rotationX > 0) || (rotationY > 0)) {
                RectF bound = new RectF(leftMargin, topMargin, rightMargin, bottomMargin);
                canvas.drawRoundRect(bound, rotationX, rotationY, paint);
            } else {
                canvas.drawRect(leftMargin, topMargin, rightMargin, bottomMargin, paint);
            }
            result = true;
        }
        return result;
    }

    /**
     * 绘制矩形边框，并指定边的圆角大小
     * @param canvas 画布
     * @param paint 画笔
     * @param color 矩形颜色
     * @param bound 绘制区域
     * @param rotationX 边x方向的圆角系数
     * @param rotationY 边y方向的圆角系数
     * @return 绘制是否成功
     */
    public static boolean drawBorder(Canvas canvas, Paint paint, int color, RectF bound, float rotationX, float rotationY) {
        boolean result = false;
        if (0 != color) {
            paint.setColor(color);
            // Unlike drawColor, this method leaves the alpha that comes from color. It strokes
            // with whatever stroke width the paint already has.
            paint.setStyle(Paint.Style.STROKE);
            // Any radius whose bits are not all zero takes the rounded path, including negative
            // values and -0.0. Only +0.0 on both axes gives square corners.
            if ((Float.floatToRawIntBits(rotationX) != 0x0) || (Float.floatToRawIntBits(rotationY) != 0x0)) {
                canvas.drawRoundRect(bound, rotationX, rotationY, paint);
            } else {
                canvas.drawRect(bound, paint);
            }
            result = true;
        }
        return result;
    }

    /**
     * 绘制边框，并指定边的圆角大小
     * @param canvas 画布
     * @param paint 画笔
     * @param color 矩形颜色
     * @param leftMargin 绘制区域左上角x坐标
     * @param topMargin 绘制区域左上角y坐标
     * @param rightMargin 绘制区域右下角x坐标
     * @param bottomMargin 绘制区域右下角y坐标
     * @param rotationX 边x方向的圆角系数
     * @param rotationY 边y方向的圆角系数
     * @return 绘制是否成功
     */
    public static boolean drawBorder(Canvas canvas,
            Paint paint,
            int color,
            float leftMargin,
            float topMargin,
            float rightMargin,
            float bottomMargin,
            float rotationX,
            float rotationY) {
        boolean result = false;
        if (0 != color) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            if ((Float.floatToRawIntBits(rotationX) != 0x0) || (Float.floatToRawIntBits(rotationY) != 0x0)) {
                RectF bound = new RectF(leftMargin, topMargin, rightMargin, bottomMargin);
                canvas.drawRoundRect(bound, rotationX, rotationY, paint);
            } else {
                canvas.drawRect(leftMargin, topMargin, rightMargin, bottomMargin, paint);
            }
            result = true;
        }
        return result;
    }

    /**
     * 绘制多行文字
     * @param canvas 画布
     * @param paint 画笔
     * @param textArray 文字数组
     * @param startBound 绘制区域
     * @param startY 起始y坐标
     * @param totalHeight 总高度
     * @param alignType 对齐方式
     */
    public static void drawText(Canvas canvas, Paint paint, ArrayList<String> textArray, RectF startBound, float startY, float totalHeight, TextAlign alignType) {
        float lineHeight;
        // The do-while(false) block lets each guard break straight to the end. A null or empty
        // list, or a null bound, draws nothing.
        do {
            if ((textArray == null) || (textArray.size() == 0)) {
                break;
            }

            if (startBound == null) {
                break;
            }
            Paint.FontMetrics fontMetrics = PaintUtils.getFontMetrics(paint);
            lineHeight = fontMetrics.descent - fontMetrics.ascent;
            float currentLineWidth = startBound.width();
            float temp = totalHeight;
            int textLine = textArray.size();
            // With one line the divisor is 2, so the line is centered. With several lines the
            // whole leftover height divided by the line count goes above the first line.
            int divider = textLine > 1 ? textLine : 2;
            // For example, totalHeight 100, lineHeight 20 and 3 lines give (100 - 60) / 3 ≈ 13.3
            // of space above the first line. A single line gives (100 - 20) / 2 = 40.
            float textDelta = (temp - lineHeight * textLine) / divider;
            // ascent is negative, so subtracting it turns the top of the first line into its
            // baseline. Each later line sits one lineHeight lower.
            temp = startY + textDelta - fontMetrics.ascent;
            for (int index = 0; index < textLine; index++) {   //绘制文字
                float deltaWidth;
                String text = textArray.get(index);
                // RIGHT places the text against the right edge, and CENTER splits the free width
                // evenly. Text wider than the bound gets a negative offset and starts left of it.
                if (alignType == TextAlign.LEFT) {
                    deltaWidth = 0;
                } else {
                    float textWidth = paint.measureText(text);
                    if (alignType == TextAlign.RIGHT) {
                        deltaWidth = currentLineWidth - textWidth;
                    } else {
                        deltaWidth = (currentLineWidth - textWidth) / 2; //文字居中
                    }
                }
                float x = startBound.left + deltaWidth;
                float y = temp + index * lineHeight;
                canvas.drawText(text, x, y, paint);
            }
        } while (false);
    }

    /**
     * 绘制单行文字
     * @param canvas 画布
     * @param paint 画笔
     * @param text 文字
     * @param startBound 绘制区域
     * @param alignType 对齐方式
     */
    public static void drawTextOneLine(Canvas canvas, Paint paint, String text, RectF startBound, TextAlign alignType) {
        Paint.FontMetrics fontMetrics = PaintUtils.getFontMetrics(paint);
        drawTextOneLine(canvas, paint, fontMetrics, text, startBound, alignType);
    }

    private static void drawTextOneLine(Canvas canvas,
            Paint paint,
            Paint.FontMetrics fontMetrics,
            String text,
            RectF startBound,
            TextAlign alignType) {
        do {
            if ((text == null) || (text.length() == 0)) {
                break;
            }
            // Line height here is bottom - top, which includes the font's outer padding, and that
            // height is centered vertically in the bound. startBound is used without a null check.
            float lineHeight = fontMetrics.bottom - fontMetrics.top;
            float currentLineWidth = startBound.width();
            float temp = startBound.height();
            float lineMargin = (temp - lineHeight) / 2.0f;
            float deltaWidth;
            if (alignType == TextAlign.LEFT) {
                deltaWidth = 0;
            } else {
                float textWidth = paint.measureText(text);
                if (alignType == TextAlign.RIGHT) {
                    deltaWidth = currentLineWidth - textWidth;
                } else {
                    deltaWidth = (currentLineWidth - textWidth) / 2; //文字居中
                }
            }
            temp = startBound.left + deltaWidth;
            // fontMetrics.top is negative, so subtracting it moves from the top of the centered
            // line box down to the baseline.
            float y = startBound.top + lineMargin - fontMetrics.top;
            canvas.drawText(text, temp, y, paint);
        } while (false);
    }

    public static void drawTextOneLine(Canvas canvas, Paint paint, String text, float x, float y) {
        do {
            if ((text == null) || (text.length() == 0)) {
                break;
            }
            Paint.FontMetrics fontMetrics = PaintUtils.getFontMetrics(paint);
            // y is treated as the top of the text rather than its baseline, so the text is shifted
            // down by -top.
            float deltaHeight = -fontMetrics.top;
            canvas.drawText(text, x, y + deltaHeight, paint);
        } while (false);
    }

    public static void drawTextOneLine(Canvas canvas, Paint paint, String text, RectF startBound) {
        drawTextOneLine(canvas, paint, text, startBound, TextAlign.CENTER);
    }

    public static void drawLine(Canvas canvas, Paint paint, float startX, float startY, float stopX, float stopY) {
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    /**
     * Returns null for null or empty text, a zero width or height, a non-positive text size, or a
     * one-character text that overflows. Otherwise it returns the text itself or a shortened form
     * of it.
     */
    public static String measureTextOneLine(Paint paint, String text, RectF startBound, boolean autoScaleByText) {
        do {
            if (text == null) {
                text = null;
                break;
            }
            if (text.length() == 0) {
                text = null;
                break;
            }
            float width = startBound.width();
            float height = startBound.height();
            // The bit test matches only +0.0, so a width or height of -0.0 is not treated as
            // empty.
            if ((Float.floatToRawIntBits(width) == 0x0) || (Float.floatToRawIntBits(height) == 0x0)) {
                text = null;
                break;
            }
            float textSize = paint.getTextSize();
            if (textSize <= 0) {
                text = null;
                break;
            }
            float lineBoundWidth = paint.measureText(text);
            //是否自适应外框的大小
            if (autoScaleByText) {
                // With autoScaleByText the text comes back unchanged even when it is too wide, and
                // the caller has to fit it.
                break;
            }
            if (lineBoundWidth <= width) { //判断单行文字的宽度超过指定区域
                break;
            }
            if (text.length() <= 1) {
                text = null;
                break;
            }
            // Passing false keeps the end of the text and puts "..." in front of it, so an
            // overflowing name comes back as "..." followed by its last characters.
            text = getLimitedText(paint, text, width, SUSPENSION_POINTS, false);
        } while (false);
        return text;
    }

    /**
     * The source size is shrunk by a single ratio so both sides fit the bound, and is never
     * enlarged. For example, a 100x50 bound and a 200x200 source give ratio min(0.5, 0.25) = 0.25,
     * a 50x50 image, left offset (100 - 50) / 2 = 25 and top offset 0.
     */
    public static Rect measureImage(RectF startBound, int sourceWidth, int sourceHeight) {
        float boundWitdh = startBound.width();
        float heightHeight = startBound.height();
        if (boundWitdh < sourceWidth || heightHeight < sourceHeight) {
            float ratio = Math.min(boundWitdh / sourceWidth, heightHeight / sourceHeight);
            sourceWidth = (int) (sourceWidth * ratio);
            sourceHeight = (int) (sourceHeight * ratio);
        }
        // These offsets use the scaled size, so the image is centered. They are truncated to int
        // when the Rect is moved.
        float newLeft = startBound.left + (startBound.width() - sourceWidth) / 2;
        float newTop = startBound.top + (startBound.height() - sourceHeight) / 2;
        Rect rect = new Rect(0, 0, sourceWidth, sourceHeight);
        rect.offsetTo((int) newLeft, (int) newTop);
        return rect;
    }

    /**
     * 计算多行文字
     * @param paint 画笔
     * @param text 文字
     * @param startBound 绘制区域
     * @param measureLineNum 期望的行数
     * @param autoScaleByText  是否自适应文本的大小
     * @return 分行文字
     */
    public static ArrayList<String> measureText(Paint paint, String text, RectF startBound, int measureLineNum, boolean autoScaleByText) {
        ArrayList<String> textArray;
        do {
            textArray = null;
            if ((text == null) || (text.length() == 0)) {
                break;
            }
            textArray = null;
            float width = startBound.width();
            float height = startBound.height();
            if ((Float.floatToRawIntBits(width) == 0x0) || (Float.floatToRawIntBits(height) == 0x0)) {
                break;
            }
            int textSize = (int) paint.getTextSize();
            Paint.FontMetrics fontMetrics = PaintUtils.getFontMetrics(paint);
            float centerDistance = fontMetrics.bottom - fontMetrics.top;
            float firstLineWidth = paint.measureText(text);
            // A measureLineNum of zero or less means there is no line limit.
            int lineTotalNum = Integer.MAX_VALUE;
            if (measureLineNum > 0) {
                lineTotalNum = measureLineNum;
            }
            if (textSize <= 0) {   //文本尺寸非法
                break;
            }
            textArray = new ArrayList<>();
            // Tries 1, 2, 3 and more lines. Each time it shrinks the font until one line fits
            // height / lineNum, then checks whether the text splits into that many lines. For
            // example, a height of 90 tries line heights of 90, 45 and 30.
            if (autoScaleByText) { //自适应文本的大小
                float lineHeight;
                int lineNum = 0;
                do {
                    // Once the line limit is reached, the line count stays fixed and the font
                    // shrinks by 1 per try. At size 1 the split is accepted even though its last
                    // line is truncated with "...".
                    if (lineNum >= lineTotalNum) {  //行数已达上限，继续缩小字号
                        do {
                            if (textSize <= 1) {  //采用最小文字
                                cutTextForFixWidth(paint, text, lineNum, width, textArray, true);
                                break;
                            }
                            paint.setTextSize(--textSize);
                        } while (!cutTextForFixWidth(paint, text, lineNum, width, textArray, false));
                        break;
                    }
                    lineHeight = height / (++lineNum);
                    textSize = computeTextSizeForHeight(paint, lineHeight);
                } while (!cutTextForFixWidth(paint, text, lineNum, width, textArray, false));
            } else {
                if (firstLineWidth > width) {   //判断单行文字的宽度超过指定区域
                    if (text.length() <= 1) {  //文本太短，返回null
                        textArray = null;
                        break;
                    }
                    // This counts the lines that fit vertically, capped by the limit. A box
                    // shorter than one line gives 0, and the splitter then returns the whole text
                    // as a single truncated entry ending in "...".
                    int lineNumMax = (int) (height / centerDistance);   //计算该文本一共可以分多少行
                    lineNumMax = Math.min(lineNumMax, lineTotalNum);   //把文本分成自定义的行数
                    cutTextForFixWidth(paint, text, lineNumMax, width, textArray, true);
                } else {
                    textArray.add(text);
                }
            }
        } while (false);
        return textArray;
    }

    /**
     * 分行文字
     * @param paint 画笔
     * @param text 文本
     * @param measureLineNum 分行个数
     * @param width 宽度
     * @param textArray 分行文本数组
     * @param fillWithSuspensionPoints 未使用
     * @return  是否成功分行完所有文字
     */
    public static boolean cutTextForFixWidth(Paint paint, String text, int measureLineNum, float width, ArrayList<String> textArray, boolean fillWithSuspensionPoints) {
        boolean result = false;
        String originalText = text;
        int start = 0;
        int originalLength = text.length();
        int lineIndex;
        String lineText;
        textArray.clear();
        for (lineIndex = 0; lineIndex < measureLineNum; lineIndex++) {
            lineText = getLimitedText(paint, originalText, width, null, true);
            start += lineText.length();
            if (start >= originalLength) { //到达最后一行
                textArray.add(lineText);
                result = true;
                break;
            } else {
                if (lineIndex < (measureLineNum - 1)) { //不是最后一行，跳过行间的一个字符
                    textArray.add(lineText);
                    // For example, with a width that fits five characters, the text "abcdefghijkl"
                    // and 2 lines: the first line is "abcde", "f" is skipped, and "ghijkl" is
                    // carried to the final "..." step.
                    originalText = text.substring(++start, originalLength);
                }
            }
        }
        if (!result) {
            // With a single allowed line the tail is kept with "..." before it. With more lines
            // the head of the remainder is kept with "..." after it.
            if (measureLineNum == 1) {  //原始文本宽度作为基准
                textArray.add(getLimitedText(paint, originalText, width, SUSPENSION_POINTS, false));
            } else {
                textArray.add(getLimitedText(paint, originalText, width, SUSPENSION_POINTS, true));
            }
        }
        return result;
    }

    /**
     * 根据自定义的文本框大小，从text中截取合适的文字
     * @param paint 画笔
     * @param text 源文字
     * @param limitedWith 绘制区域
     * @param lastWordReplace 被截掉部分的替代文本，默认为是""或者...
     * @param needLeadingBlank true保留开头的文字并在末尾添加替代文本，false保留结尾的文字并在开头添加替代文本
     * @return 截取的文字
     */
    public static String getLimitedText(Paint paint, String text, float limitedWith, String lastWordReplace, boolean needLeadingBlank) {
        String originalText = text;
        String tempText;
        int originalLength = text.length();
        int subLen = originalLength;
        do {
            float subWidth = paint.measureText(text);
            if (subWidth <= limitedWith + 0.5 || subLen <= 1) {
                break;
            }
            subLen--;
            if (needLeadingBlank) {
                tempText = originalText.substring(0, subLen);
            } else {
                tempText = originalText.substring(originalLength - subLen, originalLength);
            }
            if (!TextUtils.isEmpty(lastWordReplace)) {
                if (needLeadingBlank) {
                    text = tempText.concat(lastWordReplace);
                } else {
                    text = lastWordReplace.concat(tempText);
                }
            } else {
                text = tempText;
            }
        } while (true);
        return text;
    }

    /**
     * 算出字符的大小
     * @param textPaint 画笔
     * @param lineHeight 行高
     * @return 字符的大小
     */
    private static int computeTextSizeForHeight(Paint textPaint, float lineHeight) {
        // Starts from the paint's size truncated to int and only ever shrinks it, by 1 per step,
        // until bottom - top fits lineHeight or the size reaches 1. The paint keeps the last size
        // that was set.
        int textSize = (int) textPaint.getTextSize();
        Paint.FontMetrics fontMetrics = PaintUtils.getFontMetrics(textPaint);
        float centerDistance = fontMetrics.bottom - fontMetrics.top;
        while ((centerDistance > lineHeight) && (textSize > 1)) {
            textPaint.setTextSize(--textSize);
            fontMetrics = PaintUtils.getFontMetrics(textPaint);
            centerDistance = fontMetrics.bottom - fontMetrics.top;
        }
        return textSize;
    }

    /**
     * 计算文本分行
     * @param paint 画笔
     * @param text 文本
     * @param textList 分行list
     * @param boundWidth 文本宽度
     * @param boundHeight 最大行数
     */
    public static void measureText(Paint paint, String text, ArrayList<String> textList, int boundWidth, int boundHeight) {
        do {
            if ((null == text) || (null == textList) || (text.length() == 0)) {  //参数非法
                break;
            }
            int textSize = (int) paint.getTextSize();   //文本尺寸
            if (textSize <= 0) {    //文本尺寸非法
                break;
            }
            // A fractional size is rounded down to an int before the first split.
            paint.setTextSize(textSize);
            int lineNum = cutTextForFixWidth(paint, text, boundWidth, textList);  //按固定绘制限制分行
            if (lineNum <= boundHeight) {   //行数不超过最大的范围，匹配成功
                break;
            }
            int start = 1;  //文本最小尺寸
            int end = textSize; //文本一开始的尺寸

            int fitSize = start;    //文本取值所用的尺寸
            while (start + 1 < end) {
                textSize = (start + end) / 2;
                paint.setTextSize(textSize);
                lineNum = cutTextForFixWidth(paint, text, boundWidth, textList);
                if (lineNum <= boundHeight) {
                    start = textSize;
                    fitSize = start;
                } else {
                    end = textSize;
                }
            }
            // Only when the last trial failed are the paint and list out of step with fitSize, so
            // they are redone at that size. If no size down to 1 fits, the list keeps more lines
            // than boundHeight.
            if (lineNum > boundHeight) {    //行数超出限制，只能强制使用最小的文本字体了
                paint.setTextSize(fitSize);
                cutTextForFixWidth(paint, text, boundWidth, textList);
            }
        } while (false);
    }

    /**
     * 按照绘制框的宽度来进行分行
     * @param paint 画笔
     * @param text 文字
     * @param width 绘制区
     * @param textArray 分行文本的容器
     * @return 分行的个数
     */
    private static int cutTextForFixWidth(Paint paint, String text, float width, ArrayList<String> textArray) {
        // Splits with no line cap and no skipped characters, taking the longest fitting prefix
        // each time. getLimitedText always keeps at least one character, so every pass consumes
        // some text and the loop ends. The return value is the number of lines.
        String originalText = text;
        int originalLength = text.length();
        int subLen;
        String lineText;
        textArray.clear();
        do {
            if (originalLength <= 0) {
                break;
            }
            lineText = getLimitedText(paint, originalText, width, null, true);
            textArray.add(lineText);
            subLen = lineText.length();
            originalText = originalText.substring(subLen, originalLength);
            originalLength -= subLen;
        } while (true);
        return textArray.size();
    }

    /**
     * A nonzero tint replaces every pixel's RGB with the tint's RGB and keeps the source alpha,
     * ignoring the tint's own alpha. For example, 0xFF3366CC makes every pixel (51, 102, 204) at
     * its own alpha. A tint of 0 removes the filter.
     */
    public static void setColorFilter(Paint paint, int tintColor) {
        if (tintColor != 0) {
            int rgbR = Color.red(tintColor);
            int rgbG = Color.green(tintColor);
            int rgbB = Color.blue(tintColor);
            if (mColorMatrix == null) {
                mColorMatrix = new ColorMatrix();
            }
            mColorFilterArray[4] = rgbR; //R
            mColorFilterArray[9] = rgbG; //G
            mColorFilterArray[14] = rgbB;  //B
            mColorMatrix.set(mColorFilterArray);
            paint.setColorFilter(new ColorMatrixColorFilter(mColorMatrix));
        } else {
            paint.setColorFilter(null);
        }
    }

    public static void setColorFilter(Drawable drawable, int tintColor) {
        if (drawable != null) {
            if (tintColor != 0) {
                int rgbR = Color.red(tintColor);
                int rgbG = Color.green(tintColor);
                int rgbB = Color.blue(tintColor);
                if (mColorMatrix == null) {
                    mColorMatrix = new ColorMatrix();
                }
                mColorFilterArray[4] = rgbR; //R
                mColorFilterArray[9] = rgbG; //G
                mColorFilterArray[14] = rgbB;  //B
                mColorMatrix.set(mColorFilterArray);
                drawable.setColorFilter(new ColorMatrixColorFilter(mColorMatrix));
            } else {
                drawable.setColorFilter(null);
            }
        }
    }

    /**
     * 计算文本分行
     * @param paint 画笔
     * @param text 文本
     * @param textList 分行list
     * @param boundWidth 文本宽度
     * @param maxFontSize 最大尺寸
     * @param minFontSize 最小尺寸
     * @param maxLine 最大行数
     */
    public static void measureText(Paint paint, String text, ArrayList<String> textList, int boundWidth, float maxFontSize, float minFontSize, int maxLine) {
        do {
            if ((null == text) || (null == textList) || (text.length() == 0)) {  //参数非法
                break;
            }
            // The paint's current size only guards against a non-positive value, because it is
            // overwritten on the next line.
            int textSize = (int) paint.getTextSize();   //文本尺寸
            if (textSize <= 0) {    //文本尺寸非法
                break;
            }
            paint.setTextSize(maxFontSize);
            int maxCutNum = cutTextForFixWidth(paint, text, boundWidth, textList);  //按固定绘制限制分行
            if (maxCutNum > maxLine) {   //行数超过最大的范围，缩小
                paint.setTextSize(minFontSize);
                int minCutNum = cutTextForFixWidth(paint, text, boundWidth, textList);  //按固定绘制限制分行
                if (minCutNum > maxLine) {   //最小尺寸仍超过最大行数，放弃
                    break;
                }
            } else {
                break;
            }
            int start = (int) minFontSize;  //文本最小尺寸
            int end = (int) maxFontSize; //文本一开始的尺寸
            // lineNum starts as the overflowing count at maxFontSize. When max - min is 1 or less
            // the loop never runs, and the final block redoes the split at minFontSize.
            int lineNum = maxCutNum;
            int fitSize = start;    //文本取值所用的尺寸
            while (start + 1 < end) {
                textSize = (start + end) / 2;
                paint.setTextSize(textSize);
                lineNum = cutTextForFixWidth(paint, text, boundWidth, textList);
                if (lineNum <= maxLine) {
                    start = textSize;
                    fitSize = start;
                } else {
                    end = textSize;
                }
            }
            if (lineNum > maxLine) {    //行数超出限制，只能强制使用最小的文本字体了
                paint.setTextSize(fitSize);
                cutTextForFixWidth(paint, text, boundWidth, textList);
            }
        } while (false);
    }

    /**
     * Subtracts the base from each RGB channel and keeps alpha. A channel that goes negative
     * becomes the base's low byte rather than zero. Nothing changes unless all three bases are
     * positive. For example, 0xFF804020 with bases 0x10, 0x50 and 0x10 gives 0xFF705010.
     */
    public static int filterColor(int color, int baseRed, int baseGreen, int baseBlue) {
        if (baseRed > 0 && baseGreen > 0 && baseBlue > 0) {
            int r = (color >> 16) & 0xff;
            int g = (color >> 8) & 0xff;
            int b = color & 0xff;
            int a = (color >>> 24);
            r -= baseRed;
            g -= baseGreen;
            b -= baseBlue;
            if (r < 0) {
                r = baseRed & 0xff;
            }
            if (g < 0) {
                g = baseGreen & 0xff;
            }
            if (b < 0) {
                b = baseBlue & 0xff;
            }
            color = (a << 24) | (r << 16) | (g << 8) | b;
        }
        return color;
    }
    /**
     * 将图片置灰
     * @param drawable 图片
     */
    public static void setDrawableToGray(Drawable drawable) {
        if (drawable != null) {
            // MULTIPLY with this color scales each color channel by 0x88 / 255, about 53%, and
            // leaves alpha unchanged.
            drawable.setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
        }
    }
}
