// Stand-in for the Hyphenate EaseUI kit, which no registry serves.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {
    /** Text with its emoji codes; the stand-in has no emoji pictures, so the codes stay as written. */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
