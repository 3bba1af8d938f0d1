/*
 * Lists the four education page drawables in one array, so a screen can index them by page
 * position from 0 to 3.
 */
package com.sellalia.utils;

import com.qianlong.dongxing.R;

/** The pages of the options education screen. */
public class ImageResources {
    public static final int[] educationImages = {R.drawable.utils_education_0, R.drawable.utils_education_1,
            R.drawable.utils_education_2, R.drawable.utils_education_3};

    private ImageResources() {
    }
}
