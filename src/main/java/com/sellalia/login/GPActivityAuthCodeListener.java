/*
 * Switches the stock login form between two verification modes when one is chosen. The chosen
 * item's type is saved under auth_code_gp and copied to authType; type 0 shows the code image,
 * accepts plain digits and fetches a new code, while any other type hides the image, masks the
 * digits and clears the field. The chosen text is then shown on checkButton.
 */
package com.sellalia.login;

import android.text.InputType;
import android.util.SparseArray;
import android.view.View;

import com.sellalia.common.view.ChoiceListener;

/**
 * 股票登录验证码选择监听
 */
class GPActivityAuthCodeListener implements ChoiceListener {
    final SparseArray authCodes;
    final LoginForGPActivity activity;

    GPActivityAuthCodeListener(LoginForGPActivity activity, SparseArray authCodes) {
        this.activity = activity;
        this.authCodes = authCodes;
    }

    @Override
    public void onChoice(String value, int position) {
        activity.qlApp.spUtils.putInt("auth_code_gp", ((GPActivityAccountItem) authCodes.get(position)).type);
        activity.authType = ((GPActivityAccountItem) authCodes.get(position)).type;
        if (((GPActivityAccountItem) authCodes.get(position)).type == 0) {
            activity.authCodeImage.setVisibility(View.VISIBLE);
            activity.authCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            activity.authCodeEdit.setHint("请输入验证码");
            activity.refreshAuthCode();
        } else {
            activity.authCodeImage.setVisibility(View.GONE);
            activity.authCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            activity.authCodeEdit.setHint("请输入口令验证码");
            // Clearing here drops any code typed while the image mode was active.
            activity.authCodeEdit.setText("");
        }
        activity.checkButton.setText(value);
    }
}
