/*
 * Handles messages for a BaseFragment after the base ActivityDataHelper processing has run. Error
 * codes hide the loading view and may show a dialog, and lost-login codes reset the app's login
 * flag and alert the user. The message is then passed to the fragment's onMessage.
 */
package com.sellalia.common.base;

import android.os.Message;
import android.text.TextUtils;

import com.sellalia.utils.ActivityDataHelper;

class FragmentHandler extends ActivityDataHelper {
    final BaseFragment fragment;

    FragmentHandler(BaseFragment baseFragment, BaseActivity baseActivity) {
        super(baseActivity);
        this.fragment = baseFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A detached fragment, one with no activity, gets nothing here, not even onMessage.
        if (fragment.getActivity() != null) {
            switch (msg.what) {
                case -100:
                    fragment.hideLoading();
                    // Shows the dialog whether or not the fragment is active.
                    fragment.showMessageDialog((String) msg.obj);
                    break;
                case 102:
                    fragment.hideLoading();
                    // No dialog is shown when arg1 is 232 or 26, the fragment is inactive, the
                    // payload is not a String, or the text is empty or holds one of the two listed
                    // server texts.
                    if (msg.arg1 != 232 && msg.arg1 != 26 && fragment.isActive && (msg.obj instanceof String)) {
                        String text = (String) msg.obj;
                        if (!(TextUtils.isEmpty(text) || text.contains("结果集没有记录") || ((String) msg.obj).contains("接收委托服务器应答数据超时"))) {
                            fragment.showMessageDialog(text);
                            break;
                        }
                        break;
                    }
                    break;
                case 106:
                    if (!((String) msg.obj).contains("接收委托服务器应答数据超时")) {
                        break;
                    }
                    break;
                case 107:
                    if (!((String) msg.obj).contains("接收委托服务器应答数据超时")) {
                        break;
                    }
                    break;
                case 204:
                    if (fragment.qlApp.isTradeLogin) {
                        fragment.qlApp.isTradeLogin = false;
                        if (!fragment.qlApp.IsBackground) {
                            ((BaseActivity) fragment.context).listenQqDisconnect(fragment.getActivity());
                            break;
                        }
                        // While in the background the flag is cleared but onMessage is skipped.
                        return;
                    }
                    break;
                case 205:
                    if (fragment.qlApp.isGpLogin) {
                        fragment.qlApp.isGpLogin = false;
                        if (!fragment.qlApp.IsBackground) {
                            ((BaseActivity) fragment.context).listenGpDisconnect(fragment.getActivity());
                            break;
                        }
                        return;
                    }
                    break;
            }
            fragment.onMessage(msg);
        }
    }
}
