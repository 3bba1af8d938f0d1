/*
 * Switches the login form between two verification modes when one is chosen. The chosen item's
 * type is saved under auth_code_qq and copied to mAuthType; type 0 shows imCode, accepts plain
 * digits and fetches a new code, while any other type hides the image, masks the digits and clears
 * edtCode. The chosen text then goes on authTypeButton.
 */
package com.sellalia.login;

import android.text.InputType;
import android.util.SparseArray;
import android.view.View;

import com.sellalia.common.view.ChoiceListener;

/**
 * 验证码选择监听
 */
class QQActivityAuthCodeListener implements ChoiceListener {
    final SparseArray authCodes;
    final LoginForQQActivity activity;

    QQActivityAuthCodeListener(LoginForQQActivity activity, SparseArray authCodes) {
        this.activity = activity;
        this.authCodes = authCodes;
    }

    @Override
    public void onChoice(String value, int position) {
        // QQFragmentAuthCodeListener writes the same auth_code_qq key, so both screens share the
        // saved mode.
        activity.qlApp.spUtils.putInt("auth_code_qq", ((QQActivityAccountItem) authCodes.get(position)).type);
        activity.mAuthType = ((QQActivityAccountItem) authCodes.get(position)).type;
        if (((QQActivityAccountItem) authCodes.get(position)).type == 0) {
            activity.imCode.setVisibility(View.VISIBLE);
            activity.edtCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            activity.edtCode.setHint("请输入验证码");
            activity.refreshAuthCode();
        } else {
            activity.imCode.setVisibility(View.GONE);
            activity.edtCode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            activity.edtCode.setHint("请输入口令验证码");
            activity.edtCode.setText("");
        }
        activity.authTypeButton.setText(value);
    }
}
