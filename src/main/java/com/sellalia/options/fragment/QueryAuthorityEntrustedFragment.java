/*
 * Options query screen whose data load sends an account page query using the stored fund account
 * and password, with replies routed to dataHelper; initQueryConfig sets nothing up.
 */
package com.sellalia.options.fragment;

import com.sellalia.common.base.BaseMQueryFragment;
import com.sellalia.common.bean.AccountRequest;

public class QueryAuthorityEntrustedFragment extends BaseMQueryFragment {

	@Override
	protected void initQueryConfig() {

	}

	@Override
	protected void initData() {
		qlApp.mTradeqqNet.setHandler(dataHelper);
		AccountRequest queryRequest = new AccountRequest();
		queryRequest.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
		queryRequest.password = qlApp.qqAccountInfo.basicInfo.password;
		qlApp.mTradeqqNet.queryAccountPage(queryRequest);
	}
}
