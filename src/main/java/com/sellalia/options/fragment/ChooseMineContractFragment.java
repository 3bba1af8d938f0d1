/*
 * Shows the user's own option contracts in two steps. loadData installs the adapter and uploads
 * the locally kept code list to the quote server. The upload reply (arg1 53) then triggers a
 * stock-list query, and the query reply (arg1 17) is filtered down to quotes whose market is 18 or
 * 19 before it replaces the adapter contents. Both requests go through the shared qlApp.mHqNet,
 * redirected to this fragment's dataHelper, so the query is only sent after the upload has been
 * answered.
 */
package com.sellalia.options.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.AlertRequest;
import com.sellalia.common.bean.OptionListResponse;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.bean.ReportRecord;
import com.sellalia.common.net.HqRequests;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的自选合约
 */
public class ChooseMineContractFragment extends BaseFragment {

	private ListView listView;
	TypedListAdapter<QuoteInfo> adapter;

	public static ChooseMineContractFragment initFragment() {
		ChooseMineContractFragment fragment = new ChooseMineContractFragment();

		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.ql_fragment_choose_mine_contract;
	}

	@Override
	public void findViews() {
		listView = (ListView) rootView.findViewById(R.id.listview);
	}

	@Override
	public void loadData() {
		adapter = new ChooseMineContractAdapter(this, getActivity(), R.layout.ql_item_textview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		uploadSelfSelect();
	}

	@Override
	public void onMessage(Message msg) {
		Logger.debug("ChooseMineContractFragment", "what:" + msg.what + " arg1:" + msg.arg1);
		switch (msg.what) {
			case 100:
				switch (msg.arg1) {
					case 17:// 期权信息
						if (msg.obj instanceof OptionListResponse) {
							OptionListResponse optionListResponse = (OptionListResponse) msg.obj;
							List<QuoteInfo> quoteInfos = new ArrayList<>();
							// Builds a new list instead of changing the response, keeping only
							// markets 18 and 19; a reply with no matching quotes empties the list.
							for (QuoteInfo quoteInfo : optionListResponse.stocks) {
								if (quoteInfo.market == 18
									|| quoteInfo.market == 19) {
									quoteInfos.add(quoteInfo);
								}
							}
							adapter.replaceAll(quoteInfos);// 合约数据接口
						}
						break;
					case 53:// 上传自选数据
						Logger.info("ChooseMineContractFragment", "成功上传自选股");
						// The list is queried only after the server answers the upload, so it
						// reflects the codes just sent.
						querySelfSelect();
						break;
				}
				break;
			default:
				break;
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new ChooseMineContractItemClickListener(this);

	private void uploadSelfSelect() {// 上传自选股
		Logger.info("ChooseMineContractFragment", "上传自选股");
		qlApp.mHqNet.setHandler(dataHelper);
		ReportRecord reportRecord = new ReportRecord();
		reportRecord.codes = qlApp.getZxCodeList();
		// TextUtils.isEmpty is true for both null and "", so a null code list is sent as an empty
		// string rather than null.
		if (TextUtils.isEmpty(reportRecord.codes)) {
			reportRecord.codes = "";
		}
		HqRequests.uploadZxCodes(qlApp.mHqNet, reportRecord);
	}

	private void querySelfSelect() {// 查询自选股
		qlApp.mHqNet.setHandler(dataHelper);
		AlertRequest alertRequest = new AlertRequest();
		HqRequests.requestStockList(qlApp.mHqNet, alertRequest, new ArrayList());
	}

}
