/*
 * Calls the order presenter makes on the ticket screen: error text, submit start and end, and the
 * funds texts.
 */
package com.sellalia.futures.trade.view;

import java.util.List;

public interface FuturesOrderView {
    void showError(String msg);

    void onSubmitStart();

    void onSubmitEnd();

    /** At most three texts, one per money line of the ticket. */
    void showMoneys(List<String> moneys);
}
