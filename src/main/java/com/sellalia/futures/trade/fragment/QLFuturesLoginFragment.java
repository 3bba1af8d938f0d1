/*
 * Futures login screen. findViews wires the login button to a LoginClickListener, and loadData
 * creates the LoginPresenter. getLoginParam builds the login request from the form and device
 * details, and the presenter reports back through the view callbacks. The presenter is registered
 * in onResume and unregistered in onPause. On success the fragment marks the app as logged in to
 * futures, saves a HyInfo to preferences, opens SubMainActivity and finishes its own activity.
 */
package com.sellalia.futures.trade.fragment;

import android.content.Intent;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.futures.trade.param.FuturesLoginParam;
import com.sellalia.futures.trade.view.QLFuturesLoginView;
import com.sellalia.futures.trade.presenter.LoginPresenter;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.utils.DeviceUtils;
import com.sellalia.utils.PrefsUtils;

public class QLFuturesLoginFragment extends BaseFragment implements QLFuturesLoginView {

    private EditText usernameEdit, passwordEdit;
    private Button loginButton;

    /**
     * Read by LoginClickListener and null until loadData runs.
     */
    LoginPresenter presenter = null;

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_futures_login;
    }

    @Override
    public void findViews() {
        usernameEdit = (EditText) rootView.findViewById(R.id.et_user);
        passwordEdit = (EditText) rootView.findViewById(R.id.et_pwd);
        loginButton = (Button) rootView.findViewById(R.id.btn_login);

        loginButton.setOnClickListener(new LoginClickListener(this));
    }

    @Override
    public void loadData() {
        presenter = new LoginPresenter(this);

        // In debug mode both fields are prefilled with fixed values.
        if (qlApp.getIsDebug()) {
            usernameEdit.setText("YOUR_TEST_ACCOUNT");
            passwordEdit.setText("YOUR_TEST_PASSWORD");
        }
    }

    @Override
    public void onMessage(Message message) {

    }

    @Override
    public FuturesLoginParam getLoginParam() {
        FuturesLoginParam param = new FuturesLoginParam();

        // Account and password are trimmed, so surrounding spaces never become part of the
        // credentials.
        param.account = usernameEdit.getText().toString().trim();
        param.password = passwordEdit.getText().toString().trim();

        param.terminalInfo = DeviceUtils.getDeviceInfo(context);
        param.deviceId = DeviceUtils.getDeviceId(context);
        // The version string comes from the app's string resources.
        param.version = getString(R.string.ql_version);

        return param;
    }

    @Override
    public void onLoginSuccess() {
        // The app-wide flag is set before the screen changes.
        qlApp.isFuturesLogin = true;

        HyInfo hyInfo = new HyInfo();
        // Saved as JSON under the "hyinfo" key with only market set; the other fields keep their
        // defaults.
        hyInfo.market = 7;
        PrefsUtils.getInstance(context).putString("hyinfo", new Gson().toJson(hyInfo));

        Intent intent = new Intent(context, SubMainActivity.class);
        intent.putExtra("sub_index", 4);
        startActivity(intent);

        // Finishing the host activity removes the login screen from the back stack.
        getActivity().finish();
    }

    @Override
    public void showError(String msg) {
        showMessageDialog(msg);
    }

    @Override
    public void showLoading() {
        // The view callback delegates to the base class overload with a fixed progress message.
        showLoading("登录中，请稍侯...");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.register();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the register call in onResume.
        presenter.unregister();
    }
}
