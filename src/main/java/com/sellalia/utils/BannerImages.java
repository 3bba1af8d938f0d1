/*
 * Lists the bundled banner drawable ids in one shared public array; the class has no instances.
 */
package com.sellalia.utils;

import com.qianlong.dongxing.R;

/** The bundled home page banners. */
public class BannerImages {
    public static final int[] images = {R.drawable.utils_banner_0, R.drawable.utils_banner_1, R.drawable.utils_banner_2};

    private BannerImages() {
    }
}
