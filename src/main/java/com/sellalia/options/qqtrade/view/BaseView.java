/*
 * Shows and hides the buffer indicator of a qqtrade screen.
 */
package com.sellalia.options.qqtrade.view;

/**
 * Base of the qqtrade views: the buffer indicator shown while holdings and their quotes load.
 */
public interface BaseView {

    void showBuffer();

    void hideBuffer();
}
