package com.sellalia.policy.view;

import com.sellalia.policy.chart.PolicyCallbackData;

/**
 * 网格图表监听器（买入价格变化）
 */
public interface PolicyListener {

    /**
     * 设置监听器
     * @param priceData 网格返回结果
     */
    public void setListener(PolicyCallbackData priceData);
}
