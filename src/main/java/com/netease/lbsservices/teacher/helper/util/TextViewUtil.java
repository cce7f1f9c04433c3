/*
 * Sets a TextView's text to the given content padded with spaces. The padding characters become
 * CenterImageSpan icons scaled to the view's font height, and the rest is colored with a
 * ForegroundColorSpan. Each method sizes its drawable from the TextView's current paint metrics,
 * so the text size must already be set. A null drawable, or both null in the two-sided version,
 * leaves the TextView unchanged.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextViewUtil {

    /**
     * 增加一个右侧图标
     */
    public static void addDrawableInEnd(TextView textView, Activity mContext, Drawable imgDrawable, String content, int textColor){
        /**
         *  得到drawable
         *  在TextView显示之前，对其调用setBounds方法，以设定它的大小和位置。（这个位置和大小决定了图标最终的位置和大小。）
         */
        if(imgDrawable != null) {
            TextPaint textPaint = textView.getPaint(); // 获取原Paint
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics(); // 获取原Font度量
            // Example: descent minus top of 40.3px rounds up to 41, and less 2dp at density 2
            // (4px) that gives 37. The width then keeps the aspect ratio, so a 48x24 drawable gets
            // 48*37/24 = 74. An intrinsic height of 0 throws ArithmeticException.
            int textFontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top); // 计算对应该textView字体大小的高
            textFontHeight -= DisplayUtil.dip2px(mContext,2); // 调整相对字体合适的高度
            // 等比缩图 宽度不定，需要根据对应的imgDrawable原比例计算得出
            int drawableWidth =  imgDrawable.getIntrinsicWidth() * textFontHeight / imgDrawable.getIntrinsicHeight();
            // The top bound is 1dp, so the icon is shifted down and drawn 1dp shorter than
            // textFontHeight.
            imgDrawable.setBounds(0, DisplayUtil.dip2px(mContext,1), drawableWidth, textFontHeight); // 入参左上右下，即固定图的大小
            CenterImageSpan imageSpan = new CenterImageSpan(imgDrawable);

            /**
             *  设置Content内容
             */
            String endExtra =  "   "; // 需要增加一个占位符否则在CenterImageSpan绘制到最后一个字符时宽度不够完整显示(因为没有后面的字符了)
            content += endExtra;
            int strLength = content.length();
            final SpannableString spanString = new SpannableString(content);
            // For content "abc" the padded string "abc   " has length 6. The color covers indices
            // 0 to 4, including the first two padding spaces, and the icon replaces only index 5.
            spanString.setSpan(new ForegroundColorSpan(textColor), 0, strLength - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 不包括占位符
            spanString.setSpan(imageSpan, strLength - 1, strLength,  Spanned.SPAN_INCLUSIVE_INCLUSIVE); // 即最后一个字符有效

            /**
             * finish
             */
            textView.setText(spanString.subSequence(0, strLength));

        }
    }

    /**
     * 增加一个左侧icon
     */
    public static void addDrawableInFront(TextView textView, Activity mContext, Drawable iconDrawable, String content, int textColor){
        if(iconDrawable != null) {
            TextPaint textPaint = textView.getPaint(); // 获取原Paint
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics(); // 获取原Font度量
            int textFontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top); //计算对应该textView字体大小的高
            // Scaled to 90% with integer math, e.g. 41 * 9 / 10 = 36.
            textFontHeight = textFontHeight * 9 / 10; // 调整相对字体合适的高度
            // 等比缩图 宽度不定，需要根据对应的imgDrawable原比例计算得出
            int drawableWidth =  iconDrawable.getIntrinsicWidth() * textFontHeight / iconDrawable.getIntrinsicHeight();
            iconDrawable.setBounds(0, 0, drawableWidth, textFontHeight); // 入参左上右下，即固定图的大小
            CenterImageSpan imageSpan = new CenterImageSpan(iconDrawable);

            final String startExtra =  "  ";
            content = startExtra + content;
            int strLength = content.length();

            final SpannableString spanString = new SpannableString(content);
            spanString.setSpan(new ForegroundColorSpan(textColor), 1, strLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 不包括占位符
            // Of the two leading spaces, index 0 becomes the icon and index 1 stays as a gap,
            // colored along with the content.
            spanString.setSpan(imageSpan, 0, 1,  Spanned.SPAN_INCLUSIVE_INCLUSIVE); // 第一个字符为图标
            textView.setText(spanString.subSequence(0, strLength));

        }
    }

    /**
     * 在两侧增加图标
     */
    public static void addDrawableInBothSide(TextView textView, Activity mContext, Drawable startDrawable, Drawable endDrawable, String content, int textColor){
        if(startDrawable != null || endDrawable != null) {
            // 此时，整个字体的大小皆为文本大小
            TextPaint textPaint = textView.getPaint(); // 获取原Paint
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics(); // 获取原Font度量
            // No reduction here, so both icons take the full font height.
            int textFontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top); //计算对应该textView字体大小的高
            // 等比缩图 宽度不定，需要根据对应的imgDrawable原比例计算得出
            int startDrawableWidth =  startDrawable.getIntrinsicWidth() * textFontHeight / startDrawable.getIntrinsicHeight();
            startDrawable.setBounds(0, 0, startDrawableWidth, textFontHeight); // 入参左上右下，即固定图的大小
            CenterImageSpan startImageSpan = new  CenterImageSpan(startDrawable);

            int endDrawableWidth =  endDrawable.getIntrinsicWidth() * textFontHeight / endDrawable.getIntrinsicHeight();
            endDrawable.setBounds(0, 0, endDrawableWidth, textFontHeight);
            CenterImageSpan endImageSpan = new  CenterImageSpan(endDrawable);

            /**
             * 设置内容
             */
            String startExtra =  "  ";
            String endExtra =  "  ";
            content = startExtra + content + endExtra;
            int strLength = content.length();

            /**
             * 设置样式
             */
            final SpannableString spanString = new SpannableString(content);
            // For "  ab  " (length 6) the start icon is index 0, the end icon is index 5, and the
            // color covers indices 1 to 4.
            spanString.setSpan(new ForegroundColorSpan(textColor), 1, strLength - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 不包括占位符
            spanString.setSpan(startImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(endImageSpan,  strLength - 1, strLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(spanString.subSequence(0, strLength));
        }
    }
}
