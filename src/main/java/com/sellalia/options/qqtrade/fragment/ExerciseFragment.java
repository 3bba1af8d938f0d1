/*
 * Hosts two child fragments for option exercise, switched by a radio group, with a title and a
 * back control that finishes the activity. On first visibility it sets the title, hides the tabs
 * for one login setting, builds the child list and checks the first radio button, which fires
 * onCheckedChanged and shows the first child. A tab change hides the current child, adds the new
 * one to fl_content on its first use and then shows it.
 */
package com.sellalia.options.qqtrade.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.options.fragment.AutoExerciseFragment;

import java.util.ArrayList;
import java.util.List;

public class ExerciseFragment extends BaseLazyFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabGroup;
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * -1 means no child is shown yet, so the first switch has nothing to hide.
     */
    private int currentIndex = -1;
    private TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.ql_activity_exercise;
    }

    @Override
    public void initViews() {
        tabGroup = (RadioGroup) rootView.findViewById(R.id.rg_tab);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);

        tabGroup.setOnCheckedChangeListener(this);
        rootView.findViewById(R.id.tv_back).setOnClickListener(this);
    }


    @Override
    public void onFirstVisible() {
        titleView.setText("行权");

        if (app.getMIniFile().getInt("login", "qsdm", 0) == 13) { // 此时不需要显示切换按钮。
            tabGroup.setVisibility(View.GONE);
        } else {
            tabGroup.setVisibility(View.VISIBLE);
        }
        // The list must be filled before setChecked below, because that call reaches
        // onCheckedChanged, which reads fragments by index.
        initView();
        View view = tabGroup.getChildAt(0);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(true);
        }
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than rbtn_1 maps to the second child, index 1.
        int index = checkedId == R.id.rbtn_1 ? 0 : 1;
        // Checking the tab that is already current does nothing.
        if (currentIndex != index) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (currentIndex != -1) {
                // 得到上次的Fragment
                transaction.hide(fragments.get(currentIndex));
            }
            // This call runs only for a fragment that has not been added yet.
            if (!fragments.get(index).isAdded()) {
                transaction.add(R.id.fl_content, fragments.get(index));
            }
            transaction.show(fragments.get(index)).commit();
            currentIndex = index;
        }
    }

    private void initView() {
        // Clearing first keeps the list at two entries if this runs again; this private method is
        // separate from the base class's private initView.
        fragments.clear();
        final com.sellalia.options.fragment.ExerciseFragment fragment = new com.sellalia.options.fragment.ExerciseFragment();
        final AutoExerciseFragment fragment2 = new AutoExerciseFragment();
        fragments.add(fragment);
        fragments.add(fragment2);
    }

    @Override
    public void onClick(View v) {
        // The only view given this listener is tv_back, so a click finishes the hosting activity.
        getActivity().finish();
    }
}
