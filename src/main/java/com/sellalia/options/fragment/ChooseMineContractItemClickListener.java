package com.sellalia.options.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.utils.PrefsUtils;

class ChooseMineContractItemClickListener implements AdapterView.OnItemClickListener {

    final ChooseMineContractFragment fragment;

    ChooseMineContractItemClickListener(ChooseMineContractFragment arg1) {
        super();
        this.fragment = arg1;
    }

    @Override
    public void onItemClick(AdapterView<?> arg8, View arg9, int arg10, long arg11) {
        // The choice goes back through the "hyinfo" preference as JSON, not in the intent; result
        // 989 only signals it. optionType 0 gives "C", any other value "P".
        QuoteInfo v9 = (QuoteInfo) this.fragment.adapter.getItem(arg10);
        HyInfo v10 = new HyInfo();
        v10.name = v9.name;
        v10.market = v9.market;
        v10.code = v9.code;
        v10.callPut = v9.optionType == 0 ? "C" : "P";
        PrefsUtils.getInstance(this.fragment.context).putString("hyinfo", new Gson().toJson(v10));
        this.fragment.getActivity().setResult(989);
        this.fragment.getActivity().finish();
    }
}
