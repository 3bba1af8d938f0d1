/*
 * Returns the tapped contract to the calling activity. It copies the quote's name, market and code
 * into an HyInfo, stores it as JSON under "hyinfo" in preferences, sets result code 989 and
 * finishes.
 */
package com.sellalia.options.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.utils.PrefsUtils;

class ChooseAllContractItemClickListener implements AdapterView.OnItemClickListener {

    final ChooseAllContractFragment fragment;

    ChooseAllContractItemClickListener(ChooseAllContractFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QuoteInfo quote = this.fragment.adapter.getItem(position);
        HyInfo info = new HyInfo();
        info.name = quote.name;
        info.market = quote.market;
        info.code = quote.code;
        // An optionType of 0 becomes "C", and any other value becomes "P".
        info.callPut = quote.optionType == 0 ? "C" : "P";
        PrefsUtils.getInstance(this.fragment.context).putString("hyinfo", new Gson().toJson(info));
        this.fragment.getActivity().setResult(989);
        this.fragment.getActivity().finish();
    }
}
