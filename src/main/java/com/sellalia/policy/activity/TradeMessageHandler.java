/*
 * Reads the cost value for the current underlying out of a record table reply and passes it to
 * whichever of bhmrView and bdmcView exist.
 */
package com.sellalia.policy.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sellalia.common.net.RecordTable;
import com.sellalia.utils.Logger;

class TradeMessageHandler extends Handler {
	final QLPolicyTradeActivity activity;

	TradeMessageHandler(QLPolicyTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Logger.info(QLPolicyTradeActivity.TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 10) {
                    // Column 8 holds the code and column 7 the market; a row matches when both
                    // equal activity.subIndex.
                    RecordTable recordTable = (RecordTable) msg.obj;
					int nCount = recordTable.getRowCount();
					recordTable.seekFirst();
					for(int i=0;i<nCount;i++) {
						recordTable.seekRow(i);
						String code = recordTable.getString(8);
						int nMarket = recordTable.getInt(7);
						if(TextUtils.equals(activity.subIndex.code,code)
								&& activity.subIndex.market == nMarket){
							String cost = recordTable.getString(34);
							Logger.info(QLPolicyTradeActivity.TAG, "成本价:"+cost);
							if(activity.bhmrView != null) {
								activity.bhmrView.setCbj(cost);
							}
							if(activity.bdmcView != null) {
								activity.bdmcView.setCbj(cost);
							}
							// Leaves the row loop, so only the first matching row's column 34 is
							// used.
							break;
						}
					}

                }
                break;
        }
	}


}
