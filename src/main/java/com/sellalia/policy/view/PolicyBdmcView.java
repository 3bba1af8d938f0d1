package com.sellalia.policy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.policy.chart.BreakEvenChartPresenter;
import com.sellalia.policy.chart.PolicyPriceCalc;

/**
 * Strategy 1, 备兑卖出 (covered call): the stock held at cost cbj and a call sold at price.
 * Break-even cost - premium; maximum profit (strike - cost + premium) x multiplier x hands; maximum
 * loss (premium - cost) x multiplier x hands, the stock going to zero.
 */
public class PolicyBdmcView extends PolicySingleLegView implements StockPriceInfo {
    private String cbj;
    private final BreakEvenChartPresenter presenter;

    public PolicyBdmcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        presenter = new BreakEvenChartPresenter(this);
    }

    /** The call is sold at the counterparty (bid) price. */
    public void setStock(QuoteInfo quote) {
        stock = quote;
        price = PolicyPriceCalc.calcPrice(quote, false);
        refresh();
    }

    /** Cost price of the stock held, as the holding query gives it. */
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
