/*
 * Turns an account result table into "label+value" rows for the fund panel of the order screen.
 * loadLabels reads the layout from trade config into parallel label and key lists and has to run
 * before buildRowLabels; queryFunds sends the account query. Risk ratios are shown as percentages,
 * and with more than three values only three rows are built.
 */
package com.sellalia.options.qqtrade.service;

import android.text.TextUtils;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.AccountRequest;
import com.sellalia.common.net.RecordTable;
import com.sellalia.utils.Logger;
import com.sellalia.utils.TradeConfig;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class RiskLabelService {

    private static final String TAG = RiskLabelService.class.getSimpleName();
    /**
     * Parallel to keys: entry i labels the value at table key i; both lists grow and are never
     * cleared.
     */
    private List<String> labels = new ArrayList<>();
    private List<Integer> keys = new ArrayList<>();

    public void loadLabels(LabelsCallback callback) {
        TradeConfig cfg = QlMobileApp.getInstance().getTradeCfg();
        int cn = cfg.getInt("opt_期权下单资金", "cn", 0);
        // Each cN entry gives the label as comma field 1 and the table key from comma field 3,
        // split on ':'.
        for (int i = 0; i < cn; i++) {
            String keyName = "c" + (i + 1);
            String value = cfg.getString("opt_期权下单资金", keyName, "");
            String label = PriceFormatter.getField(value, 1, ',');
            labels.add(label);
            // 此处用来保存value对应的key
            String key = PriceFormatter.getField(value, 3, ',');
            keys.add(PriceFormatter.getIntField(key, 1, ':'));
        }
        // Runs synchronously and receives the live label list.
        callback.onLabelsLoaded(labels);
    }

    public void queryFunds() {
        QlMobileApp mApp = QlMobileApp.getInstance();
        AccountRequest request = new AccountRequest();
        request.fundAccount = mApp.qqAccountInfo.basicInfo.fundAccount;
        request.password = mApp.qqAccountInfo.basicInfo.password;
        mApp.mTradeqqNet.queryAccount(request);
    }

    public List<String> buildRowLabels(RecordTable table) {
        int riskIdx = 0;
        int realTimeRiskIdx = 0;
        int position = 0;
        List<String> values = new ArrayList<>();
        for (int key : keys) {
            String labelName = labels.get(position);
            String value = table.getString(key);
            Logger.debug(TAG, "key:" + key + "  " + labelName + value);
            // A real-time risk label also holds the plain risk word, so it is told apart inside
            // this check; with several matches, the last index wins.
            if (labelName.contains("风险度")) {
                if (labelName.contains("实时风险度")) {
                    realTimeRiskIdx = position;
                } else {
                    riskIdx = position;
                }
            }

            // Ratios become percentages: "0.5" gives "50.0%". A value that fails to parse is
            // logged and kept; an empty one also fails here and then becomes "0.0", with no '%'.
            if (labelName.contains("风险度") && !value.contains("%")) {
                try {
                    value = Float.parseFloat(value) * 100 + "%";
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
            if (TextUtils.isEmpty(value)) {
                value = "0.0";
            }
            values.add(value);
            position++;
        }

        List<String> rows = new ArrayList<>();
        int index = 0;
        // 超过三项时，第三项显示风险度与实时风险度中较大的一个
        if (values.size() > 3) {
            // Rows 1 and 2 are copied. Row 3 shows the larger of risk and real-time risk, with
            // ties going to real-time, and the method returns there, dropping later values. For
            // example, "80.0%" against "95.0%" shows the real-time row.
            for (String value : values) {
                switch (index) {
                    case 2:
                        // If either risk value does not parse once the '%' is cut off, the third
                        // row shows its own value; if no label matched, both indexes stay 0.
                        try {
                            float risk = Float.parseFloat(values.get(riskIdx).split("%")[0]);
                            float realTimeRisk = Float.parseFloat(values.get(realTimeRiskIdx).split("%")[0]);
                            if (risk <= realTimeRisk) {
                                rows.add(labels.get(realTimeRiskIdx) + values.get(realTimeRiskIdx));
                            } else {
                                rows.add(labels.get(riskIdx) + values.get(riskIdx));
                            }
                        } catch (NumberFormatException e) {
                            Logger.error(TAG, e.toString());
                            rows.add(labels.get(index) + value);
                        }
                        return rows;
                    default:
                        rows.add(labels.get(index) + value);
                        break;
                }
                index++;
            }
            return rows;
        } else {
            for (String value : values) {
                rows.add(labels.get(index) + value);
                index++;
            }
            return rows;
        }
    }
}
