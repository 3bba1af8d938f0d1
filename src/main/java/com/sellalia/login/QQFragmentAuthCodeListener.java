/*
 * Switches the fragment's login form between two verification modes when one is chosen. The chosen
 * item's type is saved under auth_code_qq and copied to authCodeType; type 0 shows the code image,
 * accepts plain digits and fetches a new code, while any other type hides the image, masks the
 * digits and clears authCodeInput. The chosen text then goes on checkButton.
 */
package com.sellalia.login;

import android.text.InputType;
import android.util.SparseArray;
import android.view.View;

import com.sellalia.common.view.ChoiceListener;

/**
 * 验证码选择监听
 */
class QQFragmentAuthCodeListener implements ChoiceListener {
    final SparseArray authCodes;
    final QLLoginQQFragment fragment;

    QQFragmentAuthCodeListener(QLLoginQQFragment fragment, SparseArray authCodes) {
        this.fragment = fragment;
        this.authCodes = authCodes;
    }

    @Override
    public void onChoice(String value, int position) {
        // QQActivityAuthCodeListener writes the same auth_code_qq key, so both screens share the
        // saved mode.
        fragment.qlApp.spUtils.putInt("auth_code_qq", ((QQFragmentAccountItem) authCodes.get(position)).type);
        fragment.authCodeType = ((QQFragmentAccountItem) authCodes.get(position)).type;
        if (((QQFragmentAccountItem) authCodes.get(position)).type == 0) {
            fragment.authCodeImage.setVisibility(View.VISIBLE);
            fragment.authCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            fragment.authCodeInput.setHint("请输入验证码");
            fragment.refreshAuthCode();
        } else {
            fragment.authCodeImage.setVisibility(View.GONE);
            fragment.authCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            fragment.authCodeInput.setHint("请输入口令验证码");
            fragment.authCodeInput.setText("");
        }
        fragment.checkButton.setText(value);
    }
}
