package com.sellalia.stock.fragment;

import com.sellalia.common.constant.HqConstants;
import com.sellalia.common.request.HqRequest;
import com.sellalia.common.view.QuoteClickListener;

class SubjectKeypadListener implements QuoteClickListener {

    final SubjectFragment fragment;

    SubjectKeypadListener(SubjectFragment subjectFragment) {
        fragment = subjectFragment;
    }

    @Override
    public void onKeyClick(String s) {
        // "##" deletes the last character. If the input is longer than six characters, it is cut
        // to six instead.
        if (s.equals("##")) {
            String content = fragment.contractInput.getText().toString();
            if (content.length() > 0 && content.length() <= 6) {
                if (content.length() > 0) {
                    content = content.substring(0, content.length() - 1);
                    fragment.contractInput.setText("" + content);
                }
            } else if (content.length() > 6) {
                content = content.substring(0, 6);
                fragment.contractInput.setText("" + content);
            }
        } else if (s.equals("**")) {
            fragment.contractInput.setText("");
            fragment.clearQuotes();
        } else if (fragment.contractInput.getText().toString().length() <= 6) {
            fragment.contractInput.getText().append(s);
            if (fragment.contractInput.getText().toString().length() == 6) {
                fragment.needsRefresh = true;
                fragment.skipPriceUpdate = false;
                HqRequest.sendQuote(fragment.qlApp.mHqNet,
                        fragment.contractInput.getText().toString(), HqConstants.codeSetB);
            }
        }
        // Runs after every key, so the dialog always shows the current input.
        fragment.orderDialog.setContractCode("" + fragment.contractInput.getText().toString());
    }

}
