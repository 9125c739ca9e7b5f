/*
 * Finds and removes text spans that start with one marker and end with the next occurrence of
 * another marker, markers included. removeSegment removes one matched span, wherever it occurs in
 * the text. removeAllSegments repeats that until the text stops changing.
 */
package com.belvanex.ngcommon;

import android.text.TextUtils;

public class SegmentUtils {
    /**
     * The end marker is searched from the start marker's position, not after it. With the same
     * marker for both ends, findSegment("x#y#", "#", "#") gives just "#". A normal case:
     * findSegment("a<b>c", "<", ">") gives "<b>".
     */
    public static String findSegment(String source, String startSegment, String endSegment) {
        int startPos = TextUtils.indexOf(source, startSegment);
        if (startPos == -1) {
            return "";
        }
        int endPos = TextUtils.indexOf(source, endSegment, startPos);
        if (endPos == -1) {
            return "";
        }

        return source.substring(startPos, endPos + endSegment.length());
    }

    /**
     * Every occurrence of the found span's exact text is removed. When nothing is found the span
     * is empty and the text comes back unchanged.
     */
    public static String removeSegment(String source, String start, String end) {
        return source.replace(findSegment(source, start, end), "");
    }

    // Repeats the removal until the text no longer changes.
    public static String removeAllSegments(String source, String start, String end) {
        boolean isReplaceCompleted = false;
        String text = source;
        while (!isReplaceCompleted) {
            String replaced = removeSegment(text, start, end);
            // The loop stops once no span is found. For example, "a<b>c<d>e" with "<" and ">"
            // becomes "ac<d>e" and then "ace".
            isReplaceCompleted = replaced.contentEquals(text);
            text = replaced;
        }
        return text;
    }
}
