package com.sellalia.policy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.policy.chart.BreakEvenSimplePresenter;
import com.sellalia.policy.chart.PolicyPriceCalc;

/**
 * Strategy 0, 保护性买入 (protective put): the stock held at cost cbj and a put bought at price.
 * Break-even cost + premium; maximum loss (strike - cost - premium) x multiplier x hands; maximum
 * profit unbounded.
 */
public class PolicyBhmrView extends PolicySingleLegView implements StockPriceInfo {
    private String cbj;
    private final BreakEvenSimplePresenter presenter;

    public PolicyBhmrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        presenter = new BreakEvenSimplePresenter(this);
    }

    /** The put is bought at the counterparty (ask) price. */
    public void setStock(QuoteInfo quote) {
        stock = quote;
        price = PolicyPriceCalc.calcPrice(quote, true);
        refresh();
    }

    /** Cost price of the stock held, as the holding query gives it (e.g. "2.350"). */
    public void setCbj(String cbj) {
        this.cbj = cbj;
        refresh();
    }

    @Override
    public String getCbj() {
        return cbj;
    }

    @Override
    void refresh() {
        presenter.buildChart();
    }
}
