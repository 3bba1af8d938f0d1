/*
 * Routes taps on the all-contracts filter bar by view id. The tv_subscribe and tv_put views set
 * stockType to 0 or 1 and re-query, and the stock and date rows open their pickers.
 */
package com.sellalia.options.fragment;

import android.view.View;

import com.qianlong.dongxing.R;

class ChooseAllContractClickListener implements View.OnClickListener {
    final ChooseAllContractFragment fragment;

    ChooseAllContractClickListener(ChooseAllContractFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tv_subscribe: {
                // Selecting one of the two views always clears the other, so they never show as
                // selected together.
                this.fragment.stockType = 0;
                this.fragment.tvSubscribe.setSelected(true);
                this.fragment.tvPut.setSelected(false);
                this.fragment.queryQuotes();
                break;
            }
            case R.id.tv_put: {
                this.fragment.stockType = 1;
                this.fragment.tvSubscribe.setSelected(false);
                this.fragment.tvPut.setSelected(true);
                this.fragment.queryQuotes();
                break;
            }
            case R.id.rl_market: {
                break;
            }
            case R.id.rl_stock: {
                this.fragment.SelectStock();
                break;
            }
            case R.id.rl_date: {
                this.fragment.showDateDialog();
                break;
            }
        }
    }
}
