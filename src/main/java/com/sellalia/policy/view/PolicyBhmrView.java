/*
 * Holds the contract, its price and the stock cost, and reruns a presenter on each change. The
 * presenter reads these back through the view, as StockPriceInfo, and answers through setInfo. The
 * buy flag, fixed at construction, picks both the price side and the presenter class.
 */
package com.sellalia.policy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.policy.chart.BreakEvenChartPresenter;
import com.sellalia.policy.chart.BreakEvenSimplePresenter;
import com.sellalia.policy.chart.PolicyPriceCalc;

/**
 * Strategy 0, 保护性买入 (protective put): the stock held at cost cbj and a put bought at price.
 * Break-even cost + premium; maximum loss (strike - cost - premium) x multiplier x hands; maximum
 * profit unbounded. PolicyBdmcView is the same with the option sold.
 */
public class PolicyBhmrView extends PolicySingleLegView implements StockPriceInfo {
    private String cbj;
    private final boolean buy;
    private final Runnable presenter;

    public PolicyBhmrView(Context context, AttributeSet attrs) {
        this(context, attrs, true);
    }

    /** buy: the option is bought at the counterparty (ask) price, else sold at the bid. */
    PolicyBhmrView(Context context, AttributeSet attrs, boolean buy) {
        super(context, attrs);
        this.buy = buy;
        // Bound once as a Runnable, so refresh does not need to know which presenter class is in
        // use.
        presenter = buy ? new BreakEvenSimplePresenter(this)::buildChart : new BreakEvenChartPresenter(this)::buildChart;
    }

    public void setStock(QuoteInfo quote) {
        stock = quote;
        // The price is recomputed from the quote, replacing any price given earlier through
        // setPrice.
        price = PolicyPriceCalc.calcPrice(quote, buy);
        refresh();
    }

    /** Cost price of the stock held, as the holding query gives it (e.g. "2.350"). */
    public void setCbj(String cbj) {
        // The cost is kept as the text given, and refresh runs whether or not a quote has been set
        // yet.
        this.cbj = cbj;
        refresh();
    }

    @Override
    public String getCbj() {
        return cbj;
    }

    @Override
    void refresh() {
        presenter.run();
    }
}
