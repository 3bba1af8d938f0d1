/*
 * Shows one of three fragments in fl_content, selected through the rbtn_1 to rbtn_3 radio buttons.
 * The buttons map to indices 0 to 2 of fragments, which hold ExerciseFragment,
 * ExerciseCancelFragment and AutoExerciseFragment in that order. initListeners hides one tab
 * depending on the integer "qsdm" read from iniFile. loadData creates the fragments and checks the
 * first button, and onCheckedChanged hides the previous fragment, then adds or shows the new one.
 */
package com.sellalia.options.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.options.fragment.AutoExerciseFragment;
import com.sellalia.options.fragment.ExerciseCancelFragment;
import com.sellalia.options.fragment.ExerciseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 行权
 */

public class ExerciseActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabGroup;
    private TextView tvTitle;

    private List<BaseFragment> fragments;
    /**
     * -1 means no fragment has been shown yet.
     */
    private int selectedIndex = -1; //当前被选中的界面标识

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_exercise);
    }

    @Override
    protected void initListeners() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("行权");

        // Read from the "login" section, with 0 when the key is absent. For 13, child 2 (index 2)
        // is hidden. For any value other than 13 or 99, child 1 is hidden, so the default 0 leaves
        // rbtn_1 and rbtn_3. For 99 all three tabs stay visible. Children are hidden by position,
        // so their order in the group must match the index mapping in onCheckedChanged.
        int qsdm = iniFile.getInt("login", "qsdm", 0);;
        if(qsdm==13){
            tabGroup.getChildAt(2).setVisibility(View.GONE);
        }else if (qsdm != 99) {
            tabGroup.getChildAt(1).setVisibility(View.GONE);
        }else{
            tabGroup.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void loadData() {
        // Must run before the button below is checked, because onCheckedChanged reads fragments.
        createFragments();

        View view = tabGroup.getChildAt(0);
        // The first fragment appears only through onCheckedChanged, so the listener set in
        // findViews must already be attached when this check happens.
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(true);
        }
    }

    @Override
    protected void findViews() {
        tabGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int currentIndex = -2;
        switch (checkedId) {
            case R.id.rbtn_1:
                currentIndex = 0;
                break;
            case R.id.rbtn_2:
                currentIndex = 1;
                break;
            case R.id.rbtn_3:
                currentIndex = 2;
                break;
        }

        // Ignores a repeat of the tab already shown, so it does not start a new transaction.
        if (selectedIndex == currentIndex) return;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if(selectedIndex != -1){
            ft.hide(fragments.get(selectedIndex));
        }

        // Adds each fragment to fl_content once and later only hides or shows it, which keeps its
        // state between tab switches.
        if (!fragments.get(currentIndex).isAdded()) {
            ft.add(R.id.fl_content, fragments.get(currentIndex));
        }

        ft.show(fragments.get(currentIndex)).commit();

        selectedIndex = currentIndex;
    }

    /**
     * 创建各标签页对应的Fragment
     */
    private void createFragments() {
        fragments = new ArrayList<>();

        ExerciseFragment exerciseFragment = new ExerciseFragment();
        AutoExerciseFragment autoExerciseFragment = new AutoExerciseFragment();
        ExerciseCancelFragment exerciseCancelFragment = new ExerciseCancelFragment();
        // The add order, not the creation order, sets the index. Index 1 is the cancel fragment
        // and index 2 the auto fragment, matching rbtn_2 and rbtn_3.
        fragments.add(exerciseFragment);
        fragments.add(exerciseCancelFragment);
        fragments.add(autoExerciseFragment);
    }


    @Override
    public void onClick(View v) {
        // Only tv_back is registered with this listener, so any click here closes the screen.
        finish();
    }

}
