/*
 * Switches between two styles stored as the "skin_style" preference: true restores the default
 * theme, and false copies black.skin from assets to the root of external storage and loads it
 * through SkinManager. The two check images mark the current choice.
 */
package com.sellalia.main.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.utils.FileUtils;

import java.io.File;

/**
 * 皮肤切换
 */
public class SkinChangActivity extends BaseActivity{
    private TextView tvTitle;
    private ImageView ivSelected;
    private ImageView ivSelected2;
    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_skin_chang);
    }

    @Override
    protected void initListeners() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivSelected = (ImageView) findViewById(R.id.iv_selected);
        ivSelected2 = (ImageView) findViewById(R.id.iv_selected2);

        // With no stored value the default true marks the first style as selected.
        if(qlApp.spUtils.getBoolean("skin_style",true)){
            ivSelected.setVisibility(View.VISIBLE);
            ivSelected2.setVisibility(View.INVISIBLE);
        } else {
            ivSelected.setVisibility(View.INVISIBLE);
            ivSelected2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadData() {
        tvTitle.setText("风格切换");
    }

    @Override
    protected void findViews() {
        findViewById(R.id.tv_back).setOnClickListener(new SkinCloseListener(this));
    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void onMessage(Message msg) {
    }

    public void SelectStyle(View view){
        ivSelected.setVisibility(View.VISIBLE);
        ivSelected2.setVisibility(View.INVISIBLE);
        // The flag is written before the theme change, so the marks and the preference agree even
        // if the theme call fails.
        qlApp.spUtils.putBoolean("skin_style",true);
        cn.feng.skin.manager.loader.SkinManager.getInstance().restoreDefaultTheme();
    }

    public void SelectStyle2(View view){
        ivSelected2.setVisibility(View.VISIBLE);
        ivSelected.setVisibility(View.INVISIBLE);
        qlApp.spUtils.putBoolean("skin_style",false);

        // 将皮肤文件复制到外部存储根目录后加载
        String filePath = Environment.getExternalStorageDirectory()+ File.separator+"black.skin";

        // The asset is copied on every selection, and SkinManager then loads it from that path.
        FileUtils.copyAssetToFile(context,"black.skin",filePath);

        File file = new File(filePath);
        cn.feng.skin.manager.loader.SkinManager.getInstance().load(file.getAbsolutePath(), null);
    }
}
