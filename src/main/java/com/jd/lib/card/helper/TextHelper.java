package com.jd.lib.card.helper;

import android.text.TextUtils;

/**
 * Maps a null or empty string to "" and returns any other value unchanged.
 */
public final class TextHelper {
    public static String orEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
