// Stand-in for hw.tbsreviewlibrary (the X5/TBS file viewer), which no registry serves.
package hw.tbsreviewlibrary.utils;

import android.content.Context;

public class Utils {
    /** The stand-in viewer shows files in a plain screen and needs no web core to prepare. */
    public static void initX5Environment(Context context) {
    }
}
