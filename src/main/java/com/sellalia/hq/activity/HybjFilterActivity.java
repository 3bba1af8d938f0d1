/*
 * Collects a contract filter: one market menu item, plus one choice from each of four button
 * groups (3 type, 5 date, 7 xsd and 4 hyd buttons). Each group's chosen position lives in its
 * index field, and a matching last-index field tracks the highlighted button. OK returns each
 * position minus one to the caller in the result Intent. When saving is on, onDestroy writes both
 * the raw positions and the minus-one values to spUtils, so this screen and HybjActivity can each
 * restore their own form.
 */
package com.sellalia.hq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.MenuConfig;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.view.MarketPicker;
import com.sellalia.common.view.StockPicker;

import java.util.ArrayList;
import java.util.List;

public class HybjFilterActivity extends BaseActivity implements View.OnClickListener {

    private Button[] typeButtons, dateButtons, xsdButtons, hydButtons;
    private Button okButton;
    private TextView titleView;
    private ImageView saveIcon;
    TextView marketView, stockView;
    private LinearLayout rootLayout;

    /**
     * Holds the menu items in the selected item's market; it is filled in loadData and handed to
     * StockPicker.
     */
    List<MenuItem> titles = new ArrayList<>();
    MenuItem selectedItem;

    /**
     * Mirrors is_save_hysx: the save icon updates this flag and the stored boolean together.
     */
    private boolean saveEnabled = false;
    private boolean resultOk = false;

    /**
     * The defaults of 0, with 1 for hyd, become -1, -1, -1 and 0 after the minus-one offset, the
     * same values HybjActivity uses for its default load.
     */
    private int lastTypeIndex = 0;
    private int typeIndex = 0;
    private int lastDateIndex = 0;
    private int dateIndex = 0;
    private int lastXsdIndex = 0;
    private int xsdIndex = 0;
    private int lastHydIndex = 1;
    private int hydIndex = 1;

    @Override
    protected void initContent(Bundle bundle) {
        setContentView(R.layout.ql_activity_hybj_filter);
    }

    @Override
    protected void initListeners() {
        this.rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.marketView = (TextView) findViewById(R.id.tv_market);
        this.stockView = (TextView) findViewById(R.id.tv_stock);
        this.saveIcon = (ImageView) findViewById(R.id.iv_save);
        this.okButton = (Button) findViewById(R.id.btn_ok);
        this.typeButtons = new Button[3];
        this.typeButtons[0] = (Button) findViewById(R.id.type_1);
        this.typeButtons[1] = (Button) findViewById(R.id.type_2);
        this.typeButtons[2] = (Button) findViewById(R.id.type_3);
        this.dateButtons = new Button[5];
        this.dateButtons[0] = (Button) findViewById(R.id.date_1);
        this.dateButtons[1] = (Button) findViewById(R.id.date_2);
        this.dateButtons[2] = (Button) findViewById(R.id.date_3);
        this.dateButtons[3] = (Button) findViewById(R.id.date_4);
        this.dateButtons[4] = (Button) findViewById(R.id.date_5);
        this.xsdButtons = new Button[7];
        this.xsdButtons[0] = (Button) findViewById(R.id.xsd_1);
        this.xsdButtons[1] = (Button) findViewById(R.id.xsd_2);
        this.xsdButtons[2] = (Button) findViewById(R.id.xsd_3);
        this.xsdButtons[3] = (Button) findViewById(R.id.xsd_4);
        this.xsdButtons[4] = (Button) findViewById(R.id.xsd_5);
        this.xsdButtons[5] = (Button) findViewById(R.id.xsd_6);
        this.xsdButtons[6] = (Button) findViewById(R.id.xsd_7);
        this.hydButtons = new Button[4];
        this.hydButtons[0] = (Button) findViewById(R.id.hyd_1);
        this.hydButtons[1] = (Button) findViewById(R.id.hyd_2);
        this.hydButtons[2] = (Button) findViewById(R.id.hyd_3);
        this.hydButtons[3] = (Button) findViewById(R.id.hyd_4);
    }

    @Override
    protected void loadData() {
        MarketPicker.setReusable(true);
        StockPicker.setReusable(true);
        this.titleView.setText(R.string.ql_title_sxtj);
        // The menu is parsed from the txbj_menu JSON only when the in-memory menu is empty. It
        // must end up non-empty, because item 0 is read next.
        if (this.qlApp.mTMenu.items.size() == 0) {
            String menuStr = this.qlApp.spUtils.getString("txbj_menu");
            this.qlApp.mTMenu = new Gson().fromJson(menuStr, MenuConfig.class);
        }
        this.selectedItem = this.qlApp.mTMenu.items.get(0);
        // With saving on, the saved item replaces item 0, and each group's selection and highlight
        // both start at the stored position.
        if (this.qlApp.spUtils.getBoolean("is_save_hysx")) {
            this.saveIcon.setImageResource(R.mipmap.rbtn_on);
            this.saveEnabled = true;
            String cfgStr = this.qlApp.spUtils.getString("hybj_title");
            this.selectedItem = new Gson().fromJson(cfgStr, MenuItem.class);
            this.typeIndex = this.qlApp.spUtils.getInt("hybj_type_pos");
            this.lastTypeIndex = this.typeIndex;
            this.dateIndex = this.qlApp.spUtils.getInt("hybj_date_pos");
            this.lastDateIndex = this.dateIndex;
            this.xsdIndex = this.qlApp.spUtils.getInt("hybj_xsd_pos");
            this.lastXsdIndex = this.xsdIndex;
            this.hydIndex = this.qlApp.spUtils.getInt("hybj_hyd_pos");
            this.lastHydIndex = this.hydIndex;
        }
        // The list is rebuilt from scratch here, so it holds only items in the selected item's
        // market.
        this.titles.clear();
        for (MenuItem menu : this.qlApp.mTMenu.items) {
            if (menu.market == this.selectedItem.market) {
                this.titles.add(menu);
            }
        }
        // Market 1 shows one label, and every other value shows the second.
        this.marketView.setText(this.selectedItem.market == 1 ? "上海" : "深圳");
        this.stockView.setText(this.selectedItem.name);
        // Each index must lie within its array (0-2, 0-4, 0-6 and 0-3); a stored position outside
        // its range throws here.
        this.typeButtons[this.typeIndex].setSelected(true);
        this.dateButtons[this.dateIndex].setSelected(true);
        this.xsdButtons[this.xsdIndex].setSelected(true);
        this.hydButtons[this.hydIndex].setSelected(true);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        this.saveIcon.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.iv_save) {
            // The stored is_save_hysx flag changes at once, but the filter values themselves are
            // written only in onDestroy.
            if (this.saveEnabled) {
                this.saveIcon.setImageResource(R.mipmap.rbtn_off);
                this.saveEnabled = false;
                this.qlApp.spUtils.putBoolean("is_save_hysx", false);
                return;
            }
            this.saveIcon.setImageResource(R.mipmap.rbtn_on);
            this.saveEnabled = true;
            this.qlApp.spUtils.putBoolean("is_save_hysx", true);
        } else if (id == R.id.btn_ok) {
            this.resultOk = true;
            Intent intent = new Intent();
            // selectedItem is read back in HybjActivity with getSerializableExtra. Example: date
            // button 3 (dateIndex 2) sends hybj_date 1.
            intent.putExtra("hybj_title", this.selectedItem);
            intent.putExtra("hybj_type", this.typeIndex - 1);
            intent.putExtra("hybj_date", this.dateIndex - 1);
            intent.putExtra("hybj_xsd", this.xsdIndex - 1);
            intent.putExtra("hybj_hyd", this.hydIndex - 1);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Releases the previous market picker before getting a new one, preselects the current market
     * label and passes rootLayout to showPicker; the choice comes back through
     * MarketFilterListener.
     */
    public void SelectMarket(View v) {
        MarketPicker.release();
        MarketPicker marketPicker = MarketPicker.getInstance(this);
        marketPicker.selectMarket(this.selectedItem.market == 1 ? "上海" : "深圳");
        marketPicker.setListener(new MarketFilterListener(this));
        marketPicker.showPicker(this.rootLayout);
    }

    /**
     * Does nothing when titles is empty; otherwise it shows a StockPicker over titles with the
     * current item's name preselected.
     */
    public void SelectStock(View v) {
        if (this.titles.size() != 0) {
            StockPicker.release();
            StockPicker stockPicker = StockPicker.getInstance(this, this.titles);
            stockPicker.selectStock(this.selectedItem.name);
            stockPicker.setListener(new StockSelectListener(this));
            stockPicker.showPicker(this.rootLayout);
        }
    }

    /**
     * Has the public void (View) signature the framework needs for an android:onClick handler. An
     * id outside the group leaves typeIndex unchanged, so no highlight moves, and tapping the
     * highlighted button again also changes nothing.
     */
    public void SelectHyType(View v) {
        int id = v.getId();
        if (id == R.id.type_1) {
            this.typeIndex = 0;
        } else if (id == R.id.type_2) {
            this.typeIndex = 1;
        } else if (id == R.id.type_3) {
            this.typeIndex = 2;
        }
        // Selects the new button before clearing the old one, then records it, so lastTypeIndex
        // names the one highlighted button.
        if (this.typeIndex != this.lastTypeIndex) {
            this.typeButtons[this.typeIndex].setSelected(true);
            this.typeButtons[this.lastTypeIndex].setSelected(false);
            this.lastTypeIndex = this.typeIndex;
        }
    }

    /**
     * Works like SelectHyType over the five date buttons. For example, tapping date_4 while date_1
     * is highlighted sets index 3, selects button 3 and clears button 0.
     */
    public void SelectHyDate(View v) {
        int id = v.getId();
        if (id == R.id.date_1) {
            this.dateIndex = 0;
        } else if (id == R.id.date_2) {
            this.dateIndex = 1;
        } else if (id == R.id.date_3) {
            this.dateIndex = 2;
        } else if (id == R.id.date_4) {
            this.dateIndex = 3;
        } else if (id == R.id.date_5) {
            this.dateIndex = 4;
        }
        if (this.dateIndex != this.lastDateIndex) {
            this.dateButtons[this.dateIndex].setSelected(true);
            this.dateButtons[this.lastDateIndex].setSelected(false);
            this.lastDateIndex = this.dateIndex;
        }
    }

    /**
     * Works the same way over the seven xsd buttons, with indices 0 to 6.
     */
    public void SelectHyXsd(View v) {
        int id = v.getId();
        if (id == R.id.xsd_1) {
            this.xsdIndex = 0;
        } else if (id == R.id.xsd_2) {
            this.xsdIndex = 1;
        } else if (id == R.id.xsd_3) {
            this.xsdIndex = 2;
        } else if (id == R.id.xsd_4) {
            this.xsdIndex = 3;
        } else if (id == R.id.xsd_5) {
            this.xsdIndex = 4;
        } else if (id == R.id.xsd_6) {
            this.xsdIndex = 5;
        } else if (id == R.id.xsd_7) {
            this.xsdIndex = 6;
        }
        if (this.xsdIndex != this.lastXsdIndex) {
            this.xsdButtons[this.xsdIndex].setSelected(true);
            this.xsdButtons[this.lastXsdIndex].setSelected(false);
            this.lastXsdIndex = this.xsdIndex;
        }
    }

    /**
     * Works the same way over the four hyd buttons, whose initial highlight is position 1 rather
     * than 0.
     */
    public void SelectHyHyd(View v) {
        int id = v.getId();
        if (id == R.id.hyd_1) {
            this.hydIndex = 0;
        } else if (id == R.id.hyd_2) {
            this.hydIndex = 1;
        } else if (id == R.id.hyd_3) {
            this.hydIndex = 2;
        } else if (id == R.id.hyd_4) {
            this.hydIndex = 3;
        }
        if (this.hydIndex != this.lastHydIndex) {
            this.hydButtons[this.hydIndex].setSelected(true);
            this.hydButtons[this.lastHydIndex].setSelected(false);
            this.lastHydIndex = this.hydIndex;
        }
    }

    /**
     * Writes both forms. The _pos keys hold raw button positions that loadData here restores, and
     * the plain keys hold the minus-one values that HybjActivity.loadData sends. Example: hydIndex
     * 2 stores hybj_hyd_pos 2 and hybj_hyd 1. The item is stored as JSON, which both screens
     * parse.
     */
    private void getRequestBean() {
        this.qlApp.spUtils.putString("hybj_title", new Gson().toJson(this.selectedItem));
        this.qlApp.spUtils.putInt("hybj_type_pos", this.typeIndex);
        this.qlApp.spUtils.putInt("hybj_date_pos", this.dateIndex);
        this.qlApp.spUtils.putInt("hybj_xsd_pos", this.xsdIndex);
        this.qlApp.spUtils.putInt("hybj_hyd_pos", this.hydIndex);
        this.qlApp.spUtils.putInt("hybj_type", this.typeIndex - 1);
        this.qlApp.spUtils.putInt("hybj_date", this.dateIndex - 1);
        this.qlApp.spUtils.putInt("hybj_xsd", this.xsdIndex - 1);
        this.qlApp.spUtils.putInt("hybj_hyd", this.hydIndex - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // RESULT_CANCELED is set only when OK was not pressed.
        if (!this.resultOk) {
            setResult(RESULT_CANCELED);
        }
        // The values are written on any exit, by OK or by back, as long as saving is on at destroy
        // time.
        if (this.saveEnabled) {
            getRequestBean();
        }
    }
}
