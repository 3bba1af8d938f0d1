/*
 * Runs one automatic-exercise instruction through the screens. setUp starts the servers and saves
 * the options server's address as the selected trade address. The test then logs in, fills and
 * submits the 自动行权 form, and accepts each dialog until the success toast shows. Finally it
 * switches to the query tab and waits for the instruction; tearDown stops the servers after each
 * test.
 */
package com.sellalia.options;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qianlong.dongxing.R;
import com.sellalia.options.activity.ExerciseActivity;
import com.sellalia.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The automatic exercise job as a user runs it: options login (880001 against the stand-ins), the
 * exercise screen's 自动行权 tab, an instruction set for the first held contract (10009009, first
 * in stubs data positions.txt) through the form and its confirmation, then the instruction listed
 * in the 查询 tab from the settings the stand-in keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AutoExerciseJobTest {

    @Before
    public void setUp() throws Exception {
        // The address must be saved before optionsLogin runs, so the login goes to the started
        // options server.
        TestApp.app().spUtils.putString("select_addr_trade_qq", TestApp.start().address("options"));
    }

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void anInstructionSetOnTheScreenIsListedInTheQueryTab() throws Exception {
        TestApp.optionsLogin(13);
        ExerciseActivity screen = TestApp.show(ExerciseActivity.class, TestApp.intent(ExerciseActivity.class));
        ((RadioButton) screen.findViewById(R.id.rbtn_3)).setChecked(true); // 自动行权
        // The form appears only after the tab is checked and is then filled with the held
        // contract, so the test waits for both the form and the contract code before typing.
        TestApp.await("the first held contract on the form", () -> screen.findViewById(R.id.ll_main) != null
                && "10009009".equals(TestApp.text(screen.findViewById(R.id.ll_main), R.id.tv_hyName).trim()));
        View form = screen.findViewById(R.id.ll_main);
        ((EditText) form.findViewById(R.id.et_clValue)).setText("0.05");
        ((EditText) form.findViewById(R.id.et_num)).setText("3");
        form.findViewById(R.id.btn_submit).performClick();
        // the confirmation answered; the reply's message (field 19) shown
        TestApp.acceptDialogsUntil("the instruction accepted",
                () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("行权设置成功"));

        // The form's parent is the automatic exercise page, which holds both the tab group and the
        // query frame.
        View autoExercise = (View) form.getParent();
        ((RadioGroup) autoExercise.findViewById(R.id.rl_tab)).getChildAt(1).performClick(); // 查询
        final View list = autoExercise.findViewById(R.id.fl_query);
        // The wait ends only when the contract, the 0.05 value and the quantity 3 typed into the
        // form all appear in the query list.
        TestApp.await("the instruction in the query tab", () -> {
            List<String> shown = TestApp.texts(list);
            return shown.contains("10009009") && shown.contains("0.05") && shown.contains("3");
        });
    }
}
