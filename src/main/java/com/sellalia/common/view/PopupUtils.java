/*
 * Lets outside code close the shared StockPicker and, when asked, drop it so that it is rebuilt.
 */
package com.sellalia.common.view;

/**
 * Closes the shared pickers from outside, e.g. after the list they show has changed.
 */
public final class PopupUtils {

    private PopupUtils() {
    }

    /**
     * Closes the StockPicker if it is showing; with release the shared instance is also dropped, so
     * the next getInstance builds it from the new list.
     */
    public static void dismiss(boolean release) {
        StockPicker picker = StockPicker.peekInstance();
        if (picker != null && picker.isShowing()) {
            picker.dismiss();
        }
        if (release) {
            // release() clears the instance only while reusable is on, and then turns it off. So
            // the flag is forced on first, and restored afterwards so that later releases still
            // work.
            StockPicker.setReusable(true);
            StockPicker.release();
            StockPicker.setReusable(true);
        }
    }
}
