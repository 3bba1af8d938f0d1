package com.sellalia.policy.view;

import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.policy.chart.ChartData;

/**
 * 推荐单显示相关接口
 */
public interface StockPriceView {
    /**
     * 设置网格图表信息
     * @param drawData 网格图表信息
     */
    void setInfo(ChartData drawData);

    /**
     * 获取股票代码和市场
     * @return 股票代码和市场
     */
    QuoteInfo getStock();

    /**
     * 获取类型
     * @return 类型
     */
    int getType();

    /**
     * 获取手数
     * @return 手数
     */
    int getHandNum();

    /**
     * 获取买入单
     * @return 买入单
     */
    int getPrice();
}
