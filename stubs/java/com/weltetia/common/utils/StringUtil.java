// Stand-in for the app framework's StringUtil: emptiness check and text shortening.
package com.weltetia.common.utils;

public class StringUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Null gives ""; text longer than length is cut to length characters plus "...".
     */
    public static String cutAppointedLengthText(int length, String text) {
        if (text == null) {
            return "";
        }
        if (length >= 0 && text.length() > length) {
            return text.substring(0, length) + "...";
        }
        return text;
    }
}
