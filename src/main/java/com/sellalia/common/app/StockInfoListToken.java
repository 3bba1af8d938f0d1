package com.sellalia.common.app;

import com.google.gson.reflect.TypeToken;
import com.sellalia.common.bean.HyInfo;

import java.util.List;

// Gson type token for a list of stock infos
class StockInfoListToken extends TypeToken<List<HyInfo>> {
    /**
     * Subclassing keeps List<HyInfo> available to Gson at runtime.
     */
    final QlMobileApp app;

    StockInfoListToken(QlMobileApp app) {
        this.app = app;
    }
}
