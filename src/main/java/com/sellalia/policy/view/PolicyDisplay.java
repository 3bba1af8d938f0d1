package com.sellalia.policy.view;

import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.policy.chart.PolicyData;

/**
 * 网格显示相关接口
 */
public interface PolicyDisplay {

    /**
     * 设置网格图表信息
     * @param drawData 网格图表信息
     */
    void setPolicy(PolicyData drawData);

    /**
     * 获取左边股票代码
     * @return 左边股票代码
     */
    QuoteInfo getLeftStock();

    /**
     * 获取右边股票代码
     * @return 右边股票代码
     */
    QuoteInfo getRightStock();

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
     * 获取左边股票代码买入单
     * @return  左边股票代码买入单
     */
    int getLeftPrice();

    /**
     * 获取右边股票代码推荐卖出价格
     * @return  右边股票代码推荐卖出价格
     */
    int getRightPrice();
}
