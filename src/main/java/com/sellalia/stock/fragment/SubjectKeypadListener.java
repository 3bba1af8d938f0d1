/*
 * Turns keypad presses into edits of the contract code in tv_contract. "##" deletes, "**" clears
 * both the code and the fragment's quotes, and any other key is appended. When the code reaches
 * six characters, needRequest is set, onlyQuote is cleared and a code-info request is sent with
 * codeSetB. After every key, the order dialog's buttons are updated from the current text.
 */
package com.sellalia.stock.fragment;

import com.sellalia.common.constant.ByteTables;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.view.QuoteClickListener;

class SubjectKeypadListener implements QuoteClickListener {

    final SubjectFragment fragment;

    SubjectKeypadListener(SubjectFragment subjectFragment) {
        fragment = subjectFragment;
    }

    @Override
    public void onQuoteClick(String value) {
        if (value.equals("##")) {
            String content = fragment.tv_contract.getText().toString();
            // A code of one to six characters loses its last character, while a longer one is cut
            // back to its first six; an empty code is left as it is.
            if (content.length() > 0 && content.length() <= 6) {
                if (content.length() > 0) {
                    content = content.substring(0, content.length() - 1);
                    fragment.tv_contract.setText("" + content);
                }
            } else if (content.length() > 6) {
                content = content.substring(0, 6);
                fragment.tv_contract.setText("" + content);
            }
        } else if (value.equals("**")) {
            fragment.tv_contract.setText("");
            fragment.clearQuotes();
        } else if (fragment.tv_contract.getText().toString().length() <= 6) {
            fragment.tv_contract.getText().append(value);
            // The lookup fires only on the key that brings the length to exactly six, so later
            // keys do not send it again.
            if (fragment.tv_contract.getText().toString().length() == 6) {
                fragment.needRequest = true;
                fragment.onlyQuote = false;
                HqRequests.requestCodeInfo(fragment.qlApp.mHqNet,
                        fragment.tv_contract.getText().toString(), ByteTables.codeSetB);
            }
        }
        fragment.orderDialog.updateButtonsEnabled("" + fragment.tv_contract.getText().toString());
    }

}
