/*
 * Displays the disclaimer screen. It sets the title, wires the back button to
 * DisclaimerCloseListener and fills the content view with text that FileUtils.readAssetText reads
 * from the "disclaimer" asset.
 */
package com.sellalia.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.utils.FileUtils;

public class QLDisclaimerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ql_activity_disclaimer);
        ((TextView)findViewById(R.id.tv_title)).setText("免责条款");
        findViewById(R.id.tv_back).setOnClickListener(new DisclaimerCloseListener(this));

        TextView contentView = (TextView) findViewById(R.id.tv_content);
        String content = FileUtils.readAssetText(this,"disclaimer");
        contentView.setText(content);
    }

}
