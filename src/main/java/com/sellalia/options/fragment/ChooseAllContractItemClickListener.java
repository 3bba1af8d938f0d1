package com.sellalia.options.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.utils.PrefsUtils;

class ChooseAllContractItemClickListener implements AdapterView.OnItemClickListener {

    final ChooseAllContractFragment fragment;

    ChooseAllContractItemClickListener(ChooseAllContractFragment arg1) {
        super();
        this.fragment = arg1;
    }

    @Override
    public void onItemClick(AdapterView<?> arg8, View arg9, int arg10, long arg11) {
        // The choice goes back through the "hyinfo" preference as JSON, not in the intent; result
        // 989 only signals it. optionType 0 gives "C", any other value "P".
        QuoteInfo v9 = (QuoteInfo) this.fragment.adapter.getItem(arg10);
        HyInfo info = new HyInfo();
        info.name = v9.name;
        info.market = v9.market;
        info.code = v9.code;
        info.callPut = v9.optionType == 0 ? "C" : "P";
        PrefsUtils.getInstance(this.fragment.context).putString("hyinfo", new Gson().toJson(info));
        this.fragment.getActivity().setResult(989);
        this.fragment.getActivity().finish();
    }
}
