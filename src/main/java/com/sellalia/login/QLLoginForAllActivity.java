/*
 * Hosts the login fragments behind one screen: it starts on the options login fragment and lets
 * the title open a popup menu that swaps in another fragment. The menu is built once in loadData
 * from a fixed two-entry list. ForAllMenuItemListener and ForAllPopupToggleListener read and
 * change tvTitle and popupWindow directly, which is why those fields are package-visible. Leaving
 * by the back view or the system back key posts LoginEvent(0) before the activity finishes.
 */
package com.sellalia.login;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有的登录入口
 */
public class QLLoginForAllActivity extends BaseActivity {

    /**
     * Assigned in initListeners; findViews attaches the popup toggle to it, so it must be assigned
     * by then.
     */
    TextView tvTitle;
    PopupWindow popupWindow = null;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_login_forall);
    }

    @Override
    protected void initListeners() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Matches the options fragment that loadData shows first.
        tvTitle.setText("期权交易登录");
    }

    @Override
    protected void loadData() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace rather than add, so a later menu choice swaps this fragment out instead of
        // stacking on it.
        transaction.replace(R.id.fl_content, new QLLoginQQFragment());
        transaction.commit();
        initPopupMenu();
    }

    @Override
    protected void findViews() {
        findViewById(R.id.tv_back).setOnClickListener(new ForAllBackClickListener(this));
        tvTitle.setOnClickListener(new ForAllPopupToggleListener(this));
    }

    @Override
    protected void setupWindow() {
    }

    @Override
    protected void onMessage(Message msg) {
    }

    private void initPopupMenu() {

        List<String> list = new ArrayList<>();
        list.add("期权交易登录");
        list.add("股票交易登录");

        // Closes a menu from an earlier build before the reference is replaced.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        LinearLayout ll_popup = new LinearLayout(context);
        ll_popup.setOrientation(LinearLayout.VERTICAL);
        ll_popup.setBackgroundResource(R.drawable.bg_popwindow);
        // The counter puts a divider between entries but not after the last; two entries give one
        // divider.
        int i = 0;
        for (String keys : list) {
            TextView tvMenyuItem = new TextView(context);
            tvMenyuItem.setPadding(20, 20,
                    20, 20);
            tvMenyuItem.setGravity(Gravity.CENTER);
            tvMenyuItem.setText(keys);
            tvMenyuItem.setTextSize(20);
            tvMenyuItem.setTextColor(getResources().getColor(
                    android.R.color.white));
            tvMenyuItem.setBackgroundResource(R.color.bg_red);
            //弹窗选项监听
            tvMenyuItem.setOnClickListener(new ForAllMenuItemListener(this, keys));
            ll_popup.addView(tvMenyuItem);
            // 分割线
            if (i < list.size() - 1) {
                LinearLayout lineView = new LinearLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtils.dip2px(context, (float) 1.0));
                params.setMargins(10, 0, 10, 0);
                lineView.setLayoutParams(params);
                lineView.setBackgroundColor(Color.LTGRAY);// 设置分割线的颜色
                ll_popup.addView(lineView);
            }
            i++;
        }
        popupWindow = new PopupWindow(ll_popup,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


        // Focusable with a transparent background lets outside touches and the back key close the
        // popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 重写物理返回键
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts the same LoginEvent(0) as the back view, so both exits report alike.
        EventBus.getDefault().post(new LoginEvent(0));
        finish();
    }
}
