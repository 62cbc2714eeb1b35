/*
 * Text helpers for names shown in lists: they turn a learn-year number into a label from the
 * popup's timeOptions array, strip or colour the em tags that mark search hits, mask the middle of
 * 11-digit phone numbers and turn null into an empty string. The TextView helpers skip a null
 * view.
 */
package com.almeza.piano.utils;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.almeza.piano.R;
import com.almeza.piano.widget.popup.InputInfoPopup;

/**
 * 名称显示工具：搜索结果里的 em 高亮标签、手机号脱敏、学琴时间的显示文字
 */
public class GradeNameUtils {

    /**
     * 学琴时间在选择弹窗里的下标比 learnYear 大 1（下标 0 对应 -1），超出范围时返回空串
     */
    public static String getGradeName(int learnYear) {
        String[] options = InputInfoPopup.PopupOptions.timeOptions;
        // For example learnYear -1 reads options[0], 0 reads options[1], and -2 or anything past
        // the array's end gives "".
        int index = learnYear + 1;
        if (index < 0 || index >= options.length) {
            return "";
        }
        return options[index];
    }

    public static String getLearnYearText(int learnYear) {
        return getGradeName(learnYear);
    }

    /**
     * 神策通用属性 learn_duration
     */
    public static String getLearnDuration(int learnYear) {
        return getGradeName(learnYear);
    }

    /**
     * 去掉搜索结果里的 em 高亮标签，null 返回空串
     */
    public static String formatName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // Only the literal lowercase tags are removed; other markup is kept.
        return name.replace("<em>", "").replace("</em>", "");
    }

    public static String formatExamName(String examName) {
        return formatName(examName);
    }

    public static String safeText(String text) {
        return text == null ? "" : text;
    }

    /**
     * 11位手机号中间4位显示为*，例如 13812345678 显示为 138****5678；其它长度原样返回
     */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return safeText(phone);
        }
        // substring(7) keeps the last four digits, so the result is always 11 characters long.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * em 标签内的关键字高亮显示，没有标签时按普通文字显示
     */
    public static void setText(TextView tv, String name) {
        if (tv == null) {
            return;
        }
        if (TextUtils.isEmpty(name) || !name.contains("<em>")) {
            tv.setText(safeText(name));
            return;
        }
        // The mask drops the alpha byte, so the colour prints as six hex digits; for example
        // 0xFF336699 becomes "#336699" in the font tag.
        int color = ContextCompat.getColor(tv.getContext(), R.color.light_blue) & 0xFFFFFF;
        String html = name.replace("<em>", "<font color=\"#" + String.format("%06X", color) + "\">")
                .replace("</em>", "</font>");
        // The whole string is parsed as HTML, so any other tags or entities in the name are
        // interpreted too.
        tv.setText(Html.fromHtml(html));
    }

    public static void setName(TextView tv, String name) {
        if (tv != null) {
            tv.setText(formatName(name));
        }
    }
}
