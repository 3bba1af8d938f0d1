/*
 * Reacts to a choice of authentication method on the stock login fragment by saving the method's
 * type code under auth_code_gp and setting up the code input to match.
 */
package com.sellalia.login;

import android.text.InputType;
import android.util.SparseArray;
import android.view.View;

import com.sellalia.common.view.ChoiceListener;

class AuthCodeSelectListener implements ChoiceListener {
    final QLLoginGpFragment fragment;
    final SparseArray options;

    AuthCodeSelectListener(QLLoginGpFragment fragment, SparseArray list) {
        this.fragment = fragment;
        this.options = list;
    }

    @Override
    public void onChoice(String value, int position) {
        // 认证类型选择
        fragment.app.spUtils.putInt("auth_code_gp", ((AccountTypeItem) options.get(position)).type);
        fragment.authType = ((AccountTypeItem) options.get(position)).type;
        // Type 0 is the image captcha: the picture is shown, input is plain digits and a new code
        // is drawn. Other types hide the picture, mask the digits as a numeric password and clear
        // any typed text.
        if (((AccountTypeItem) options.get(position)).type == 0) {
            fragment.authCodeImage.setVisibility(View.VISIBLE);
            fragment.authCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER); // 输入数字
            fragment.authCodeEdit.setHint("请输入验证码");
            fragment.refreshAuthCode();
        } else {
            fragment.authCodeImage.setVisibility(View.GONE);
            fragment.authCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD); // 输入数字
            fragment.authCodeEdit.setHint("请输入口令验证码");
            fragment.authCodeEdit.setText("");
        }
        // The check button shows the label of the option just chosen.
        fragment.checkButton.setText(value);
    }
}
