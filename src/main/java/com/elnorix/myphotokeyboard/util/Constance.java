package com.elnorix.myphotokeyboard.util;

import android.graphics.Bitmap;

/**
 * Static fields last only while the process lives; each screen overwrites them.
 */
public class Constance {
    // The picture the crop screen opens
    public static String IMAGE_PATH;
    // The cropped picture the crop screen hands back
    public static Bitmap RESULT_BITMAP;
}
