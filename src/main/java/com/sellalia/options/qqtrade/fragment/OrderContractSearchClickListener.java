/*
 * On click, creates the fragment's CodeTableView if needed and wires it to dispatchListener. It
 * then seeds the view with the trimmed contract text and toggles its popup, anchored at rg_btm.
 */
package com.sellalia.options.qqtrade.fragment;

import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.common.view.CodeTableView;

/**
 * OnClick → 合约输入：弹出 CodeTableView 检索浮窗。
 */
class OrderContractSearchClickListener implements View.OnClickListener {

    final OrderQqFragment fragment;

    OrderContractSearchClickListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The view is created once and kept on the fragment, so later clicks reuse the same view
        // and its listener.
        if (null == fragment.codeTableView) {
            fragment.codeTableView = new CodeTableView(fragment.getActivity());
            fragment.codeTableView.setListener(fragment.dispatchListener);
        }

        // Trimmed so that surrounding spaces never reach the search input.
        String inputCode = fragment.contractText.getText().toString().trim();
        fragment.codeTableView.setInput(inputCode);
        fragment.codeTableView.togglePopup(fragment.getActivity().findViewById(R.id.rg_btm));
    }
}
