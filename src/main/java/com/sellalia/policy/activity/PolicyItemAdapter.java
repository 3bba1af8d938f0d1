/*
 * Draws the strategy list rows, choosing between a title layout and a two-button content layout by
 * the layout id from PolicyItemTypeResolver. Content rows take their labels, padding and button
 * listeners from their list position. That position must match the order
 * QLPolicySelectActivity.loadData builds, and that order changes with hasStock.
 */
package com.sellalia.policy.activity;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.adapter.ValueProvider;
import com.sellalia.utils.DensityUtils;

import java.util.ArrayList;

class PolicyItemAdapter extends TypedListAdapter<PolicyItem> {
	final QLPolicySelectActivity activity;

	PolicyItemAdapter(QLPolicySelectActivity activity,Context context, ArrayList<PolicyItem> listArray,
                      ValueProvider<PolicyItem> valueProvider) {
		super(context, listArray, valueProvider);
		this.activity = activity;
	}

	@Override
	protected void bindViewHolder(AdapterViewHolder holder, PolicyItem item) {

		// Title rows only need their heading text.
		if(holder.layoutId == R.layout.ql_item_listview_policy_title){
			holder.setText(R.id.tv_title, item.title);
		}
		else if(holder.layoutId == R.layout.ql_item_listview_policy_content){
			Button btn = (Button)holder.getView(R.id.btn_red);
			btn.setText(item.leftText);

			// The position counts title rows too, so it refers to the same list that loadData
			// builds.
			int pos = holder.getPosition();

			LinearLayout contentLayout = (LinearLayout)holder.getView(R.id.ll_content);
			int padding = DensityUtils.dip2px(activity.context, 10f);
			// Only the last content row of each group gets bottom padding: without stock these are
			// positions 1, 4 and 9, and with stock, where the first group is left out, positions 2
			// and 7.
			if(!activity.hasStock) {
                if(pos == 1 || pos == 4 || pos == 9) {
                    contentLayout.setPadding(padding,padding,padding,padding);
                }
                else {
                    contentLayout.setPadding(padding,padding,padding,0);
                }
            }
            else {
                if(pos == 2 || pos == 7) {
                    contentLayout.setPadding(padding,padding,padding,padding);
                }
                else {
                    contentLayout.setPadding(padding,padding,padding,0);
                }
            }


			final Button btnGreen = (Button)holder.getView(R.id.btn_green);
			btnGreen.setText(item.rightText);

			// Each button's index is the label index it shows from the policy config, later passed
			// on as visible_index. For example, without stock position 4 shows labels 4 and 5 and
			// gets indices 4 and 5; with stock, position 4 is the first row under the second title
			// and gets 6 and 7. Positions not listed keep 0 and 1.
			int leftIndex = 0;
			int rightIndex = 1;
			if(!activity.hasStock) {
                if (pos == 1) {
                    leftIndex = 0;
                    rightIndex = 1;
                } else if (pos == 3) {
                    leftIndex = 2;
                    rightIndex = 3;
                } else if (pos == 4) {
                    leftIndex = 4;
                    rightIndex = 5;
                } else if (pos == 6) {
                    leftIndex = 6;
                    rightIndex = 7;
                } else if (pos == 7) {
                    leftIndex = 8;
                    rightIndex = 9;
                } else if (pos == 8) {
                    leftIndex = 10;
                    rightIndex = 11;
                } else if (pos == 9) {
                    leftIndex = 12;
                    rightIndex = 13;
                }
            }else {
                if (pos == 1) {
                    leftIndex = 2;
                    rightIndex = 3;
                } else if (pos == 2) {
                    leftIndex = 4;
                    rightIndex = 5;
                } else if (pos == 4) {
                    leftIndex = 6;
                    rightIndex = 7;
                } else if (pos == 5) {
                    leftIndex = 8;
                    rightIndex = 9;
                } else if (pos == 6) {
                    leftIndex = 10;
                    rightIndex = 11;
                } else if (pos == 7) {
                    leftIndex = 12;
                    rightIndex = 13;
                }
            }

			// New listeners are set on every bind, so a recycled row's buttons always carry the
			// indices for their current position.
			btn.setOnClickListener(new PolicyTradeClickListener(activity,leftIndex));
			btnGreen.setOnClickListener(new PolicyTradeClickListener(activity,rightIndex));
		}
	}
}
