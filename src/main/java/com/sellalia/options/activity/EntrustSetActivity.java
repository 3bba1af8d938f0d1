/*
 * Edits entrust preferences through app.spUtils: the default price name, the default open
 * quantity, the default split quantity, and three on/off switches for order confirmation, default
 * splitting and risk reminder. onCreate calls initViews before loadSettings. That order matters
 * because initViews assigns app and the views, and loadSettings uses both. Each toggle saves as
 * soon as it is tapped. The price name is chosen in DefalutPriceActivity and shown when it returns
 * result code 101, and the two quantities are edited through a MultiFunctionDialog.
 */
package com.sellalia.options.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feng.skin.manager.base.SkinBaseActivity;

import com.qianlong.dongxing.R;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.view.MultiFunctionDialog;
import com.sellalia.main.activity.DefalutPriceActivity;

public class EntrustSetActivity extends SkinBaseActivity implements View.OnClickListener {
    QlMobileApp app;

    private RelativeLayout rlDefaultPrice;
    private RelativeLayout rlDefaultNumber;
    private RelativeLayout rlDefaultDivideNum;
    private TextView tvDefaultPrice;
    private TextView tvNum;
    private TextView tvDivideNum;

    private ImageView ivOrder;//委托二次确认
    private ImageView ivDefaultDivide;//期权默认拆单
    private ImageView ivRisk;//风险提示

    /**
     * These starting values are overwritten from preferences before any click can read them. The
     * defaults given there are true, false and true.
     */
    private boolean isOrderConfirm = true;//委托二次确认
    private boolean isDivide = false;//是否期权默认拆单
    private boolean isRiskRemind = false;//是否风险提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ql_activity_entrust_set);
        initViews();
        loadSettings();
    }

    /**
     * Only sets the image for the non-default state: divide on and risk reminder off. In the other
     * state the view keeps its image from the layout.
     */
    private void loadSettings() {
        isDivide = app.spUtils.getBoolean("dp_is_divide", false);//默认拆单状态初始化
        if (isDivide) {
            ivDefaultDivide.setImageResource(R.mipmap.rbtn_on);
        }

        //风险提示状态初始化
        isRiskRemind = app.spUtils.getBoolean("is_risk_remind", true);
        if (!isRiskRemind) {
            ivRisk.setImageResource(R.mipmap.rbtn_off);
        }

        //默认开仓张数初始化
        String number = app.spUtils.getString("dp_number");
        // An unset quantity is displayed as "1" but not saved, so dp_number stays empty until it
        // is edited. The same applies to "10" for the split quantity.
        if (TextUtils.isEmpty(number)) {
            number = "1";
        }
        tvNum.setText(number);
        //期权默认拆单张数初始化
        String divide_number = app.spUtils.getString("dp_divide_number");
        if (TextUtils.isEmpty(divide_number)) {
            divide_number = "10";
        }
        tvDivideNum.setText(divide_number);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("委托设置");
        findViewById(R.id.tv_back).setOnClickListener(new EntrustSetCloseListener(this));

        rlDefaultPrice = (RelativeLayout) findViewById(R.id.rl_defaultPrice);
        rlDefaultNumber = (RelativeLayout) findViewById(R.id.rl_defaultNumber);
        rlDefaultDivideNum = (RelativeLayout) findViewById(R.id.rl_defaultDivideNum);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvDivideNum = (TextView) findViewById(R.id.tv_Dividenum);
        rlDefaultPrice.setOnClickListener(this);

        tvDefaultPrice = (TextView) findViewById(R.id.tv_dPrice);
        // Assigned before its first use on the next line and before loadSettings, which also reads
        // it.
        app = QlMobileApp.getInstance();
        String options_price_type_name = app.spUtils.getString("dp_name");
        // An unset name shows the first label but is not saved. A stored value equal to the older
        // label is replaced with the new one and written back, so later reads get the new label.
        if (TextUtils.isEmpty(options_price_type_name)) {//设置默认值为对手价
            options_price_type_name = "对手价";
        } else if (TextUtils.equals(options_price_type_name, "最新价")) {
            options_price_type_name = "挂单价";
            app.spUtils.putString("dp_name", options_price_type_name);
        }
        tvDefaultPrice.setText(options_price_type_name);

        ivOrder = (ImageView) findViewById(R.id.iv_order);
        ivDefaultDivide = (ImageView) findViewById(R.id.iv_defaultDivide);
        ivRisk = (ImageView) findViewById(R.id.iv_risk);

        //委托二次确认初始化 默认委托需二次确认为true
        isOrderConfirm = app.spUtils.getBoolean("is_order_confirm", true);
        // Unlike loadSettings, both states set an image here explicitly.
        ivOrder.setImageResource(isOrderConfirm ? R.mipmap.rbtn_on : R.mipmap.rbtn_off);

        ivOrder.setOnClickListener(this);
        rlDefaultNumber.setOnClickListener(this);
        rlDefaultDivideNum.setOnClickListener(this);
        ivDefaultDivide.setOnClickListener(this);
        ivRisk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_defaultPrice:
                Intent intent = new Intent(this, DefalutPriceActivity.class);
                // Request code 1 is not checked in onActivityResult, which filters only on result
                // code 101.
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_order: //委托二次确定
                // Each toggle flips its flag, swaps the image and saves at once. For example,
                // tapping while isOrderConfirm is true stores false under "is_order_confirm" and
                // shows rbtn_off.
                if (isOrderConfirm) {
                    isOrderConfirm = false;
                    ivOrder.setImageResource(R.mipmap.rbtn_off);
                } else {
                    isOrderConfirm = true;
                    ivOrder.setImageResource(R.mipmap.rbtn_on);
                }
                app.spUtils.putBoolean("is_order_confirm", isOrderConfirm);
                break;
            case R.id.rl_defaultNumber:
                showNumberDialog(R.id.tv_num);
                break;
            case R.id.rl_defaultDivideNum:
                showNumberDialog(R.id.tv_Dividenum);
                break;
            case R.id.iv_defaultDivide:
                if (isDivide) {
                    ivDefaultDivide.setImageResource(R.mipmap.rbtn_off);
                    isDivide = false;
                } else {
                    ivDefaultDivide.setImageResource(R.mipmap.rbtn_on);
                    isDivide = true;
                }
                app.spUtils.putBoolean("dp_is_divide", isDivide);
                break;
            case R.id.iv_risk://风险提示
                if (isRiskRemind) {
                    ivRisk.setImageResource(R.mipmap.rbtn_off);
                    isRiskRemind = false;
                } else {
                    ivRisk.setImageResource(R.mipmap.rbtn_on);
                    isRiskRemind = true;
                }
                app.spUtils.putBoolean("is_risk_remind", isRiskRemind);
                break;
        }
    }

    /**
     * 默认张数输入框显示
     */
    private void showNumberDialog(int id) {
        MultiFunctionDialog dialog = new MultiFunctionDialog(this);
        String title = "";
        // The view id selects both the title and the TextView whose text prefills the input. For
        // example, rl_defaultDivideNum passes tv_Dividenum, which gives the split title and, when
        // the value is unset, a prefill of "10".
        if (id == R.id.tv_num) {
            title = "设置默认开仓张数";
        } else if (id == R.id.tv_Dividenum) {
            title = "设置默认期权每单拆单张数";
        }
        dialog.setTitleText(title);
        String text = ((TextView) findViewById(id)).getText().toString();
        // The listener receives the same id, which tells it which field the entered value belongs
        // to.
        dialog.showInput(text, new EntrustSetNumberInputListener(this, id));
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the returned "dp_name" extra without saving it here, and ignores any other result
        // or a null Intent.
        if (resultCode == 101 && data != null) {
            String name = data.getStringExtra("dp_name");
            tvDefaultPrice.setText(name);
        }
    }

}
