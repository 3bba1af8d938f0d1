/*
 * Static record of the last touched linked scroller, which scrollers consult to decide whether to
 * forward their scroll.
 */
package com.sellalia.common.view;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Remembers which linked scroller the user touched last. Only that one passes its scroll on to its
 * partners, so partners moved in code do not send their own positions back and fight the finger.
 */
final class ScrollSource {
    /**
     * The reference is weak, so a departed view is not kept alive. It starts empty, so no view is
     * the source until one is touched.
     */
    private static WeakReference<View> touched = new WeakReference<>(null);

    private ScrollSource() {
    }

    static void touch(View view) {
        touched = new WeakReference<>(view);
    }

    static boolean isSource(View view) {
        return touched.get() == view;
    }
}
